/*
 * Shows the users the current account has private-letter conversations with, loaded page by page
 * through PriLetterUserListPresenter. The presenter owns `list`, and the adapter is built over
 * that same list object, so presenter changes appear once the activity calls a notify method.
 * Every onResume triggers a refresh, and each loaded page ends in showPriLetterUserList. That
 * method builds the adapter on the first call and only notifies on later calls. A tap opens the
 * conversation and marks the row as read; a long press offers deletion, and the presenter calls
 * delSuc after the server accepts it.
 */
package com.dorraria.ykcs.business.mine.privateLetter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarilin.framework.bean.SelectBean;
import com.brarilin.framework.core.BaseListActivity;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.utils.DateUtil;
import com.brarilin.framework.view.CommonSelectDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.main.widget.LinearItemDecoration;
import com.dorraria.ykcs.business.mine.privateLetter.bean.PriLetterUserBean;

import java.util.List;

//私信用户列表
public class PriLetterUserListActivity extends BaseListActivity<PriLetterUserListActivity, PriLetterUserListPresenter, PriLetterUserBean> {


    private RecyclerView recycler_view;

    @Override
    protected void createPresenter() {
        mPresenter = new PriLetterUserListPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_unit);

        setTitle("私信");
        // The right-side title icon is made visible, but the click listener sits on its whole
        // container, which opens the user search screen.
        titleViews.right_container_right_image.setVisibility(View.VISIBLE);
        titleViews.right_container_right_image.setImageResource(R.drawable.icon_title_to_pri_letter);

        titleViews.right_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goActivity(SearchPriLetterUserActivity.class, false);
            }
        });


        // refresh_layout is not declared in this class; it is an inherited field assigned here,
        // before its listener is set.
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);

        // Pull-up asks the presenter for the next page with loadData(false), while pull-down
        // restarts paging with refresh().
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                mPresenter.loadData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                mPresenter.refresh();
            }
        });

        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.addItemDecoration(new LinearItemDecoration(getResources().getColor(R.color.gray_e)));
        // The loading view stays up until the first page reaches showPriLetterUserList via the
        // refresh started in onResume.
        showLoadingView();
    }


    private PriLetterAdapter priLetterAdapter;

    public void showPriLetterUserList() {

        // The adapter wraps mPresenter.list by reference, so on later pages a plain
        // notifyDataSetChanged is enough, provided the presenter keeps mutating that same list
        // instance.
        if (priLetterAdapter == null) {
            priLetterAdapter = new PriLetterAdapter(R.layout.item_pri_letter_user, mPresenter.list);
            recycler_view.setAdapter(priLetterAdapter);
            priLetterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Bundle bundle = new Bundle();
                    // The three extras use the keys user_id, user_header and nick_name, all read
                    // from the row at the clicked position.
                    bundle.putString("user_id", mPresenter.list.get(position).getUserId());
                    bundle.putString("user_header", mPresenter.list.get(position).getUserImg());
                    bundle.putString("nick_name", mPresenter.list.get(position).getNickName());
                    goActivity(PriLetterConversationActivity.class, bundle,false);
                    // Setting show to true makes convert paint the row white instead of
                    // default_color_translate, and notifyItemChanged redraws only that row.
                    mPresenter.list.get(position).setShow(true);
                    priLetterAdapter.notifyItemChanged(position);
                }
            });
            priLetterAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    CommonSelectDialog dialog = new CommonSelectDialog(PriLetterUserListActivity.this);
                    dialog.setData(new String[]{"确认删除", "取消"});
                    dialog.setOnClickListener(new CommonSelectDialog.OnClickListener() {
                        @Override
                        public void onClickItem(View view, int index, SelectBean data) {
                            // Index 0 is the "确认删除" entry; index 1, "取消", matches no case and does
                            // nothing.
                            switch (index){
                                case 0:
                                    mPresenter.delPriLetter(position);
                                    break;
                            }
                        }
                    });
                    dialog.show();
                    // Returning true consumes the long press so it is not also treated as a tap.
                    return true;
                }
            });
        } else {
            priLetterAdapter.notifyDataSetChanged();
        }
    }

    public void delSuc(int position){
        // The presenter has already removed the bean from the shared list at this index, so the
        // adapter count matches before the removal animation runs.
        priLetterAdapter.notifyItemRemoved(position);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Because this runs on every resume, including right after onCreate, returning from a
        // conversation reloads the list with the latest locally stored messages.
        mPresenter.refresh();
    }

    class PriLetterAdapter extends BaseQuickAdapter<PriLetterUserBean, BaseViewHolder> {

        public PriLetterAdapter(int layoutResId, @Nullable List<PriLetterUserBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PriLetterUserBean bean) {
            helper.setText(R.id.tv_user_nick, bean.getNickName());
            helper.setText(R.id.tv_pri_letter, bean.getMsg());


            // The default header image serves as both the placeholder and the error image.
            GlideImageLoader.with(PriLetterUserListActivity.this, bean.getUserImg(), R.drawable.default_header,
                    R.drawable.default_header, (ImageView) helper.getView(R.id.cir_user_header));

            helper.setText(R.id.tv_time, DateUtil.getTimePriLetter(bean.getCreateTime()));
            // A shown row gets a white background, and an unshown one gets
            // default_color_translate.
            if (bean.isShow()) {
                helper.setBackgroundColor(R.id.rl_pri_letter_user_container, getResources().getColor(R.color.white));
            } else {
                helper.setBackgroundColor(R.id.rl_pri_letter_user_container, getResources().getColor(R.color.default_color_translate));
            }
        }
    }

}

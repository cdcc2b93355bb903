/*
 * Lists the user's article drafts in a refreshable list backed by ArticleDraftsPresenter. Each
 * onResume asks the presenter to reload, and the presenter calls showArticleDraftsList after every
 * loaded page. The first call builds the adapter and listeners over the presenter's own list
 * object, and later calls only notify it, so the screen shows whatever the presenter put into that
 * list. A tap opens the draft in EditPublishArticleActivity, and a long press asks for
 * confirmation before the presenter deletes it.
 */
package com.dorraria.ykcs.business.association;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarilin.framework.bean.SelectBean;
import com.brarilin.framework.core.BaseListActivity;
import com.brarilin.framework.utils.DateUtil;
import com.brarilin.framework.view.CommonSelectDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.association.bean.ItemArticleBean;
import com.dorraria.ykcs.business.association.publish.EditPublishArticleActivity;
import com.dorraria.ykcs.business.main.widget.LinearItemDecoration;

import java.util.List;

public class ArticleDraftsActivity extends BaseListActivity<ArticleDraftsActivity, ArticleDraftsPresenter, ItemArticleBean> {
    private RecyclerView recycler_view;
    /**
     * Public so the presenter can call notifyItemRemoved on it after deleting a draft.
     */
    public DraftsAdapter draftsAdapter;
    /**
     * Kept in a field so a long press is ignored while an earlier confirm dialog is still showing.
     */
    private CommonSelectDialog commonSelectDialog;

    @Override
    protected void createPresenter() {
        mPresenter = new ArticleDraftsPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_drafts);
        // The inherited refresh_layout field must be set here, before showArticleDraftsList
        // attaches the refresh and load-more listener to it.
        refresh_layout = findViewById(R.id.refresh_layout);
        recycler_view = findViewById(R.id.recycler_view);

        titleViews.center_container_title_text.setText("草稿箱");
        titleViews.left_container_left_image.setImageResource(R.drawable.icon_back_black);
        titleViews.left_container_left_image.setVisibility(View.VISIBLE);
        titleViews.left_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means that coming back from the editor shows edited, saved or
        // deleted drafts without a manual refresh.
        mPresenter.loadArticleDraftsList();
    }

    public void showArticleDraftsList() {
        // The adapter wraps mPresenter.list itself rather than a copy of it, so adapter positions
        // and presenter list indexes stay the same.
        if (draftsAdapter == null) {
            draftsAdapter = new DraftsAdapter(R.layout.item_article_drafts, mPresenter.list);
            recycler_view.setLayoutManager(new LinearLayoutManager(this));
            recycler_view.setAdapter(draftsAdapter);
            // The decoration is added only on this first pass; adding it on every reload would
            // stack another divider each time.
            recycler_view.addItemDecoration(new LinearItemDecoration(getResources().getColor(R.color.gray_e)));

            refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refresh_layout) {
                    // Pull-to-refresh goes through presenter.refresh, which also resets the
                    // presenter's title-overlay start index to 0.
                    mPresenter.refresh();
                }

                @Override
                public void onLoadMore(@NonNull RefreshLayout refresh_layout) {
                    // Load-more asks for the next page with false, unlike loadArticleDraftsList,
                    // which starts over with true.
                    mPresenter.loadData(false);
                }
            });

            draftsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Bundle args = new Bundle();
                    // The row position indexes the presenter's list directly because the adapter
                    // holds that same list.
                    args.putString("articleId", mPresenter.list.get(position).getArticleId());
                    goActivity(EditPublishArticleActivity.class, args, false);
                }
            });

            draftsAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                    // Returning false leaves the long press unconsumed when a dialog is already
                    // open.
                    if (commonSelectDialog != null && commonSelectDialog.isShowing()) {
                        return false;
                    }
                    commonSelectDialog = new CommonSelectDialog(ArticleDraftsActivity.this);
                    commonSelectDialog.setData(new String[]{"确认删除", "取消"});
                    commonSelectDialog.setOnClickListener(new CommonSelectDialog.OnClickListener() {
                        @Override
                        public void onClickItem(View view, int firstIndex, SelectBean secondData) {
                            // Index 0 is the first entry of the array set above, the delete
                            // confirmation; choosing the second entry does nothing.
                            if (firstIndex == 0) {
                                // position was captured when the long press happened, so the list
                                // must not change before the user confirms.
                                mPresenter.removeDrafts(position);
                            }
                        }
                    });
                    commonSelectDialog.show();
                    // Consumed, so the row click does not open the editor too.
                    return true;
                }
            });

        } else {
            draftsAdapter.notifyDataSetChanged();
        }


    }

    class DraftsAdapter extends BaseQuickAdapter<ItemArticleBean, BaseViewHolder> {

        public DraftsAdapter(int layoutResId, @Nullable List<ItemArticleBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ItemArticleBean item) {
            helper.setText(R.id.tv_article_title, item.getTitle());
            // A releaseTime of -1 marks a draft that exists only on the device; the presenter sets
            // this value when it adds such drafts.
            if (item.getReleaseTime() == -1) {
                helper.setText(R.id.tv_article_time, "本地草稿");
                helper.setTextColor(R.id.tv_article_time, getResources().getColor(R.color.default_color));
            } else {
                helper.setText(R.id.tv_article_time, DateUtil.getTimeStr(item.getReleaseTime()));
                helper.setTextColor(R.id.tv_article_time, getResources().getColor(R.color.gray_9));
            }
        }
    }


}

/*
 * Shows the user's fans or followed users, chosen by the "type" value in the launch bundle.
 * createPresenter reads that value and builds the presenter; onCreate sets the layout and title
 * and asks for the first page. Each successful page load calls showData. The first call builds the
 * adapter over the presenter's own list and wires refresh, load-more, follow-button and row-click
 * listeners; later calls only notify the adapter. A follow tap needs a logged-in user and then
 * toggles through the presenter. A row tap opens the user info screen, with a shared-element
 * transition on newer Android versions.
 */
package com.dorraria.ykcs.business.mine.myfans.view;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarilin.framework.core.BaseListActivity;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.widget.VRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.account.view.LoginActivity;
import com.dorraria.ykcs.business.main.widget.LinearItemDecoration;
import com.dorraria.ykcs.business.mine.myfans.bean.MyFansBean;
import com.dorraria.ykcs.business.mine.myfans.presenter.MyFansPresenter;
import com.dorraria.ykcs.business.userinfo.view.TranslatorInfoActivity;
import com.dorraria.ykcs.session.AppHelper;

import java.util.List;

public class MyFansActivity extends BaseListActivity<MyFansActivity, MyFansPresenter, MyFansBean> {

    @BindView(R.id.my_fans_vrv)
    VRecyclerView mMyFansVrv;

    /**
     * Public so the presenter can redraw a single row after a follow toggle succeeds.
     */
    public MyFansAdapter mMyFansAdapter;

    /**
     * "myFans" gives the fans title; any other value, null included, gives the following title.
     */
    public String type;

    @Override
    protected void createPresenter() {
        // The presenter gets the same type, so the title and the requested list always agree.
        type = getBundle().getString("type");
        mPresenter = new MyFansPresenter(type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fans);
        // The refresh layout is a base-class field assigned by hand rather than by ButterKnife,
        // and it must be set before showData attaches listeners to it.
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.my_fans_srl);
        // Binds mMyFansVrv; it must follow setContentView so the recycler view exists in the
        // window.
        ButterKnife.bind(this);
        // Relies on createPresenter having already set type; if it had not, type would be null and
        // the following title would show.
        if ("myFans".equals(type)) {
            titleViews.center_container_title_text.setText("我的粉丝");
        } else {
            titleViews.center_container_title_text.setText("我的关注");
        }
        // Requests the first page; a successful response reaches showData through onPageLoadSuc.
        mPresenter.loadData(false);
    }

    public void showData() {
        if (mMyFansAdapter == null) {
            // The adapter wraps the presenter's list itself rather than a copy. Pages the
            // presenter adds to that list appear after a notify, with no new adapter.
            mMyFansAdapter = new MyFansAdapter(R.layout.item_my_fans_and_focus, mPresenter.list);
            // Listeners are attached only inside this first-call branch, so they are registered
            // once. Pull-up loads the next page, and pull-down restarts from the first.
            refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    mPresenter.loadData(false);
                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    mPresenter.refresh();
                }
            });
            mMyFansVrv.setAdapter(mMyFansAdapter);
            // Also added only once; adding it on every page would stack dividers.
            mMyFansVrv.addItemDecoration(new LinearItemDecoration(getResources().getColor(R.color.gray_e)));
            mMyFansAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                    switch (view.getId()) {
                        case R.id.btn_focus:
                            // The bean is read by adapter position from the presenter's list, the
                            // same list the adapter shows.
                            final MyFansBean focusUserBean = mPresenter.list.get(position);

                            /**
                             * 引导登录
                             */
                            if (!AppHelper.isLoggedIn()) {
                                // Without login, the login screen opens and no follow request is
                                // sent.
                                goActivity(LoginActivity.class, false);
                                return;
                            }

                            // The current flag picks the request; the presenter flips the flag
                            // only after the server confirms.
                            if (focusUserBean.isFollow()) {
                                mPresenter.cancelFocus(focusUserBean, position);
                            } else {
                                mPresenter.focus(focusUserBean, position);
                            }
                            break;
                    }
                }
            });
            //查看用户详情
            mMyFansAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    /**
                     * 跳转到用户详情
                     */
                    if (Build.VERSION.SDK_INT > 21) {
                        // The photo, nickname and follow button of the tapped row are paired with
                        // transition names for the scene animation.
                        Pair userHeader = new Pair<>(view.findViewById(R.id.civ_user_photo), "user_header");
                        Pair userName = new Pair<>(view.findViewById(R.id.tv_user_nick), "nick_name");
                        Pair userFocus = new Pair<>(view.findViewById(R.id.btn_focus), "focus_btn");
                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(MyFansActivity.this, userHeader, userName, userFocus);
                        Intent intent = new Intent(MyFansActivity.this, TranslatorInfoActivity.class);
                        Bundle bundle = new Bundle();
                        // The user id travels under "search_user_info" inside a nested Bundle
                        // stored as the "bundle" extra.
                        bundle.putString("search_user_info", mPresenter.list.get(position).getTranslatorId());
                        intent.putExtra("bundle", bundle);
                        startActivity(intent, options.toBundle());
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("search_user_info", mPresenter.list.get(position).getTranslatorId());
                        // Same extras as the animated path, started without a transition.
                        goActivity(TranslatorInfoActivity.class, bundle, false);
                    }
                }
            });
        } else {
            // Later pages only need a full redraw, because the adapter already holds the
            // presenter's list.
            mMyFansAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An inner class so convert can reach this activity's context and resources for image loading
     * and colours.
     */
    public class MyFansAdapter extends BaseQuickAdapter<MyFansBean, BaseViewHolder> {

        public MyFansAdapter(int layoutResId, @Nullable List<MyFansBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyFansBean item) {
            helper.setText(R.id.tv_user_nick, item.getAuthor());
            helper.setText(R.id.tv_user_info, item.getSelfIntroduction());
            // Registers the follow button for child clicks, which routes its taps to
            // onItemChildClick instead of onItemClick.
            helper.addOnClickListener(R.id.btn_focus);
            //设置用户头像
            GlideImageLoader.with(MyFansActivity.this,
                    item.getAuthorImg(),
                    R.drawable.default_header,
                    R.drawable.default_header,
                    (ImageView) helper.getView(R.id.civ_user_photo));
            // The button's background, text colour and label follow the follow flag.
            // notifyItemChanged reruns this after a toggle.
            if (item.isFollow()) {
                helper.setBackgroundRes(R.id.btn_focus, R.drawable.shape_focused);
                helper.setTextColor(R.id.btn_focus, getResources().getColor(R.color.color_999999));
                helper.setText(R.id.btn_focus, "已关注");
            } else {
                helper.setBackgroundRes(R.id.btn_focus, R.drawable.shape_focus_all);
                helper.setTextColor(R.id.btn_focus, getResources().getColor(R.color.white));
                helper.setText(R.id.btn_focus, "+关注");
            }
        }

    }
}

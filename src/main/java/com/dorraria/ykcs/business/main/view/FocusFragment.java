/*
 * Shows a list of recommended users, each row with a follow toggle, plus buttons to load another
 * batch and to follow everyone in the batch. The fragment owns the views, and FocusPresenter owns
 * the data list (mPresenter.list) that the adapter renders directly, so the presenter changes that
 * list and then asks the fragment to redraw. Loading starts in onCreateViewLazy and runs again
 * through refresh on every onFragmentStartLazy. When a page arrives, the presenter calls back
 * loadFocusUserListSuc and setFocusBtn. Follow actions first check login and send logged-out users
 * to LoginActivity.
 */
package com.dorraria.ykcs.business.main.view;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarilin.framework.core.BaseListFragment;
import com.brarilin.framework.core.RootFragment;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.iol.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.account.view.LoginActivity;
import com.dorraria.ykcs.business.main.bean.FocusUserBean;
import com.dorraria.ykcs.business.userinfo.view.TranslatorInfoActivity;
import com.dorraria.ykcs.session.AppHelper;

import java.util.List;

/**
 * 关注页面
 */
public class FocusFragment extends BaseListFragment<FocusFragment, FocusPresenter, FocusUserBean> {
    /**
     * Returned by ButterKnife.bind, and released in onDestroyViewLazy, which clears the two button
     * fields and their click listeners.
     */
    Unbinder unbinder;
    @BindView(R.id.btn_change)
    Button btnChange;
    @BindView(R.id.btn_focus_all)
    Button btnFocusAll;
    /**
     * RecyclerView控件的对象
     */
    private RecyclerView recyclerView;


    /**
     * 定义RecyclerView适配器变量
     */
    public FocusUserAdapter focusUserAdapter;

    @Override
    protected void createPresenter() {
        // The presenter must exist before onCreateViewLazy, because the adapter is built on
        // mPresenter.list.
        mPresenter = new FocusPresenter();
        refresh_layout = new SmartRefreshLayout(getActivity());
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_focus);
        // Binding must follow setContentView, since btnChange and btnFocusAll are looked up inside
        // contentView.
        unbinder = ButterKnife.bind(this, contentView);
        // 查找ID
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // 设置RecyclerView管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 设置分隔线
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);

                int childCount = parent.getChildCount();
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(getResources().getColor(R.color.color_f7));
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    int position = parent.getChildAdapterPosition(child);
                    int right = child.getRight();
                    int top = child.getTop();
                    // No offset is reserved above row 0, so its dp_10 band is painted inside the
                    // row's own bounds, from its top edge downward.
                    if (position == 0) {
                        c.drawRect(0, top, right, top + (int) getResources().getDimension(R.dimen.dp_10), paint);
                    } else {
                        // This strip fills exactly the dp_1 gap that getItemOffsets adds above
                        // every row after the first.
                        c.drawRect(0, top - (int) getResources().getDimension(R.dimen.dp_1), right, top, paint);
                    }
                }
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 0;// 绘制矩形框的下边间距，为0就表示不绘制分隔线
                outRect.right = 0;// 绘制矩形框的右边间距，为0就表示不绘制分隔线
                outRect.left = 0;
                // The position comes from the adapter, so it matches the position that onDraw
                // checks for the same child.
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.top = 0;
                } else {
                    outRect.top = (int) getResources().getDimension(R.dimen.dp_1);
                }
            }
        });

        // The adapter shares the presenter's list instance, so any change the presenter makes
        // shows after a notify call, with no copy in between.
        focusUserAdapter = new FocusUserAdapter(R.layout.item_focus_user, mPresenter.list);
        recyclerView.setAdapter(focusUserAdapter);
        focusUserAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's position indexes mPresenter.list directly, because it is the same
                // list the adapter was given.
                FocusUserBean focusUserBean = mPresenter.list.get(position);
                switch (view.getId()) {
                    case R.id.btn_focus:
                        if (!AppHelper.isLoggedIn()) {
                            goActivity(LoginActivity.class, false);
                        } else {
                            // Toggles on the bean's current state. The presenter ignores the tap
                            // while another follow request is still in flight.
                            if (focusUserBean.isFocus()) {
                                mPresenter.cancelFocus(focusUserBean, position);
                            } else {
                                mPresenter.focus(focusUserBean, position);
                            }
                        }
                        break;

                }
            }
        });
        focusUserAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only SDK versions above 21 take the shared-element path. The avatar, nickname
                // and follow button are paired with the names "user_header", "nick_name" and
                // "focus_btn".
                if (Build.VERSION.SDK_INT > 21) {// Android L 以上版本使用动画
                    Pair<View, String> pairHeader = new Pair<>(view.findViewById(R.id.civ_user_photo),
                            "user_header");
                    Pair<View, String> pairNick = new Pair<>(view.findViewById(R.id.tv_user_nick),
                            "nick_name");
                    Pair<View, String> pairWatch = new Pair<>(view.findViewById(R.id.btn_focus),
                            "focus_btn");
                    ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                            pairHeader, pairNick, pairWatch);
                    Intent intent = new Intent(getActivity(), TranslatorInfoActivity.class);
                    // 传递译员ID给详情页面
                    Bundle bundle = new Bundle();
                    // The translator ID is passed under "search_user_info" in a Bundle that is
                    // stored under RootFragment.BUNDLE, and both branches build that same bundle.
                    bundle.putString("search_user_info", mPresenter.list.get(position).getTranslatorId());
                    intent.putExtra(RootFragment.BUNDLE, bundle);
                    startActivity(intent, activityOptions.toBundle());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("search_user_info", mPresenter.list.get(position).getTranslatorId());
                    goActivity(TranslatorInfoActivity.class, bundle, false);

                }
            }
        });
        // Starts the first load. Results arrive later through loadFocusUserListSuc.
        mPresenter.loadFocusUserList();
    }


    /**
     * Called by FocusPresenter.onPageLoadSuc after it has trimmed the list, so the full redraw
     * shows only the current batch.
     */
    public void loadFocusUserListSuc() {
        removePreviewLayout();
        focusUserAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // Reloads each time the fragment starts. FocusPresenter.refresh first draws a new random
        // ID, so the server gets a fresh request key.
        mPresenter.refresh();
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Must run only once per bind; a second call on the same Unbinder throws
        // IllegalStateException.
        unbinder.unbind();
    }


    /**
     * Inner class, so it can reach getActivity and getResources for image loading and colours.
     */
    public class FocusUserAdapter extends BaseQuickAdapter<FocusUserBean, BaseViewHolder> {
        public FocusUserAdapter(int layoutResId, @Nullable List<FocusUserBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FocusUserBean item) {
            helper.setText(R.id.tv_user_nick, AppHelper.defaultNickname(item.getAuthor()));
            // An empty or null self-introduction is replaced by a fixed placeholder text.
            helper.setText(R.id.tv_user_info, TextUtils.isEmpty(item.getSelfIntroduction()) ? "尚未对自己进行介绍" : item.getSelfIntroduction());
            // Shows the article and follow counts through Utils.formatLongNum, separated by a
            // middle dot.
            helper.setText(R.id.tv_publish_focus_num, Utils.formatLongNum(item.getArticleCount()) + "发布 · "
                    + Utils.formatLongNum(item.getFollowCount()) + "关注");
            GlideImageLoader.with(getActivity(), item.getAuthorImg(), R.drawable.default_header, R.drawable.default_header, (ImageView) helper.getView(R.id.civ_user_photo));
            // Registering btn_focus is what routes its taps to the OnItemChildClickListener
            // instead of the row's item click.
            helper.addOnClickListener(R.id.btn_focus);
            // Every row sets both the background and the text of the button, so a recycled view
            // never keeps the style of its previous bean.
            if (item.isFocus()) {
                helper.setBackgroundRes(R.id.btn_focus, R.drawable.shape_focused);
                helper.setTextColor(R.id.btn_focus, getResources().getColor(R.color.a8a8a8));
                helper.setText(R.id.btn_focus, "已关注");
            } else {
                helper.setBackgroundRes(R.id.btn_focus, R.drawable.shape_focus_all);
                helper.setTextColor(R.id.btn_focus, getResources().getColor(R.color.white));
                helper.setText(R.id.btn_focus, "+关注");
            }
        }
    }

    @OnClick({R.id.btn_change, R.id.btn_focus_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_change:
                // Calls loadFocusUserList, which reuses the current random ID, unlike refresh on
                // fragment start, which draws a new one.
                mPresenter.loadFocusUserList();
                break;
            case R.id.btn_focus_all:
                if (!AppHelper.isLoggedIn()) {
                    goActivity(LoginActivity.class, false);
                } else {
                    // Follows every user in the loaded batch in a single request. Nothing is sent
                    // if the list is empty.
                    mPresenter.focusAll();
                }
                break;
        }
    }

    /**
     * true greys out and disables the follow-all button. false restores the active style. The
     * presenter passes the result of isAllFocused after each single follow change.
     */
    public void setFocusBtn(boolean isFocusAll) {
        if (isFocusAll) {
            btnFocusAll.setBackgroundResource(R.drawable.shape_focus_all_gray);
            btnFocusAll.setTextColor(getResources().getColor(R.color.a8a8a8));
            btnFocusAll.setEnabled(false);
        } else {
            btnFocusAll.setBackgroundResource(R.drawable.shape_focus_all);
            btnFocusAll.setTextColor(getResources().getColor(R.color.white));
            btnFocusAll.setEnabled(true);
        }
    }
}

/*
 * Shows a list of followed translators held in the presenter's list. Each row shows a nickname, an
 * introduction, counts, an avatar and a follow toggle. Tapping a toggle sends a follow or unfollow
 * through the presenter; a not-logged-in user goes to login instead. Tapping a row opens the
 * translator's info page with their id. Two bottom buttons reload the list or follow all. The
 * adapter wraps the presenter's own list, and loadFocusUserListSuc and setFocusBtn are public
 * hooks for refreshing the rows and the follow-all button.
 */
package com.dorraria.ykcs.business.main.view;

import android.app.ActivityOptions;
import android.content.Context;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarilin.framework.core.BaseListActivity;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.utils.LogUtils;
import com.brarilin.iol.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.account.view.LoginActivity;
import com.dorraria.ykcs.business.main.bean.FocusUserBean;
import com.dorraria.ykcs.business.main.presenter.FocusActivityPresenter;
import com.dorraria.ykcs.business.userinfo.view.TranslatorInfoActivity;
import com.dorraria.ykcs.session.AppHelper;

import java.util.List;

/**
 * @description：关注的译者
 */
public class FocusActivity extends BaseListActivity<FocusActivity, FocusActivityPresenter, FocusUserBean> {

    /**
     * Filled by FocusActivity_ViewBinding when ButterKnife.bind runs in onCreate, and null before
     * that.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn_change)
    Button btnChange;
    @BindView(R.id.btn_focus_all)
    Button btnFocusAll;

    /**
     * Built in initData over mPresenter.list itself, so presenter changes to that list appear
     * after a notify call.
     */
    public FocusUserAdapter focusUserAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_focus);
        // Must follow setContentView, so the ids can be found. Must come before initData, which
        // uses recyclerView.
        ButterKnife.bind(this);
        setTitle("关注");
        initData();
    }

    /**
     * The intent is built from the application instance and given FLAG_ACTIVITY_NEW_TASK, so a
     * non-activity context can start it. Any exception is logged and swallowed.
     */
    public static void startFocusActivity(Context context) {
        try {
            Intent i = new Intent(MeApplication.instance, FocusActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    private void initData() {

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Puts a 10dp gap above the first row and a 1dp gap above the others, and paints each gap
        // in color_f7.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                int childCount = parent.getChildCount();
                //设置画笔
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // A new Paint is created on every draw pass.
                paint.setColor(getResources().getColor(R.color.color_f7));

                for (int i = 0; i < childCount; i++) {
                    View view = parent.getChildAt(i);
                    int position = parent.getChildAdapterPosition(view);
                    //left不动，right，top，bottom需要计算
                    int left = 0;
                    // The strip ends at the row's top and starts one gap height above it. For
                    // example, a row at top 200 px with dp_1 = 2 px gets a strip from 198 to 200.
                    // Any position other than 0, including -1 for a detached view, uses the 1dp
                    // height.
                    int top = view.getTop() - (position == 0 ? (int) getResources().getDimension(R.dimen.dp_10) : (int) getResources().getDimension(R.dimen.dp_1));
                    int right = view.getRight();
                    int bottom = view.getTop();
                    c.drawRect(left, top, right, bottom, paint);
                }
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the top offset is used, and it matches the height painted in onDraw.
                outRect.bottom = 0;
                outRect.right = 0;
                outRect.left = 0;

                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.top = (int) getResources().getDimension(R.dimen.dp_10);
                } else {
                    outRect.top = (int) getResources().getDimension(R.dimen.dp_1);
                }
            }
        });

        focusUserAdapter = new FocusUserAdapter(R.layout.item_focus_user, mPresenter.list);
        recyclerView.setAdapter(focusUserAdapter);

        focusUserAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
                // The bean is read before the switch, and only btn_focus taps are handled.
                final FocusUserBean focusUserBean = mPresenter.list.get(position);
                switch (view.getId()) {
                    case R.id.btn_focus:
                        // A user who is not logged in goes to login, and no request is sent.
                        if (!AppHelper.isLoggedIn()) {//未登录
                            goActivity(LoginActivity.class, false);
                            return;
                        }
                        // The row's current isFocus decides the action, and the row position goes
                        // along with it.
                        if (focusUserBean.isFocus()) {
                            mPresenter.cancelFocus(focusUserBean, position);
                        } else {
                            mPresenter.focus(focusUserBean, position);
                        }
                        break;
                }

            }
        });

        focusUserAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only API levels above 21 get the shared-element transition. API 21 itself takes
                // the plain path.
                if (Build.VERSION.SDK_INT > 21) {
                    // The three views are paired with the transition names "user_header",
                    // "nick_name" and "focus_btn".
                    Pair<View, String> civUserPair = new Pair<>(view.findViewById(R.id.civ_user_photo), "user_header");
                    Pair<View, String> tvNickPair = new Pair<>(view.findViewById(R.id.tv_user_nick), "nick_name");
                    Pair<View, String> btnFocusPair = new Pair<>(view.findViewById(R.id.btn_focus), "focus_btn");

                    ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(
                            FocusActivity.this, civUserPair, tvNickPair, btnFocusPair);

                    Intent intent = new Intent(FocusActivity.this, TranslatorInfoActivity.class);
                    Bundle bundle = new Bundle();
                    // The translator id goes under "search_user_info" inside a nested Bundle
                    // stored as the extra "bundle". The else branch passes its Bundle through
                    // goActivity.
                    bundle.putString("search_user_info", mPresenter.list.get(position).getTranslatorId());
                    intent.putExtra("bundle", bundle);
                    startActivity(intent, activityOptions.toBundle());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("search_user_info", mPresenter.list.get(position).getTranslatorId());
                    goActivity(TranslatorInfoActivity.class, bundle, false);
                }
            }
        });

        // The first load starts only after the adapter is attached, so the result can be shown
        // through it.
        mPresenter.loadFocusUserList();

    }

    @Override
    protected void createPresenter() {
        mPresenter = new FocusActivityPresenter();
        // refresh_layout gets a SmartRefreshLayout built in code rather than one from the layout
        // file.
        refresh_layout = new SmartRefreshLayout(this);
    }

    @OnClick({R.id.btn_change, R.id.btn_focus_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_change:
                // The "change" button reloads the list with no login check.
                mPresenter.loadFocusUserList();
                break;
            case R.id.btn_focus_all:
                // Follow-all needs a login; without one, the user goes to login.
                if (!AppHelper.isLoggedIn()) {//未登录
                    goActivity(LoginActivity.class, false);
                } else {
                    mPresenter.focusAll();
                }
                break;
        }
    }

    public void loadFocusUserListSuc() {
        // Redraws every row, since the adapter shares the presenter's list.
        focusUserAdapter.notifyDataSetChanged();
    }

    public void setFocusBtn(boolean isFocus) {
        // True greys out and disables the follow-all button, so it can't be tapped again. False
        // restores the active style and enables it.
        if (isFocus) {
            btnFocusAll.setBackgroundResource(R.drawable.shape_focus_all_gray);
            btnFocusAll.setTextColor(getResources().getColor(R.color.a8a8a8));
            btnFocusAll.setEnabled(false);
        } else {
            btnFocusAll.setBackgroundResource(R.drawable.shape_focus_all);
            btnFocusAll.setTextColor(getResources().getColor(R.color.white));
            btnFocusAll.setEnabled(true);
        }
    }

    //----------------------------------内部类---------------------------------

    public class FocusUserAdapter extends BaseQuickAdapter<FocusUserBean, BaseViewHolder> {

        /**
         * data is the presenter's list, so no copy is kept here.
         */
        public FocusUserAdapter(int layoutResId, @Nullable List<FocusUserBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FocusUserBean focusUserBean) {
            helper.setText(R.id.tv_user_nick, AppHelper.defaultNickname(focusUserBean.getAuthor()));
            // An empty or null introduction shows a fixed placeholder text.
            helper.setText(R.id.tv_user_info, TextUtils.isEmpty(focusUserBean.getSelfIntroduction()) ? "尚未对自己进行介绍" : focusUserBean.getSelfIntroduction());
            // Both counts go through Utils.formatLongNum and are joined as "<articles>发布 ·
            // <followers>关注".
            helper.setText(R.id.tv_publish_focus_num, Utils.formatLongNum(focusUserBean.getArticleCount()) + "发布 · " + Utils.formatLongNum(focusUserBean.getFollowCount()) + "关注");
            // default_header is used both while loading and when the image fails.
            GlideImageLoader.with(FocusActivity.this, focusUserBean.getAuthorImg(), R.drawable.default_header, R.drawable.default_header, (ImageView) helper.getView(R.id.civ_user_photo));

            // Registering btn_focus makes its taps reach onItemChildClick with the row position.
            helper.addOnClickListener(R.id.btn_focus);
            // The button's background, colour and label follow isFocus, so toggling that flag and
            // notifying the row updates the button.
            if (focusUserBean.isFocus()) {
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
}

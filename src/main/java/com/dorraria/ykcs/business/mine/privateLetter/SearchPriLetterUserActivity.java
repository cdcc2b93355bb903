/*
 * Lists private-letter contacts page by page and lets the user search for users, follow or
 * unfollow them, open a profile, or start a conversation. SearchPriLetterUserPresenter loads the
 * pages into its list and calls showPriLetterUserList, which builds the adapter on the first call
 * and refreshes it on later calls. Pull-to-refresh and load-more on the refresh layout go back to
 * the presenter. The search box handles the enter key, the clear icon and keyboard hiding. A
 * non-empty keyword is passed on to SearchResultActivity.
 */
package com.dorraria.ykcs.business.mine.privateLetter;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarilin.framework.core.BaseListActivity;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.utils.DeviceInfo;
import com.brarilin.framework.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.main.search.SearchResultActivity;
import com.dorraria.ykcs.business.main.widget.LinearItemDecoration;
import com.dorraria.ykcs.business.main.widget.TouchSearchOutSideNoFocusLineaLayout;
import com.dorraria.ykcs.business.mine.privateLetter.bean.PriLetterSearchUserBean;
import com.dorraria.ykcs.business.userinfo.view.TranslatorInfoActivity;

import java.util.List;

/**
 * 搜索私信联系人界面
 */

public class SearchPriLetterUserActivity extends BaseListActivity<SearchPriLetterUserActivity, SearchPriLetterUserPresenter, PriLetterSearchUserBean> {

    /**
     * Search box: the enter key starts a search, and its text decides whether the clear icon is
     * shown.
     */
    @BindView(R.id.et_translate_result)
    public EditText etTranslateResult;

    @BindView(R.id.ll_hint)
    LinearLayout llHint;

    /**
     * Root layout: a touch outside the search box hides the keyboard, and it takes focus from the
     * search box.
     */
    @BindView(R.id.ll_root_layout)
    TouchSearchOutSideNoFocusLineaLayout ll_root_layout;

    @BindView(R.id.btn_cancel)
    Button btn_cancel;

    @BindView(R.id.iv_remove_all_keyword)
    ImageView ivRemoveAllKeyword;  //清除关键字图标

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    public PriLetterAdapter priLetterAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pri_letter_search);
        // Binding must run before initEditText and the RecyclerView setup, since both use the
        // bound views.
        ButterKnife.bind(this);
        hideTitleBar();
        setStatusBarRect();
        setTitleBarHeight((int) getResources().getDimension(R.dimen.dp_44));
        initEditText();
        // The refresh layout is looked up by hand, not bound, and its listener must be set before
        // the first load so later gestures reach the presenter.
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load-more passes false, while the first load below passes true.
                mPresenter.loadData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                mPresenter.refresh();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(getResources().getColor(R.color.gray_e)));
        // The first page is requested last, once the list view has its layout manager and divider.
        mPresenter.loadData(true);
    }

    private void initEditText() {
        etTranslateResult.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of enter counts, so one press with its key-up starts one
                // search, not two.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String searchStr = etTranslateResult.getText().toString();

                    // An empty keyword shows a toast and returns false, leaving the key event
                    // unconsumed. No search starts.
                    if (TextUtils.isEmpty(searchStr)) {
                        ToastUtil.showMessage("关键字不可为空");
                        return false;
                    } else {
                        // The keyboard is hidden and focus moved before the next screen opens;
                        // returning true consumes the enter key.
                        hideInputSoftAndFocus();
                        goSearch(searchStr);
                        return true;
                    }
                }
                return false;
            }
        });

        etTranslateResult.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String keywordName = etTranslateResult.getText().toString();

                //当搜索框获取到焦点时
                if (hasFocus) {
                    if (!"".equals(keywordName)) {
                        //显示清除关键字图标
                        ivRemoveAllKeyword.setVisibility(View.VISIBLE);
                    } else {
                        ivRemoveAllKeyword.setVisibility(View.GONE);
                    }
                }
            }
        });

        etTranslateResult.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String keywordName = s.toString();
                // Runs after every edit, including the clear below: empty text hides the clear
                // icon and any other text shows it.
                ivRemoveAllKeyword.setVisibility(keywordName.equals("") ? View.GONE : View.VISIBLE);
            }
        });
        ll_root_layout.setTouchSearchOutSideListener(new TouchSearchOutSideNoFocusLineaLayout.TouchSearchOutSideListener() {
            @Override
            public void OnTouchDown() {
                hideInputSoftAndFocus();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivRemoveAllKeyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which then hides the clear icon.
                etTranslateResult.getText().clear();//清空输入框内容
            }
        });
    }

    /**
     * 隐藏输入法和焦点
     */
    private void hideInputSoftAndFocus() {
        // requestFocus has no effect on a view that can't take focus. The root is therefore made
        // focusable in touch mode first, so focus really leaves the search box.
        if (etTranslateResult.hasFocus()) {
            ll_root_layout.setFocusable(true);
            ll_root_layout.setFocusableInTouchMode(true);
            ll_root_layout.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(etTranslateResult.getWindowToken(), 0);
        } else {
            // Without focus in the search box, the keyboard is hidden only when DeviceInfo reports
            // it as showing.
            if (DeviceInfo.isSoftShowing(this)) {
                //隐藏输入法
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(etTranslateResult.getWindowToken(), 0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns, focus goes back to the search box. The cursor is put at
        // the end of its text, e.g. text "abc" gives selection 3.
        etTranslateResult.setFocusable(true);
        etTranslateResult.requestFocus();
        etTranslateResult.setSelection(etTranslateResult.getText().toString().length());
    }

    @Override
    protected void createPresenter() {
        mPresenter = new SearchPriLetterUserPresenter();
    }

    private void goSearch(String searchStr) {

        Bundle bundle = new Bundle();
        // The next screen gets the keyword plus fromType 1, inside a bundle.
        bundle.putString("keyWord", searchStr);
        bundle.putInt("fromType", 1);
        // The check is strictly greater than 21, so only SDK 22 and up get the shared-element
        // transition. The hint row, search box and cancel button are matched by the names
        // "share_hint", "share_et" and "share_cancel". The bundle is wrapped as the "bundle" extra
        // on this path.
        if (Build.VERSION.SDK_INT > 21) {
            ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation(this,
                    new android.util.Pair<View, String>(llHint, "share_hint"),
                    new android.util.Pair<View, String>(etTranslateResult, "share_et"),
                    new android.util.Pair<View, String>(btn_cancel, "share_cancel"));
            Intent mIntent = new Intent(this, SearchResultActivity.class);
            mIntent.putExtra("bundle", bundle);
            startActivity(mIntent, transitionActivityOptions.toBundle());
        } else {
            // Older SDKs start the same screen through goActivity with the same bundle, without
            // the transition.
            goActivity(SearchResultActivity.class, bundle, false);
        }
    }

    /**
     * Called by the presenter after each page loads. The first call builds the adapter on the
     * presenter's list and sets its listeners. Later calls only notify a full data change, so new
     * rows must already be in that list.
     */
    public void showPriLetterUserList() {
        if (priLetterAdapter == null) {
            priLetterAdapter = new PriLetterAdapter(R.layout.item_search_pri_letter_user, mPresenter.list);
            recyclerView.setAdapter(priLetterAdapter);

            priLetterAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                    // position indexes mPresenter.list directly, so the adapter and presenter must
                    // hold the same rows in the same order.
                    final PriLetterSearchUserBean focusUserBean = mPresenter.list.get(position);
                    switch (view.getId()) {
                        case R.id.btn_focus:    //关注或取消
                            // The row's current follow flag picks the request: a followed user is
                            // unfollowed, others are followed.
                            if (focusUserBean.isIsFollow()) {
                                mPresenter.cancelFocus(focusUserBean, position);
                            } else {
                                mPresenter.focus(focusUserBean, position);
                            }
                            break;
                        case R.id.cir_user_header:
                            Bundle bundle = new Bundle();
                            // The profile screen gets the user id under the key
                            // "search_user_info".
                            bundle.putString("search_user_info", focusUserBean.getUserId());
                            goActivity(TranslatorInfoActivity.class, bundle, false);
                            break;
                    }
                }
            });

            priLetterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A tap on the row itself opens the conversation with the user's id, avatar
                    // URL and nickname.
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", mPresenter.list.get(position).getUserId());
                    bundle.putString("user_header", mPresenter.list.get(position).getUserImg());
                    bundle.putString("nick_name", mPresenter.list.get(position).getNickName());
                    goActivity(PriLetterConversationActivity.class, bundle, false);
                }
            });
        } else {
            priLetterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds one user row: nickname, avatar, and a follow button styled by the follow flag.
     */
    class PriLetterAdapter extends BaseQuickAdapter<PriLetterSearchUserBean, BaseViewHolder> {

        public PriLetterAdapter(int layoutResId, @Nullable List<PriLetterSearchUserBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PriLetterSearchUserBean item) {
            helper.setText(R.id.tv_user_nick, item.getNickName());
            // The default header image is passed twice to GlideImageLoader.
            GlideImageLoader.with(SearchPriLetterUserActivity.this, item.getUserImg(), R.drawable.default_header, R.drawable.default_header, (ImageView) helper.getView(R.id.cir_user_header));

            // These registrations route taps on the follow button and avatar to onItemChildClick
            // and not to the row click.
            helper.addOnClickListener(R.id.btn_focus);
            helper.addOnClickListener(R.id.cir_user_header);

            // The follow flag is read again on each bind, so notifyItemChanged after a follow
            // request redraws the button in its new state.
            if (item.isIsFollow()) {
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

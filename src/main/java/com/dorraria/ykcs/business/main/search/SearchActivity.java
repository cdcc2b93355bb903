/*
 * Search entry screen: an input box, a cancel button and a list of history and keyword rows that
 * the adapter reads straight from mPresenter.list. Pressing Enter, tapping a row or tapping the
 * keyword footer ends in goSearch, which saves the keyword to history through the presenter and
 * opens SearchResultActivity, with a shared-element transition on newer API levels. History is
 * reloaded in onCreate and onResume, and showHistoryAndKeywordList rebuilds the footer for the
 * mode held in dataType. Row positions index mPresenter.list directly, so the adapter and the
 * click handlers must see the same list.
 */
package com.dorraria.ykcs.business.main.search;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.utils.DeviceInfo;
import com.brarilin.framework.utils.ToastUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.main.bean.SearchKeywordAndHistoryBean;
import com.dorraria.ykcs.business.main.presenter.SearchPresenter;
import com.dorraria.ykcs.business.main.widget.QMUIDisplayHelper;
import com.dorraria.ykcs.business.main.widget.QMUILinearLayout;
import com.dorraria.ykcs.business.main.widget.TouchSearchOutSideNoFocusLineaLayout;

import java.util.List;

public class SearchActivity extends RootActivity<SearchActivity, SearchPresenter> {

    @BindView(R.id.et_translate_result)
    public EditText etTranslateResult;
    @BindView(R.id.ll_hint)
    QMUILinearLayout llHint;
    @BindView(R.id.ll_root_layout)
    TouchSearchOutSideNoFocusLineaLayout ll_root_layout;
    @BindView(R.id.btn_cancel)
    Button btn_cancel;
    @BindView(R.id.iv_remove_all_keyword)
    ImageView ivRemoveAllKeyword;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.view_driver)
    View view_driver;
    /**
     * Both footers are inflated on first use and reused, so their click listeners are attached
     * once.
     */
    private View historyFooterView;
    private View keywordFooterView;
    /**
     * Built on the first showHistoryAndKeywordList call around mPresenter.list itself, so later
     * changes to that list appear after notifyDataSetChanged.
     */
    public SearchHistoryAdapter searchHistoryAdapter;
    /**
     * 0 shows the clear-history footer and the divider, 1 shows the "view results" footer and
     * hides the divider; any other value adds no footer.
     */
    public int dataType;

    @Override
    protected void createPresenter() {
        mPresenter = new SearchPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        hideTitleBar();
        setStatusBarRect();
        initEditText();
        if (Build.VERSION.SDK_INT >= 21) {
            // These names match the pairs passed in goSearch, so the hint box and input can act as
            // shared elements.
            ViewCompat.setTransitionName(llHint, "share_hint");
            ViewCompat.setTransitionName(etTranslateResult, "share_et");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // onResume loads the history again, so a first launch loads it twice.
        mPresenter.loadSearchHistoryList();
        initTopBar();
    }

    /**
     * 顶部搜索栏
     */
    private void initTopBar() {
        // Both size arguments are 4 dp converted to pixels for this screen's density.
        llHint.setRadiusAndShadow(QMUIDisplayHelper.dp2px(this, 4), QMUIDisplayHelper.dp2px(this, 4), 0.5f);
    }

    private void initEditText() {
        etTranslateResult.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter is handled, so one press starts one search, not
                // two.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String keyword = etTranslateResult.getText().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtil.showMessage("关键字不可为空");
                        // Returning false leaves an empty Enter unconsumed, so the box keeps focus
                        // and the keyboard stays up.
                        return false;
                    }
                    hideInputSoftAndFocus();
                    goSearch(keyword);
                    return true;
                }
                return false;
            }
        });
        etTranslateResult.setOnFocusChangeListener(new View.OnFocusChangeListener() {//获取焦点
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String keyword = etTranslateResult.getText().toString();
                // The clear icon is only updated when focus arrives; losing focus leaves it as it
                // was.
                if (hasFocus) {
                    //获取焦点
                    if (!"".equals(keyword)) {//有输入内容时
                        ivRemoveAllKeyword.setVisibility(View.VISIBLE);
                    } else {
                        ivRemoveAllKeyword.setVisibility(View.GONE);
                    }
                }
            }
        });
        etTranslateResult.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // After every edit the clear icon follows the text: hidden for "", shown
                // otherwise.
                ivRemoveAllKeyword.setVisibility(text.equals("") ? View.GONE : View.VISIBLE);
            }
        });
        // A touch outside the search area drops the keyboard and focus, as the same helper does
        // before a search.
        ll_root_layout.setTouchSearchOutSideListener(new TouchSearchOutSideNoFocusLineaLayout.TouchSearchOutSideListener() {
            @Override
            public void OnTouchDown() {
                hideInputSoftAndFocus();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 21 and up the keyboard is hidden before the reverse shared-element
                // transition runs; older devices just finish.
                if (Build.VERSION.SDK_INT >= 21) {
                    hideInputSoftAndFocus();
                    finishAfterTransition();
                } else {
                    finish();
                }
            }
        });
        ivRemoveAllKeyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etTranslateResult.getText().clear();
            }
        });
    }

    /**
     * 隐藏键盘
     */
    private void hideInputSoftAndFocus() {
        if (etTranslateResult.hasFocus()) {
            // A layout is not focusable by default, so the root is made focusable first; taking
            // focus from the input hides its cursor before the keyboard is dismissed.
            ll_root_layout.setFocusable(true);
            ll_root_layout.setFocusableInTouchMode(true);
            ll_root_layout.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etTranslateResult.getWindowToken(), 0);
        } else {
            // Without focus in the input the keyboard is hidden only if DeviceInfo reports it
            // showing.
            boolean softShowing = DeviceInfo.isSoftShowing(SearchActivity.this);
            if (softShowing) {//键盘是否显示
                InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(etTranslateResult.getWindowToken(), 0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refocuses the input and puts the cursor after the last character, e.g. text "java" gives
        // selection 4.
        etTranslateResult.setFocusable(true);
        etTranslateResult.requestFocus();
        etTranslateResult.setSelection(etTranslateResult.getText().toString().length());
        // Reloading here lets keywords saved by goSearch before leaving show up on return.
        mPresenter.loadSearchHistoryList();
    }

    /**
     * 填充列表
     */
    public void showHistoryAndKeywordList() {
        // The first call builds the adapter and its listeners; later calls only refresh the rows
        // already bound to mPresenter.list.
        if (searchHistoryAdapter == null) {
            searchHistoryAdapter = new SearchHistoryAdapter(mPresenter.list);
            recyclerView.setAdapter(searchHistoryAdapter);
            searchHistoryAdapter.openLoadAnimation(3);
            searchHistoryAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.tv_history_keyword:
                            // Child clicks come from the ids registered in convert: keyword text
                            // searches, the delete icon removes one entry, and the title's delete
                            // clears all.
                            SearchKeywordAndHistoryBean searchKeywordAndHistoryBean = mPresenter.list.get(position);
                            goSearch(searchKeywordAndHistoryBean.content);
                            break;
                        case R.id.iv_del:
                            mPresenter.removeHistoryItem(position);
                            break;
                        case R.id.tv_dele:
                            mPresenter.clearSearchHistory();
                            // The single-item removal path does not notify here, so that refresh
                            // rests with the presenter.
                            searchHistoryAdapter.notifyDataSetChanged();
                            break;
                    }
                }
            });
            searchHistoryAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                    // Taps on the first row are ignored; other rows copy their content into the
                    // box before searching it.
                    if (position == 0) {
                        return;
                    }
                    SearchKeywordAndHistoryBean searchKeywordAndHistoryBean = mPresenter.list.get(position);
                    etTranslateResult.setText(searchKeywordAndHistoryBean.content);
                    goSearch(searchKeywordAndHistoryBean.content);
                }
            });
        } else {
            searchHistoryAdapter.notifyDataSetChanged();
        }

        // Footers are removed and added back on every call, so at most one of the two footers
        // shows for the current dataType.
        searchHistoryAdapter.removeAllFooterView();
        switch (dataType) {
            case 0://历史记录
                if (null == historyFooterView) {
                    historyFooterView = View.inflate(this, R.layout.recy_footer_history_clear, null);
                    historyFooterView.findViewById(R.id.tv_clear_search_history).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing also removes this footer, since there is nothing left to
                            // clear.
                            mPresenter.clearSearchHistory();
                            searchHistoryAdapter.notifyDataSetChanged();
                            searchHistoryAdapter.removeAllFooterView();
                        }
                    });
                }
                // Added only while there is history to clear.
                if (!mPresenter.list.isEmpty() && historyFooterView.getParent() == null) {
                    searchHistoryAdapter.addFooterView(historyFooterView);
                }
                // The divider shows only in history mode and is hidden in keyword mode.
                view_driver.setVisibility(View.VISIBLE);
                break;
            case 1://搜索关键字
                if (null == keywordFooterView) {
                    keywordFooterView = View.inflate(this, R.layout.recy_footer_keyword, null);
                    TextView tv_clear_search_keyword = (TextView) keywordFooterView.findViewById(R.id.tv_clear_search_keyword);
                    tv_clear_search_keyword.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The search uses the trimmed text at click time, not the shortened
                            // text on the label.
                            goSearch(etTranslateResult.getText().toString().trim());
                        }
                    });
                }
                String keyword = etTranslateResult.getText().toString().trim();
                if (keywordFooterView.getParent() == null) {
                    TextView tv_clear_search_keyword = (TextView) keywordFooterView.findViewById(R.id.tv_clear_search_keyword);
                    // The label keeps at most 8 characters, e.g. "abcdefghij" becomes
                    // "abcdefgh..."; it is only rewritten while the footer is detached.
                    tv_clear_search_keyword.setText("查看“" + (keyword.length() > 8 ? keyword.substring(0, 8) + "..." : keyword) + "”的搜索结果");
                    searchHistoryAdapter.addFooterView(keywordFooterView);
                }
                view_driver.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Sends the keyword with fromType 0 and records it in history before leaving, so onResume can
     * show it on return.
     */
    private void goSearch(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("keyWord", keyword);
        bundle.putInt("fromType", 0);
        mPresenter.saveKeyWordToHistoryList(keyword);
        // This check is ">", so API 21 itself takes the plain goActivity path even though onCreate
        // sets transition names there.
        if (Build.VERSION.SDK_INT > 21) {
            ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(SearchActivity.this,
                    new Pair<View, String>(llHint, "share_hint"),
                    new Pair<View, String>(etTranslateResult, "share_et"),
                    new Pair<View, String>(btn_cancel, "share_cancel"));
            Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
            // The arguments travel nested under the "bundle" extra, not as top-level extras.
            intent.putExtra("bundle", bundle);
            startActivity(intent, activityOptions.toBundle());
        } else {
            goActivity(SearchResultActivity.class, bundle, false);
        }
    }

    /**
     * Item types come from each bean: 0 is the history title, 1 a history keyword with a delete
     * icon, 2 a row whose text is clickable.
     */
    public class SearchHistoryAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<SearchKeywordAndHistoryBean, com.chad.library.adapter.base.BaseViewHolder> {
        public SearchHistoryAdapter(List<SearchKeywordAndHistoryBean> data) {
            super(data);
            addItemType(0, R.layout.item_search_history_title);
            addItemType(1, R.layout.item_search_history_keyword);
            addItemType(2, R.layout.item_search_history_load);
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, SearchKeywordAndHistoryBean bean) {
            switch (helper.getItemViewType()) {
                case 0://搜索历史标题
                    helper.setText(R.id.tv_title, bean.content);
                    // addOnClickListener sends these view clicks to onItemChildClick in the
                    // activity, where the id picks the action.
                    helper.addOnClickListener(R.id.tv_dele);
                    break;
                case 1://关键字
                    helper.setText(R.id.tv_history_keyword, bean.content).addOnClickListener(R.id.iv_del);
                    break;
                case 2://加载
                    // Type 2 reuses the keyword text id, but only this type registers it for child
                    // clicks; type 1 text taps go through onItemClick instead.
                    helper.setText(R.id.tv_history_keyword, bean.content).addOnClickListener(R.id.tv_history_keyword);
                    break;
            }
        }
    }
}

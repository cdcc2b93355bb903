/*
 * Shows a searchable list of country codes with a letter side bar, and hands the tapped code back
 * to the caller as an activity result. onCreate binds the views, sets up the list, the side bar
 * and the keyword box, then asks ChooseCountryPresenter to load the data. The presenter calls back
 * parseCountryCodeDataSuc, showSearchResult or parseCountryCodeDataFail, and the first two copy
 * one of its lists into mCountryCodeBeans, the single list that both the adapter and the side bar
 * read.
 */
package com.dorraria.ykcs.business.account.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gjiazhe.wavesidebar.WaveSideBar;
import com.brarilin.framework.core.RootActivity;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.account.bean.CountryCodeBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseCountryActivity extends RootActivity<ChooseCountryActivity, ChooseCountryPresenter> {

    private RecyclerView rvContacts;
    private WaveSideBar sideBar;

    /**
     * Backing list for the adapter and the side bar; it is refilled in place and never replaced,
     * so the adapter always reads the same instance.
     */
    private List<CountryCodeBean> mCountryCodeBeans = new ArrayList<>();
    private CountryCodeAdapter mCountryCodeAdapter;

    @BindView(R.id.choose_country_et_keyword)
    EditText mChooseCountryEtKeyword;
    @BindView(R.id.choose_country_iv_search)
    TextView mChooseCountryIvSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_country);
        // Binding comes before initView, which adds a listener to the bound keyword field;
        // initView runs before initData so the adapter exists when the presenter reports its data.
        ButterKnife.bind(this);
        findViewById(R.id.activity_base_container).setBackgroundColor(Color.WHITE);
        initView();
        initData();
    }

    @Override
    public void matchStatusBarColor() {
        // The light status bar flag needs API 23, so older devices keep their status bar
        // unchanged; on 23 and later the bar turns white with dark icons.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void createPresenter() {
        mPresenter = new ChooseCountryPresenter();
    }

    private void initView() {
        rvContacts = (RecyclerView) findViewById(R.id.rv_contacts);
        rvContacts.setLayoutManager(new LinearLayoutManager(this));

        sideBar = (WaveSideBar) findViewById(R.id.side_bar);

        titleViews.left_container_left_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleViews.center_container_title_text.setText("选择国家/地区");

        mChooseCountryEtKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an emptied box acts here: typing does not search, but clearing the text
                // drops the last search result and shows the full list again.
                if (TextUtils.isEmpty(s)) {
                    mPresenter.mSearchcountry.clear();
                    parseCountryCodeDataSuc();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mCountryCodeAdapter = new CountryCodeAdapter();
        rvContacts.setAdapter(mCountryCodeAdapter);

        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // Scans the rows now shown, which may be search results, and puts the first row
                // whose first character equals the picked letter at the top; with rows starting
                // "A", "A", "B", picking "B" scrolls to position 2, and an unmatched letter leaves
                // the list still.
                for (int i = 0; i < mCountryCodeBeans.size(); i++) {
                    if (mCountryCodeBeans.get(i).getFirstChar().equals(index)) {
                        ((LinearLayoutManager) rvContacts.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                        return;
                    }
                }
            }
        });

    }

    private void initData() {
        mPresenter.parseCountryCodeData();
    }

    public void parseCountryCodeDataSuc() {
        // This and showSearchResult clear and refill the adapter's own list, then redraw every
        // row.
        mCountryCodeBeans.clear();
        mCountryCodeBeans.addAll(mPresenter.mAllcountry);
        mCountryCodeAdapter.notifyDataSetChanged();
    }

    public void showSearchResult() {
        mCountryCodeBeans.clear();
        mCountryCodeBeans.addAll(mPresenter.mSearchcountry);
        mCountryCodeAdapter.notifyDataSetChanged();
    }

    public void parseCountryCodeDataFail() {
        showNoDataView("数据解析失败", -1);
    }

    @Override
    public void refresh() {
        super.refresh();
        initData();
    }

    @OnClick({R.id.choose_country_iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.choose_country_iv_search:
                String keyword = mChooseCountryEtKeyword.getText().toString().trim();
                // A keyword that is blank after trimming starts no search.
                if (!TextUtils.isEmpty(keyword)) {
                    mPresenter.searchCountry(keyword);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first clears a non-empty keyword, which through the text watcher restores the full
        // list; only a back press with an empty box leaves the screen.
        if (TextUtils.isEmpty(mChooseCountryEtKeyword.getText().toString().trim())) {
            super.onBackPressed();
        } else {
            mChooseCountryEtKeyword.setText("");
        }
    }

    private class CountryCodeAdapter extends RecyclerView.Adapter<CountryCodeAdapter.CountryCodeViewHolder> {

        @Override
        public CountryCodeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = View.inflate(ChooseCountryActivity.this, R.layout.item_country_code, null);
            return new CountryCodeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CountryCodeViewHolder viewHolder, int i) {
            final CountryCodeBean contact = mCountryCodeBeans.get(i);
            // A header shows only on the first row of each first-character group, so rows sharing
            // a first character must sit next to each other; with "A", "A", "B" the header shows
            // at 0 and 2 and is hidden at 1.
            if (i != 0 && mCountryCodeBeans.get(i - 1).getFirstChar().equals(contact.getFirstChar())) {
                viewHolder.tvIndex.setVisibility(View.GONE);
            } else {
                viewHolder.tvIndex.setVisibility(View.VISIBLE);
                viewHolder.tvIndex.setText(contact.getFirstChar());
            }
            viewHolder.tvName.setText(contact.getCName());
            viewHolder.tv_code.setText("+"+contact.getCode());

            // The listener is set anew on each bind so a recycled row returns the code of the row
            // it now shows.
            viewHolder.rl_click_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The code goes back under the "countryCode" extra with RESULT_OK before the
                    // screen closes.
                    intent.putExtra("countryCode", contact.getCode());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mCountryCodeBeans.size();
        }


        class CountryCodeViewHolder extends RecyclerView.ViewHolder {

            public TextView tvIndex;
            public TextView tv_code;
            public TextView tvName;
            public RelativeLayout rl_click_layout;

            public CountryCodeViewHolder(View itemView) {
                super(itemView);
                tvIndex = (TextView) itemView.findViewById(R.id.tv_index);
                tv_code = (TextView) itemView.findViewById(R.id.tv_code);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
                rl_click_layout = (RelativeLayout) itemView.findViewById(R.id.rl_click_layout);
            }
        }

    }

}

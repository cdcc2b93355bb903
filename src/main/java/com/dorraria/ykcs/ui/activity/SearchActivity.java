/*
 * Runs the search screen, which shows two lists in two-column grids. One holds up to six recent
 * keywords, kept through SPUtils as a single comma-separated string under "searchHistory". The
 * other holds hot keywords fetched from ApiService. Both lists reload in onResume, and the
 * hot-search subscription is cancelled in onPause. A keyboard search or a tap on either list puts
 * the keyword at the front of the history and opens VideoInfoListActivity in search mode.
 */
package com.dorraria.ykcs.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.api.ApiService;
import com.dorraria.ykcs.http.request.RequestBase;
import com.dorraria.ykcs.http.response.BaseResponse;
import com.dorraria.ykcs.model.SearchHistoryBean;
import com.dorraria.ykcs.ui.adapter.HotSearchAdapter;
import com.dorraria.ykcs.ui.adapter.SearchHistoryAdapter;
import com.dorraria.ykcs.ui.base.BaseActivity;
import com.dorraria.ykcs.ui.base.BaseRecyclerViewAdapter;
import com.dorraria.ykcs.ui.fragment.VideoInfoListFragment;
import com.dorraria.ykcs.utils.SPUtils;
import com.dorraria.ykcs.widgets.DialogAlert;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchActivity extends BaseActivity implements TextView.OnEditorActionListener {
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.img_clear_history)
    ImageView img_clear_history;
    @BindView(R.id.rcv_history)
    RecyclerView rcv_history;
    @BindView(R.id.tv_history_empty)
    TextView tv_history_empty;
    @BindView(R.id.rcv_hot)
    RecyclerView rcv_hot;
    @BindView(R.id.tv_hot_empty)
    TextView tv_hot_empty;

    SearchHistoryAdapter searchAdapter;
    HotSearchAdapter hotSearchAdapter;
    private Subscription hotSearchSubscription;

    /**
     * Only the first six comma-separated slots are read for display. The stored string itself is
     * never shortened.
     */
    private final int MAX_SEARCH_COUNT = 6;

    @Override
    public int getContentViewId() {
        return R.layout.v3_activity_search;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        GridLayoutManager mgr = new GridLayoutManager(this, 2);
        rcv_history.setLayoutManager(mgr);
        searchAdapter = new SearchHistoryAdapter(this, new ArrayList<SearchHistoryBean>());
        rcv_history.setAdapter(searchAdapter);
        hotSearchAdapter = new HotSearchAdapter(this, new ArrayList<SearchHistoryBean>());
        GridLayoutManager gml = new GridLayoutManager(this, 2);
        rcv_hot.setLayoutManager(gml);
        rcv_hot.setAdapter(hotSearchAdapter);
        et_search.setOnEditorActionListener(this);
        searchAdapter.setOnRecyclerViewListener(new BaseRecyclerViewAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Both lists pass the tapped bean's keyword to the same goSearch path, so tapping
                // a history item also moves it to the front.
                goSearch(searchAdapter.getItem(position).keyword);
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        hotSearchAdapter.setOnRecyclerViewListener(new BaseRecyclerViewAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                goSearch(hotSearchAdapter.getItem(position).keyword);
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        et_search.requestFocus();
    }

    private void goSearch(String keyword) {
        // The keyword is saved before launching, so when the user returns, onResume reloads the
        // history with it first.
        saveSearchHistory(keyword);
        Intent intent = new Intent();
        intent.putExtra("viewType", VideoInfoListFragment.VIEW_TYPE_SEARCH);
        intent.putExtra("keywords", keyword);
        intent.putExtra("title", "搜索");
        intent.setClass(this, VideoInfoListActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lists reload each time the screen becomes visible, not only on first creation.
        getSearchHistory();
        getHotSearch();
    }

    @Override
    protected void onPause() {
        // The field is null before the first onResume. Unsubscribing stops a late response from
        // updating views while the screen is paused.
        if (hotSearchSubscription != null) {
            hotSearchSubscription.unsubscribe();
        }
        super.onPause();
    }

    private void getHotSearch() {
        RequestBase requestBase = new RequestBase();
        // The request runs on the io scheduler, and results arrive on the main thread because the
        // callbacks change views and show toasts.
        hotSearchSubscription = ApiService.getInstance().getHotSearch(requestBase)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<ArrayList<SearchHistoryBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a transport error the empty label is shown, but the recycler view's
                        // visibility is left as it was.
                        Toast.makeText(SearchActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                        tv_hot_empty.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(BaseResponse<ArrayList<SearchHistoryBean>> response) {
                        // The list is filled only when the result is RESULT_SUCCEED. A successful
                        // but empty list shows the empty label instead of the grid.
                        if (response.result == BaseResponse.RESULT_SUCCEED) {
                            hotSearchAdapter.refresh(response.data);
                            if (response.data.size() == 0) {
                                tv_hot_empty.setVisibility(View.VISIBLE);
                                rcv_hot.setVisibility(View.GONE);
                            } else {
                                tv_hot_empty.setVisibility(View.GONE);
                                rcv_hot.setVisibility(View.VISIBLE);
                            }
                        } else {
                            tv_hot_empty.setVisibility(View.VISIBLE);
                            rcv_hot.setVisibility(View.GONE);
                            Toast.makeText(SearchActivity.this, response.msg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }


    @OnClick({R.id.tv_close, R.id.img_clear_history})
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_close:
                finish();
                break;
            case R.id.img_clear_history:
                clearSearchHistory();
                break;
        }
    }

    private void clearSearchHistory() {
        // With no items loaded, it shows a toast instead of opening the confirmation dialog.
        if (searchAdapter.getItemCount() == 0) {
            Toast.makeText(this, "当前已无搜索历史", Toast.LENGTH_SHORT).show();
        } else {
            DialogAlert.Alert(this, "确定清空搜索历史？", new DialogAlert.CallBack() {
                @Override
                public void OkClickListener() {
                    // Removing the key makes the next getSearchHistory read the "" default. Only
                    // the visibility is switched here; the adapter's items are left as loaded.
                    SPUtils.remove(SearchActivity.this, "searchHistory");
                    tv_history_empty.setVisibility(View.VISIBLE);
                    rcv_history.setVisibility(View.GONE);
                }

                @Override
                public void CancelClickListener() {
                }
            });
        }
    }

    private void getSearchHistory() {
        String searchHistory = (String) SPUtils.get(this, "searchHistory", "");
        ArrayList<SearchHistoryBean> list = new ArrayList<>();
        // An empty stored string splits into one empty element, which isEmpty skips, giving an
        // empty list and the empty label.
        String[] array = searchHistory.split(",");
        for (int i = 0; i < array.length; i++) {
            // Empty slots still count toward the limit. For example, "a,,b" yields a and b from
            // indexes 0 and 2, and only indexes 0 to 5 are read.
            if (i < MAX_SEARCH_COUNT) {
                if (!TextUtils.isEmpty(array[i])) {
                    SearchHistoryBean bean = new SearchHistoryBean(array[i]);
                    list.add(bean);
                }
            }
        }
        searchAdapter.refresh(list);
        if (list.size() == 0) {
            tv_history_empty.setVisibility(View.VISIBLE);
            rcv_history.setVisibility(View.GONE);
        } else {
            tv_history_empty.setVisibility(View.GONE);
            rcv_history.setVisibility(View.VISIBLE);
        }
    }

    private void saveSearchHistory(String keywords) {
        String searchHistory = (String) SPUtils.get(this, "searchHistory", "");
        // A comma is added at the front so that every entry is wrapped by commas when matched. For
        // example, "a,b,c" with keyword b becomes ",a,b,c", then ",a,c", and finally "a,c" once
        // the first character is cut.
        searchHistory = ("," + searchHistory).replace("," + keywords + ",", ",").substring(1);
        // The keyword is put back at the front. Continuing the example gives "b,a,c". With an
        // empty history the result is "b,", whose trailing empty part split drops.
        searchHistory = keywords + "," + searchHistory;
        SPUtils.put(this, "searchHistory", searchHistory);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the keyboard's search action triggers a search. The method returns true for every
        // action, consuming it.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String search = et_search.getText().toString();
            // Text that is only whitespace is rejected, but accepted text is passed to goSearch
            // untrimmed, spaces included.
            if (search.trim().equals("")) {
                Toast.makeText(SearchActivity.this, "请输入搜索视频的名称", Toast.LENGTH_SHORT).show();
            } else {
                goSearch(search);
            }
        }
        return true;
    }
}

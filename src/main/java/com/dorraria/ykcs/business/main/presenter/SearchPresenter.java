/*
 * Feeds SearchActivity a single list that holds either search history or keyword suggestions, with
 * dataType telling the view which. History lives in preferences as a JSON set of SearchHistoryBean
 * under search_history/search_history_list. It is read into history with a header entry first, and
 * saving, removing and clearing each rewrite or delete that stored set. loadKeywordList wires the
 * text field: blank text switches back to history, and other text is debounced and turned into
 * suggestions, which setKeyWordList copies into list.
 */
package com.dorraria.ykcs.business.main.presenter;

import android.text.TextUtils;

import com.brarilin.framework.app.RootApplication;
import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootPresenter;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.JsonUtils;
import com.brarilin.framework.utils.PreferenceHelper;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.dorraria.ykcs.business.association.DraftsUtils;
import com.dorraria.ykcs.business.main.bean.SearchHistoryBean;
import com.dorraria.ykcs.business.main.bean.SearchKeywordAndHistoryBean;
import com.dorraria.ykcs.business.main.search.SearchActivity;
import com.dorraria.ykcs.business.main.search.SearchHistoryComparator;
import com.dorraria.ykcs.common.bean.ListResultBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

public class SearchPresenter extends RootPresenter<SearchActivity> {
    /**
     * Backs the view's adapter; loadSearchHistoryList and setKeyWordList replace its contents, and
     * removeHistoryItem indexes into it.
     */
    public List<SearchKeywordAndHistoryBean> list = new ArrayList<>();
    public List<SearchKeywordAndHistoryBean> history = new ArrayList<>();
    public List<SearchKeywordAndHistoryBean> searchResults;

    /**
     * 加载搜索历史列表
     */
    public void loadSearchHistoryList() {
        loadHistoryList();
        list.clear();
        list.addAll(history);
        if (!isAttachView()) {
            return;
        }
        // dataType 0 marks list as history; setKeyWordList uses 1.
        getView().dataType = 0;
        getView().showHistoryAndKeywordList();
    }


    /**
     * Rebuilds history as a type 0 header followed by one type 1 entry per stored keyword, in the
     * stored set's iteration order. When nothing is stored, or the stored set reads as null or
     * empty, the header is removed too, so history ends up empty.
     */
    private void loadHistoryList() {
        SearchKeywordAndHistoryBean searchKeywordAndHistoryBean;
        history.clear();
        searchKeywordAndHistoryBean = new SearchKeywordAndHistoryBean();
        searchKeywordAndHistoryBean.type = 0;
        searchKeywordAndHistoryBean.content = "搜索历史";
        history.add(searchKeywordAndHistoryBean);

        final String json = PreferenceHelper.readString(RootApplication.mRootApp, "search_history", "search_history_list");
        if (TextUtils.isEmpty(json)) {
            history.clear();
        } else {
            Set<SearchHistoryBean> readHistory = DraftsUtils
                    .fromJsonArrayToSet(SearchHistoryBean.class, json);
            if (readHistory == null || readHistory.size() == 0) {
                history.clear();
            } else {
                for (SearchHistoryBean historyBean : readHistory) {
                    searchKeywordAndHistoryBean = new SearchKeywordAndHistoryBean();
                    searchKeywordAndHistoryBean.type = 1;
                    searchKeywordAndHistoryBean.content = historyBean.content;
                    history.add(searchKeywordAndHistoryBean);
                }
            }
        }
    }


    /**
     * 设置搜索关键词
     */
    public void setKeyWordList(List<SearchKeywordAndHistoryBean> result) {
        searchResults = result;
        list.clear();
        list.addAll(searchResults);
        if (!isAttachView()) {
            return;
        }
        getView().dataType = 1;
        getView().showHistoryAndKeywordList();
    }

    /**
     * 搜索
     */
    public void loadKeywordList() {
        // Each text change of the field passes through this chain.
        RxTextView.textChanges(getView().etTranslateResult)
                .filter(new io.reactivex.functions.Predicate<CharSequence>() {
                    @Override
                    public boolean test(CharSequence charSequence) throws Exception {
                        // Blank or whitespace-only text shows history again and is dropped, so
                        // only non-blank text reaches the debounce.
                        boolean canSearch = charSequence.toString().trim().length() > 0;
                        if (!canSearch) {
                            loadSearchHistoryList();
                        }
                        return canSearch;
                    }
                })  // 关键字为空时不搜索，改为显示搜索历史
                .debounce(500, TimeUnit.MILLISECONDS)
                .flatMap(new Function<CharSequence, ObservableSource<BaseResponse<ListResultBean<SearchKeywordAndHistoryBean>>>>() {
                    @Override
                    public ObservableSource<BaseResponse<ListResultBean<SearchKeywordAndHistoryBean>>> apply(CharSequence charSequence) throws Exception {

                        // Each debounced text yields a response built here, with result 1 and six
                        // type 2 entries whose content is "测试" followed by 0 to 5; the typed text
                        // is not used.
                        return Observable.create(new ObservableOnSubscribe<BaseResponse<ListResultBean<SearchKeywordAndHistoryBean>>>() {
                            @Override
                            public void subscribe(ObservableEmitter<BaseResponse<ListResultBean<SearchKeywordAndHistoryBean>>> e) throws Exception {
                                BaseResponse<ListResultBean<SearchKeywordAndHistoryBean>> response = new BaseResponse<>();
                                response.data = new ListResultBean<>();
                                response.result = 1;
                                response.data.list = new ArrayList<>();
                                for (int i = 0; i < 6; i++) {
                                    SearchKeywordAndHistoryBean searchKeywordAndHistoryBean = new SearchKeywordAndHistoryBean();
                                    searchKeywordAndHistoryBean.type = 2;
                                    searchKeywordAndHistoryBean.content = "测试" + i;
                                    response.data.list.add(searchKeywordAndHistoryBean);
                                }
                                e.onNext(response);
                                e.onComplete();
                            }
                        });
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<ListResultBean<SearchKeywordAndHistoryBean>>() {
                    @Override
                    public void onSuccess(ListResultBean<SearchKeywordAndHistoryBean> listResultBean) {
                        // A reply that arrives after the field was emptied is dropped, so it does
                        // not replace the history shown.
                        if (!"".equals(getView().etTranslateResult.getText().toString())){
                            setKeyWordList(listResultBean.list);
                        }
                    }
                });
    }


    /**
     * pos indexes list, where entry 0 is the history header. Every stored entry with the same
     * content is removed, the list item is removed, and the set is written back before the view is
     * told.
     */
    public void removeHistoryItem(int pos) {
        SearchKeywordAndHistoryBean searchKeywordAndHistoryBean = list.get(pos);
        String json = PreferenceHelper.readString(RootApplication.mRootApp, "search_history", "search_history_list");
        Set<SearchHistoryBean> readHistory = DraftsUtils
                .fromJsonArrayToSet(SearchHistoryBean.class, json);
        Iterator iterator = readHistory.iterator();
        SearchHistoryBean searchHistoryBean;
        while (iterator.hasNext()) {
            searchHistoryBean = (SearchHistoryBean) iterator.next();
            if (searchHistoryBean.content.equals(searchKeywordAndHistoryBean.content)) {
                iterator.remove();
            }
        }
        list.remove(pos);
        json = JsonUtils.toJson(readHistory);
        PreferenceHelper.write(RootApplication.mRootApp, "search_history", "search_history_list", json);
        if (!isAttachView()) {
            return;
        }
        getView().searchHistoryAdapter.notifyItemRemoved(pos);
        //列表中只剩下搜索历史的标签时才刷新ui
        if (list.size() <= 1) {
            // Clearing both the list and the stored key drops the lone header as well, and the
            // footer is removed after the redraw.
            clearSearchHistory();
            getView().searchHistoryAdapter.notifyDataSetChanged();
            getView().searchHistoryAdapter.removeAllFooterView();
        }

    }

    /**
     * Adds keyWord to the stored history set, creating a TreeSet ordered by
     * SearchHistoryComparator when nothing is stored or the stored JSON reads as null.
     */
    public void saveKeyWordToHistoryList(String keyWord) {
        String json = PreferenceHelper.readString(RootApplication.mRootApp, "search_history", "search_history_list");
        Set<SearchHistoryBean> readHistory;
        if (TextUtils.isEmpty(json)) {
            readHistory = new TreeSet<>(new SearchHistoryComparator());
        } else {
            readHistory = DraftsUtils
                    .fromJsonArrayToSet(SearchHistoryBean.class, json);
            if (readHistory == null) {
                readHistory = new TreeSet<>(new SearchHistoryComparator());
            }
        }
        // Starting from ten entries, the loop counts to the last one in iteration order and
        // removes it, leaving nine before the new entry goes in, so the set goes back to ten.
        if (readHistory.size() > 9) {
            int count = 1;
            Iterator iterator = readHistory.iterator();
            while (iterator.hasNext()) {
                iterator.next();
                if (count == readHistory.size()) {
                    iterator.remove();
                    break;
                }
                count++;
            }
        }
        SearchHistoryBean searchHistoryBean = new SearchHistoryBean(keyWord, System.currentTimeMillis());
        // Any entry whose trimmed content matches the new keyword is removed first, so a repeated
        // search keeps one entry with the new timestamp.
        delAgreen(readHistory, searchHistoryBean);
        readHistory.add(searchHistoryBean);
        PreferenceHelper.write(RootApplication.mRootApp, "search_history", "search_history_list", JsonUtils.toJson(readHistory));
    }

    /**
     * Compares trimmed content, so " cat" and "cat" count as the same keyword.
     */
    private void delAgreen(Set<SearchHistoryBean> readHistory, SearchHistoryBean searchHistoryBean) {
        Iterator iterator = readHistory.iterator();
        SearchHistoryBean tmpBean;
        while (iterator.hasNext()) {
            tmpBean = (SearchHistoryBean) iterator.next();
            if (tmpBean.content.trim().equals(searchHistoryBean.content.trim())) {
                iterator.remove();
            }
        }
    }


    /**
     * Empties the shown list and deletes the stored key; history itself is left as it is until
     * loadHistoryList runs again.
     */
    public void clearSearchHistory() {
        list.clear();
        PreferenceHelper.remove(RootApplication.mRootApp, "search_history", "search_history_list");
    }
}

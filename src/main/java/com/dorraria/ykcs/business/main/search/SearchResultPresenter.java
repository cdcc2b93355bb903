/*
 * Runs a paged search list and its follow buttons. It keeps a keyword and a category string and
 * builds each page's request from them. After each page it tells the activity to show either
 * search results or a recommendation list, based on the first item's data source. Four
 * follow/unfollow methods share one isLoad flag, so only one such request runs at a time. The
 * overloads that take a position redraw one adapter row, and the bean-only overloads rebuild the
 * recommend view.
 */
package com.dorraria.ykcs.business.main.search;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.PageDataBean;
import com.brarilin.framework.core.ABaseListPresenter;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.main.bean.SearchResultBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class SearchResultPresenter extends ABaseListPresenter<SearchResultActivity, SearchResultBean> {

    /**
     * Stays null until a non-null keyword arrives. Passing null to loadSearchResult keeps the
     * previous keyword, so the same search can be reloaded.
     */
    private String keyWord;

    /**
     * Category sent with every search request. It starts as "all", is changed only by setType, and
     * also chooses the empty-page icon.
     */
    private String type = "all";

    /**
     * Written only by onPageLoadSuc from the first item's data source. An empty page leaves it as
     * it was.
     */
    public boolean isRecommend = false;//是否为推荐列表 true为推荐，false为搜索列表

    /**
     * Set before each follow/unfollow request and cleared in both onSuccess and onEnd. While a
     * request is in flight, further taps are dropped, not queued.
     */
    private boolean isLoad = false;

    //加载页面数据
    public void loadSearchResult(String keyWord) {
        if (keyWord != null) {
            this.keyWord = keyWord;
        }
        loadData(true);
    }

    public void setType(int position) {
        // Only tab positions 0 to 2 map to a category. Any other position leaves type unchanged.
        switch (position) {
            case 0:
                type = "all";
                break;
            case 1:
                type = "article";
                break;
            case 2:
                type = "user";
                break;
        }
    }

    /**
     * The choice rests on the first item alone. For example, a page whose first item has data
     * source "search" sets isRecommend false and shows results. A first item with any other
     * source, null included, switches to recommend mode.
     */
    @Override
    public void onPageLoadSuc() {
        // 分页成功加载推荐列表列表数据
        if (list.size() == 0) {
            getView().showRecommend();
        } else if ("search".equals(list.get(0).getDataSource())) {
            isRecommend = false;
            getView().showLoadSearchResult();
        } else {
            isRecommend = true;
            getView().showRecommend();
        }

    }

    @Override
    public Observable<BaseResponse<PageDataBean<SearchResultBean>>> createObservable() {
        // Sends the keyword, type and the base class's current pageNum and size. The last argument
        // is "chat" when the view's fromType is 1 and "all" otherwise, so getView() must not be
        // null here.
        return RetrofitUtils
                .getInstance()
                .getMeServceRetrofit()
                .search(keyWord, type, pageNum, size, (getView().fromType == 1) ? "chat" : "all");
    }

    /**
     * The row's current isIsFollow decides between unfollow and follow. The position must be a
     * valid index into list.
     */
    public void focusUser(int position) {
        SearchResultBean bean = list.get(position);
        if (bean.isIsFollow()) {
            cancelFocus(bean, position);
        } else {
            focus(bean, position);
        }
    }

    public void cancelFocus(final SearchResultBean focusUserBean, final int position) {
        // Returns at once while another follow request is running, so a double tap sends only one
        // request.
        if (isLoad) return;
        isLoad = true;
        // The request runs on the io scheduler, and its callbacks run on the main thread, where
        // list and the adapter are touched.
        RetrofitUtils.getInstance().getMeServceRetrofit().cancelFocusUser(focusUserBean.getTranslatorId()).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpResponseSubscriber<Object>() {
            @Override
            public void onSuccess(Object o) {
                isLoad = false;
                // The bean's current row is looked up again before the bean changes. If it is gone
                // or not a user, the local state stays as it was. The count changes locally only, e.g. 12
                // followers become 11.
                int index = list.indexOf(focusUserBean);
                if (index < 0 || !focusUserBean.getType().equals("user")) return;
                focusUserBean.setIsFollow(false);
                focusUserBean.setFollowCount(focusUserBean.getFollowCount() - 1);
                getView().searchResultAdapter.notifyItemChanged(index);
            }

            @Override
            public void onEnd() {
                // Clearing isLoad here too releases the guard when the request fails and onSuccess
                // never runs.
                super.onEnd();
                isLoad = false;
            }

        });
    }

    /**
     * No list lookup is made, so a bean shown outside the search list can be updated. The view is
     * then rebuilt with initRecommendView instead of one row being notified.
     */
    public void cancelFocus(final SearchResultBean focusUserBean) {
        if (isLoad) return;
        isLoad = true;
        RetrofitUtils.getInstance().getMeServceRetrofit().cancelFocusUser(focusUserBean.getTranslatorId()).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpResponseSubscriber<Object>() {
            @Override
            public void onSuccess(Object o) {
                isLoad = false;
                // Results whose type is not "user" keep their follow state and count.
                if (!focusUserBean.getType().equals("user")) return;
                focusUserBean.setIsFollow(false);
                focusUserBean.setFollowCount(focusUserBean.getFollowCount() - 1);
                getView().initRecommendView();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                isLoad = false;
            }

        });
    }


    /**
     * Mirrors cancelFocus with a position, but raises the count instead, e.g. 12 followers become
     * 13, and only if the bean is still in list.
     */
    public void focus(final SearchResultBean focusUserBean, final int position) {
        if (isLoad) return;
        isLoad = true;
        RetrofitUtils.getInstance().getMeServceRetrofit().focusUser(focusUserBean.getTranslatorId()).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpResponseSubscriber<Object>() {
            @Override
            public void onSuccess(Object o) {
                isLoad = false;
                int index = list.indexOf(focusUserBean);
                if (index < 0 || !focusUserBean.getType().equals("user")) return;
                focusUserBean.setIsFollow(true);
                focusUserBean.setFollowCount(focusUserBean.getFollowCount() + 1);
                getView().searchResultAdapter.notifyItemChanged(index);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                isLoad = false;
            }

        });
    }

    /**
     * Bean-only follow. It raises the count and rebuilds the recommend view, with no row lookup.
     */
    public void focus(final SearchResultBean focusUserBean) {
        if (isLoad) return;
        isLoad = true;
        RetrofitUtils.getInstance().getMeServceRetrofit().focusUser(focusUserBean.getTranslatorId()).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpResponseSubscriber<Object>() {
            @Override
            public void onSuccess(Object o) {
                isLoad = false;
                if (!focusUserBean.getType().equals("user")) return;
                focusUserBean.setIsFollow(true);
                focusUserBean.setFollowCount(focusUserBean.getFollowCount() + 1);
                getView().initRecommendView();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                isLoad = false;
            }

        });
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public int getEmptyPageIconRes() {
        // A type of "user" gets the user icon. Both "all" and "article" fall through to the
        // article icon.
        if ("user".equals(type))
            return R.drawable.icon_empty_search_user;
        else
            return R.drawable.icon_empty_search_article;
    }

    /**
     * Makes the same follow-or-unfollow choice as focusUser(int), but routes to the bean-only
     * overloads.
     */
    public void focusUser(SearchResultBean bean) {
        if (bean.isIsFollow()) {
            cancelFocus(bean);
        } else {
            focus(bean);
        }
    }

    @Override
    public String getEmptyPageStr() {
        // One fixed message for every empty result, whatever the type.
        return "未搜索到相关结果";
    }

}

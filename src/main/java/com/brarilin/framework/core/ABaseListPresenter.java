/*
 * Drives a paged list screen. loadData runs the subclass's createObservable on an IO thread and
 * handles the reply on the main thread. It appends items to list and updates the view's refresh
 * layout and its empty or error views. pageNum, pageTime and isAll record the next position, and
 * copies saved after each success let a failed request roll back to that point. isLoading stops
 * requests from overlapping, and refresh cancels a running request and starts again from the first
 * page.
 */
package com.brarilin.framework.core;

import com.brarilin.framework.R;
import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.PageDataBean;
import com.brarilin.framework.http.HttpResponseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础列表界面
 * ---------------------
 */
public abstract class ABaseListPresenter<V extends BaseListActivity, T> extends RootPresenter<V> {

    /**
     * Items shown so far; the list is cleared only when a successful reply for the first position
     * arrives, so a failed refresh keeps the old items.
     */
    public List<T> list = new ArrayList<T>();

    protected int pageNum = 1;

    protected int size = 10;

    public boolean isAll = false;

    public boolean isLoading = false;

    /**
     * Cursor taken from the last item through setPageTime; 0 means the start of the list.
     */
    public long pageTime = 0;

    /**
     * 用于回退加载数据的临时参数
     */
    private long tempPageTime = 0;
    /**
     * tempIndex, tempPageTime and isTempAll mirror the position after the last success; their
     * starting values match the public ones, so an error before any success restores the first
     * page.
     */
    private int tempIndex = 1;
    private boolean isTempAll = false;

    private Disposable loadDisposable;

    /**
     * 加载列表数据
     *
     * @param isLoading 是否显示加载状态
     */
    public void loadData(boolean isLoading) {
        if (this.isLoading || isAll) {
            return;
        }
        this.isLoading = true;
        Observable<BaseResponse<PageDataBean<T>>> observable = createObservable().
                subscribeOn(Schedulers.io());

        // The flag passed to loadViewSchTrans is true only when the caller asked for it and
        // pageNum is 1 and pageTime is 0; loadData(true) on page 2 passes false.
        observable.compose(loadViewSchTrans(isLoading && (pageNum == 1 && pageTime == 0)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<PageDataBean<T>>() {

                    @Override
                    public void onSuccess(PageDataBean<T> result) {
                        if (pageNum == 1 || pageTime == 0){
                            list.clear();
                        }
                        if (result.list != null)
                            list.addAll(result.list);

                        getView().hideNetWorkErrorView();
                        getView().hideNoDataView();
                        getView().refresh_layout.finishRefresh(true);
                        // With size 10, a reply of 7 items sets isAll, but exactly 10 does not, so
                        // one more request is made and it may come back empty.
                        isAll = result.list == null || (result.list.size() < size);

                        // -----------保存原始信息-----------
                        isTempAll = isAll;

                        getView().refresh_layout.finishLoadMore(500, true, isAll);

                        onPageLoadSuc();

                        // A server pageNum of 2 gives next page 3; a server value of 0 falls back
                        // to the local count, so 1 becomes 2. onPageLoadSuc above still saw the
                        // old pageNum.
                        pageNum = (result.pageNum == 0 ? pageNum : result.pageNum) + 1;

                        // 用于回退的临时参数
                        tempIndex = pageNum;

                        // Only a non-empty list moves the cursor; with the default setPageTime it
                        // becomes -1, so later clears depend on pageNum alone.
                        if (list.size() != 0) {
                            pageTime = setPageTime(list.get(list.size() - 1));
                            tempPageTime = pageTime;
                        }

                        if (isAll) {
                            if (list.size() == 0) {
                                getView().showNoDataView(getEmptyPageStr(), getEmptyPageIconRes());
                            }
                            onPageLoadAll();
                        } else {
                            getView().refresh_layout.setNoMoreData(isAll);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {

                        // 恢复原始参数
                        pageNum = tempIndex;
                        pageTime = tempPageTime;
                        isAll = isTempAll;

                        // The rollback uses the saved copies, so after a failed refresh pageNum
                        // returns to the page after the last successful load rather than staying
                        // at 1.
                        onPageLoadError(errorMsg);
                    }

                    @Override
                    public void onFailed(BaseResponse result) {
                        // 恢复原始参数
                        pageNum = tempIndex;
                        pageTime = tempPageTime;
                        isAll = isTempAll;

                        onPageLoadFail(result);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        ABaseListPresenter.this.isLoading = false;
                        getView().hideLoadingView();
                    }

                    @Override
                    public void doSubscribe(Disposable disposable) {
                        super.doSubscribe(disposable);
                        loadDisposable = disposable;
                        addDisposable(disposable);
                    }
                });
    }

    /**
     * 创建网络请求model
     *
     * @return
     */
    public abstract Observable<BaseResponse<PageDataBean<T>>> createObservable();

    /**
     * 设置页面空界面字符串
     *
     * @return
     */
    public String getEmptyPageStr() {
        return "当前没有数据，点击刷新";
    }

    /**
     * 设置页面空界面图标
     *
     * @return 图标资源
     */
    public int getEmptyPageIconRes() {
        return R.drawable.empty_no_article;
    }

    /**
     * 页面刷新
     */
    public void refresh() {
        // isLoading is cleared by hand so that the loadData call below is not skipped by its own
        // guard.
        if (isLoading && loadDisposable != null) {
            loadDisposable.dispose();
            isLoading = false;
        }
        pageNum = 1;
        pageTime = 0;
        isAll = false;
        loadData(false);
    }

    /**
     * 子类实现时间值赋值
     *
     * @param item
     * @return
     */
    protected long setPageTime(T item) {
        return -1;
    }

    /**
     * 加载成功
     */
    public abstract void onPageLoadSuc();

    /**
     * 加载失败
     *
     * @param baseResponse
     */
    public void onPageLoadFail(BaseResponse baseResponse) {
        this.onPageLoadError(baseResponse.errorMsg);
    }

    /**
     * 加载失败
     *
     * @param errorMsg
     */
    public void onPageLoadError(String errorMsg) {
        // The network error view appears only when nothing is listed; otherwise the existing items
        // stay and only the refresh and load-more indicators end as failed.
        if (list.size() == 0) {
            getView().showNetWorkErrorView();
        }
        getView().refresh_layout.finishRefresh(false);
        getView().refresh_layout.finishLoadMore(false);
    }

    /**
     * 全部加载完毕调用
     */
    public void onPageLoadAll() {
    }
}

/*
 * Paging presenter for BaseListFragment views, with the same request, rollback and overlap guard
 * as the activity list presenter. The order differs on success: pageNum is advanced and items are
 * added before the view is updated and onPageLoadSuc runs. refresh also ends a pending load-more
 * as failed.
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
public abstract class FBaseListPresenter<V extends BaseListFragment, T> extends RootPresenter<V> {
    public List<T> list = new ArrayList<T>();
    protected int pageNum = 1;
    protected int size = 10;
    public boolean isAll = false;
    public boolean isLoading = false;
    public long pageTime = 0;

    /**
     * 用于回退加载数据的临时参数
     */
    private long tempPageTime;
    /**
     * Rollback copies of the position after the last success; tempPageTime has no initializer, so
     * it starts at 0 like pageTime.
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

        Observable<BaseResponse<PageDataBean<T>>> observable = createObservable(

        ).subscribeOn(Schedulers.io());
        // Here either pageNum 1 or pageTime 0 is enough, so loadData(true) on a later page still
        // passes true while pageTime is 0.
        observable.compose(loadViewSchTrans(isLoading && (pageNum == 1 || pageTime == 0)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<PageDataBean<T>>() {

                    @Override
                    public void onSuccess(PageDataBean<T> result) {
                        if (pageNum == 1 || pageTime == 0)
                            list.clear();

                        // A server pageNum of 3 gives 4; a server value of 0 uses the local count,
                        // so 1 becomes 2. This runs before onPageLoadSuc, which therefore sees the
                        // next page number.
                        pageNum = (result.pageNum == 0 ? pageNum : result.pageNum) + 1;

                        // 用于回退的临时参数
                        tempIndex = pageNum;

                        // With size 10, a reply of 9 items marks the end; exactly 10 leaves isAll
                        // false, so another request follows and may return nothing.
                        isAll = result.list == null || (result.list.size() < size);
                        isTempAll = isAll;

                        if (result.list != null) {
                            list.addAll(result.list);
                        }
                        // An empty list leaves the cursor as it was; the default setPageTime
                        // returns -1, which is non-zero, so clearing then depends on pageNum
                        // alone.
                        if (list.size() != 0) {
                            pageTime = setPageTime(list.get(list.size() - 1));
                            tempPageTime = pageTime;
                        }

                        getView().hideNetWorkErrorView();
                        getView().hideNoDataView();
                        getView().refresh_layout.finishRefresh(true);
                        getView().refresh_layout.finishLoadMore(500, true, isAll);

                        onPageLoadSuc();

                        // The empty view shows only once everything is loaded and no item exists;
                        // otherwise setNoMoreData(false) keeps load-more available.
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

                        // The restored values come from the last success, so a failed refresh puts
                        // pageNum back to the page after it, not 1, and the old items stay.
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
                        // This is the only place isLoading is cleared after a request, so loadData
                        // stays blocked until HttpResponseSubscriber calls onEnd.
                        FBaseListPresenter.this.isLoading = false;
                        getView().hideLoadingView();
                    }

                    @Override
                    public void doSubscribe(Disposable disposable) {
                        super.doSubscribe(disposable);
                        addDisposable(disposable);
                        loadDisposable = disposable;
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
        // Cancels the running request, clears isLoading so the loadData below passes its guard,
        // and ends the pending load-more as failed.
        if (isLoading && loadDisposable != null) {
            loadDisposable.dispose();
            isLoading = false;
            getView().refresh_layout.finishLoadMore(false);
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
    public long setPageTime(T item) {
        // The default cursor is -1; subclasses may derive a cursor from the last item instead.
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
        // The error view shows only when the list is empty; otherwise the items stay visible and
        // both indicators end as failed.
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

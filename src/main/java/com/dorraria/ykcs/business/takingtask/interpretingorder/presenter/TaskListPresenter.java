/*
 * Loads a paged task list for the fragment's order type and submits two task requests, a price
 * update and a test-task claim. Paging state lives in mPageNum and mTotalPage: setRefreshData
 * resets them, and each successful getOrderList response updates them. A page-1 result replaces
 * the list and later pages are appended. Network errors show a generic busy toast, and server
 * failures show the server's errorMsg.
 */
package com.dorraria.ykcs.business.takingtask.interpretingorder.presenter;

import android.content.Context;
import android.view.View;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootPresenter;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.ToastUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.takingtask.interpretingorder.bean.TakedTaskBean;
import com.dorraria.ykcs.business.takingtask.interpretingorder.bean.TakingTaskBean;
import com.dorraria.ykcs.business.takingtask.interpretingorder.view.TaskListFragment;
import com.dorraria.ykcs.common.bean.EvenBusMessageEvent;
import com.dorraria.ykcs.common.bean.ListResultBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TaskListPresenter extends RootPresenter<TaskListFragment> {
    /**
     * Next page number to request, 1-based. It only advances after a non-empty page.
     */
    private int mPageNum = 1;
    /**
     * -1 means no response yet. Otherwise it holds the page count from the last response.
     */
    private int mTotalPage = -1;
    private Context mContext;

    public TaskListPresenter(Context context, TaskListFragment view) {
        mContext = context;
        attachView(view);
    }

    /**
     * Call this before getOrderList for a pull-to-refresh, so the next load asks for page 1 and
     * replaces the list.
     */
    public void setRefreshData() {
        mPageNum = 1;
        mTotalPage = -1;
    }

    public void getOrderList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", mPageNum + "");
        // The source comes from the fragment's current order type bean, so the view must be
        // attached when this runs.
        params.put("source", getView().getOrderTypeBean().source);
        RetrofitUtils.getInstance()
                .getMeServceRetrofit()
                .getNewTaskList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<ListResultBean<TakingTaskBean>>() {

                    @Override
                    public void onSuccess(ListResultBean<TakingTaskBean> info) {
                        // The fragment may already be detached when the response arrives, so this
                        // callback does nothing then.
                        if (getView() == null) {
                            return;
                        }
                        List<TakingTaskBean> list = info.getList();
                        mTotalPage = info.getPages();
                        // Zero pages means the source has no tasks at all. The empty layout is
                        // shown and paging state is not advanced.
                        if (mTotalPage == 0) {
                            getView().stopRefreshOrLoadMore();
                            getView().showNoDataView(View.inflate(mContext, R.layout.include_task_list_empty, null));
                            return;
                        }
                        // The decision uses the page that was requested: page 1 refreshes the list
                        // and any later page appends.
                        if (mPageNum == 1) {
                            getView().onRefreshList(list);
                        } else {
                            getView().onLoadMoreList(list);
                        }
                        // Example: page 1 returns 10 items and mPageNum becomes 2. A load-more
                        // that then returns an empty list leaves it at 2, so the next attempt asks
                        // for page 2 again.
                        if (list != null && list.size() > 0) {
                            mPageNum++;
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (getView() == null) {
                            return;
                        }
                        ToastUtil.showMessage(R.string.common_net_busy);
                        getView().stopRefreshOrLoadMore();
                    }

                    @Override
                    public void onFailed(BaseResponse baseResponse) {
                        if (getView() == null) {
                            return;
                        }
                        ToastUtil.showMessage(baseResponse.errorMsg);
                        getView().stopRefreshOrLoadMore();
                    }
                });
    }


    /**
     * The loader is shown before the request. Every callback hides it, on success after
     * refreshList.
     */
    public void updataTaskPrice(final String sendTaskTime, String taskId, final String source) {
        getView().showLoadingView();
        HashMap<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("source", source);
        RetrofitUtils.getInstance()
                .getMeServceRetrofit()
                .updataTaskPrice(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<TakedTaskBean>() {

                    @Override
                    public void onSuccess(TakedTaskBean info) {
                        getView().refreshList();
                        getView().hideLoadingView();
                        // The match ignores case, so "TBTASK" also opens the dialog with
                        // sendTaskTime. Any other source gets the resume-send toast.
                        if ("tbTask".equalsIgnoreCase(source)) {
                            getView().showBusinessSuccessDialog(sendTaskTime);
                        } else {
                            ToastUtil.showMessage(R.string.task_resume_send_success);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        getView().hideLoadingView();
                        ToastUtil.showMessage(R.string.common_net_busy);
                    }

                    @Override
                    public void onFailed(BaseResponse baseResponse) {
                        getView().hideLoadingView();
                        ToastUtil.showMessage(baseResponse.errorMsg);
                    }
                });
    }

    /**
     * Uses the bean's own taskId and source. On success the same bean is handed back to the view,
     * so the caller knows which task was claimed.
     */
    public void updataTestTaskPrice(final TakingTaskBean takingTaskBean) {
        getView().showLoadingView();
        HashMap<String, String> params = new HashMap<>(16);
        params.put("taskId", takingTaskBean.getTaskId());
        params.put("source", takingTaskBean.getSource());

        RetrofitUtils.getInstance()
                .getMeServceRetrofit()
                .getTestTask(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<TakedTaskBean>() {

                    @Override
                    public void onSuccess(TakedTaskBean o) {
                        getView().hideLoadingView();
                        // The list refresh is broadcast over EventBus rather than through this
                        // fragment, so other listeners for "exam_refresh_task_list" reload as
                        // well.
                        EventBus.getDefault().post(new EvenBusMessageEvent("exam_refresh_task_list"));
                        getView().getTaskPriceSuc(takingTaskBean);
                    }

                    @Override
                    public void onError(String msg) {
                        getView().hideLoadingView();
                        ToastUtil.showMessage(R.string.common_net_busy);
                    }

                    // No toast is raised here. Messaging is left to the superclass's default
                    // onFailed, and this override only hides the loader.
                    @Override
                    public void onFailed(BaseResponse baseResponse) {
                        super.onFailed(baseResponse);
                        getView().hideLoadingView();
                    }

                    // This is the only request in this presenter whose Disposable is handed to
                    // addDisposable.
                    @Override
                    public void doSubscribe(Disposable d) {
                        super.doSubscribe(d);
                        addDisposable(d);
                    }
                });
    }
}

/*
 * Loads the novice task groups from the network for NoviceTaskActivity and keeps them in one list
 * that the activity's adapter shares. A flag drops new requests while one is in flight. On success
 * the list is refilled in place and the view redraws. On failure the refresh animation stops, and
 * the error view appears only when nothing is loaded yet.
 */
package com.dorraria.ykcs.business.task;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.PageDataBean;
import com.brarilin.framework.core.RootPresenter;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.dorraria.ykcs.business.task.bean.TaskItemGroupBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class NoviceTaskPresenter extends RootPresenter<NoviceTaskActivity> {

    /**
     * Created on the first success and then reused, so the adapter's reference stays valid across
     * loads.
     */
    public List<TaskItemGroupBean> list;
    private boolean isLoading = false;

    /**
     * isShowLoading is passed negated into loadViewSchTrans.
     */
    public void loadTaskList(boolean isShowLoading) {
        //加载中
        if (isLoading) {
            return;
        }
        // Set before subscribing and cleared in both onSuccess and onError, so a resume and a pull
        // that overlap send one request.
        isLoading = true;
        RetrofitUtils.getInstance().getMeServceRetrofit().getNoviceTaskList()
                .compose(loadViewSchTrans(!isShowLoading))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<PageDataBean<TaskItemGroupBean>>() {
                    @Override
                    public void onSuccess(PageDataBean<TaskItemGroupBean> data) {
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        // Cleared and refilled rather than replaced, because the activity's
                        // adapter holds this exact instance.
                        list.clear();

                        if (data.list != null) {
                            list.addAll(data.list);
                        }
                        getView().showTaskList();

                        isLoading = false;
                    }

                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        getView().refresh_layout.finishRefresh(false);
                        // When earlier data is present it stays on screen after a failed refresh;
                        // the error view only replaces an empty or never-loaded list.
                        if (list == null || list.size() == 0) {
                            getView().showNetWorkErrorView();
                        }

                        isLoading = false;
                    }

                    @Override
                    public void onFailed(BaseResponse baseResponse) {
                        // Server-side failures go through onError as well, so they also end the
                        // refresh and reset isLoading.
                        onError(baseResponse.errorMsg);
                    }
                });
    }
}

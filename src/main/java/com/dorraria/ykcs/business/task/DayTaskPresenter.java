/*
 * Fetches the daily task list for DayTaskActivity and performs the post action behind a task
 * button, then updates the shared list and tells the view to redraw. The list field is the one
 * object the activity's adapter reads, so it is created once and afterwards cleared and refilled
 * in place. loadTaskList ignores calls while a request is running; doPost has no such guard.
 * Results are observed on the main thread so the view callbacks can touch widgets.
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

import org.json.JSONException;
import org.json.JSONObject;

public class DayTaskPresenter extends RootPresenter<DayTaskActivity> {

    /**
     * Null until the first successful load; shared with the adapter, so it is not replaced once
     * created.
     */
    public List<TaskItemGroupBean> list;

    /**
     * Set for the span of one request and reset in both onSuccess and onError, so overlapping
     * resume and pull-to-refresh calls collapse into one.
     */
    private boolean isLoading = false;

    public void loadTaskList(final boolean isRefresh) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // The transformer gets !isRefresh: false for pull-to-refresh, true for resume and
        // refresh().
        RetrofitUtils.getInstance().getMeServceRetrofit().getDayTaskList()
                .compose(loadViewSchTrans(!isRefresh))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<PageDataBean<TaskItemGroupBean>>() {
                    @Override
                    public void onSuccess(PageDataBean<TaskItemGroupBean> pageDataBean) {
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        // Cleared and refilled rather than reassigned, so the adapter built over
                        // this list sees the new rows.
                        list.clear();
                        // A null list in the response leaves the list empty, which the view shows
                        // as no data.
                        if (pageDataBean.list != null) {
                            list.addAll(pageDataBean.list);
                        }
                        getView().showTaskList();
                        isLoading = false;
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        getView().refresh_layout.finishRefresh(false);
                        // The error view appears only if nothing has been loaded; otherwise the
                        // old rows stay on screen.
                        if (list == null || list.size() == 0) {
                            getView().showNetWorkErrorView();
                        }
                        isLoading = false;
                    }

                    @Override
                    public void onFailed(BaseResponse basePageReponse) {
                        // Server-side failures take the same path as network errors, using the
                        // response's message.
                        onError(basePageReponse.errorMsg);
                    }
                });

    }

    /**
     * data is the schema's JSON text and must hold a "url" key. If it does not parse or lacks the
     * key, the exception is logged and no request is made.
     */
    public void doPost(final int groupPosition, final int childPosition, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String url = jsonObject.getString("url");
            RetrofitUtils.getInstance().getMeServceRetrofit().doPost(url)
                    .compose(loadViewSchTrans())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpResponseSubscriber<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            // Looks the mission up again by the positions captured when the row
                            // was bound.
                            final TaskItemGroupBean.MissionListBean missionListBean = list.get(groupPosition).getMissionList().get(childPosition);
                            switch (missionListBean.getMissionType()) {
                                case "DailyMission":
                                    missionListBean.setIsFinished(true);
                                    missionListBean.setFinishedButtonText("已签到");
                                    // Setting the count to 1 along with the flag lets a mission
                                    // whose total is 1 meet both parts of the row's completed
                                    // check.
                                    missionListBean.setNum(1);
                                    getView().showTipsDialog("1", "");
                                    TaskItemGroupBean taskItemGroupBean = list.get(list.size() - 1);
                                    // 最后一组的最后一项任务进度加一
                                    TaskItemGroupBean.MissionListBean lastMission = taskItemGroupBean.getMissionList().get(taskItemGroupBean.getMissionList().size() - 1);
                                    lastMission.setNum(lastMission.getNum() + 1);

                                    break;
                                case "GroupDailyMission":
                                    missionListBean.setIsFinished(true);
                                    missionListBean.setFinishedButtonText("已领取");
                                    getView().showTipsDialog("100", "领取成功");
                                    break;
                            }
                            // Other mission types change no fields but still trigger a redraw.
                            getView().taskListAdapter.notifyDataSetChanged();
                        }
                    });


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}

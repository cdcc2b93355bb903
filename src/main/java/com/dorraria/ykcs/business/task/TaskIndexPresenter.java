/*
 * Builds the fixed list of task-type cards for TaskIndexFragment locally, without a network call,
 * and hands it to the view. The list holds types 2, 3 and 4 in that order. Type 1, the novice
 * card, is placed first only when the creation version level is not 1. That gives three or four
 * items, which the fragment's refreshTaskList relies on.
 */
package com.dorraria.ykcs.business.task;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.PageDataBean;
import com.brarilin.framework.core.FBaseListPresenter;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.business.task.bean.TaskTypeBean;

import io.reactivex.Observable;

import java.util.ArrayList;

public class TaskIndexPresenter extends FBaseListPresenter<TaskIndexFragment, TaskTypeBean> {

    public void getTaskTypeList() {
        // A fresh list on each call; the novice card is decided here from the level at call time.
        list = new ArrayList<>();
        if (AppHelper.getCreateVersionLevel() != 1) {
            TaskTypeBean taskTypeBean = new TaskTypeBean();
            taskTypeBean.setTaskType(1);
            taskTypeBean.setTaskTypeName("新手");
            taskTypeBean.setTaskTypeDes("只需补全各种信息，成长值轻松到手！");
            taskTypeBean.setTaskTypeTitle("新手任务简单easy");
            list.add(taskTypeBean);

        }
        TaskTypeBean taskTypeBean1 = new TaskTypeBean();
        taskTypeBean1.setTaskType(2);
        taskTypeBean1.setTaskTypeName("每日");
        taskTypeBean1.setTaskTypeDes("为社群建设添砖加瓦，任务每日24点刷新哦！");
        taskTypeBean1.setTaskTypeTitle("完成各种行为操作");
        list.add(taskTypeBean1);

        TaskTypeBean taskTypeBean2 = new TaskTypeBean();
        taskTypeBean2.setTaskType(3);
        taskTypeBean2.setTaskTypeName("主线");
        taskTypeBean2.setTaskTypeDes("对您的能力做出自动化评测，译界少侠、新贵、高手等你来战！");
        taskTypeBean2.setTaskTypeTitle("完成各种行为操作");
        list.add(taskTypeBean2);

        TaskTypeBean taskTypeBean3 = new TaskTypeBean();
        taskTypeBean3.setTaskType(4);
        taskTypeBean3.setTaskTypeName("活动");
        taskTypeBean3.setTaskTypeDes("精彩不容错过，积极参与，获得大量成长值|");
        taskTypeBean3.setTaskTypeTitle("不定期的福利");
        list.add(taskTypeBean3);
        // The view is notified synchronously, so the fragment's adapter exists as soon as this
        // returns.
        getView().showTaskTypeList();
    }

    @Override
    public Observable<BaseResponse<PageDataBean<TaskTypeBean>>> createObservable() {
        return null;
    }

    @Override
    public void onPageLoadSuc() {

    }
}

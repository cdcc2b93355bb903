/*
 * Runs the phone-based speaking test screen for either the teacher or the ordinary user, deciding
 * at start whether to poll the call status right away or first ask the server for the remaining
 * test time. A positive remaining time starts the view's countdown and schedules a runnable on a
 * main-looper handler that, 10 seconds before the end, turns off exiting and updates the back
 * icon. Call status is polled by querying once and re-posting the query every 5 seconds until the
 * server reports end code 1, 3 or 4. A single retry counter is shared by the time and room-entry
 * requests. Each response handler does nothing once the view is detached.
 */
package com.dorraria.ykcs.business.evaluation.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootPresenter;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.ToastUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.evaluation.bean.EnterSpeakingTestBean;
import com.dorraria.ykcs.business.evaluation.bean.SpeakingAbilityTestRemainBean;
import com.dorraria.ykcs.business.evaluation.bean.SpeakingTestTelephoneEndBean;
import com.dorraria.ykcs.business.evaluation.model.SpeakingAbilityTestModel;
import com.dorraria.ykcs.business.evaluation.view.SpeakingAbilityTestActivity;
import com.dorraria.ykcs.common.bean.EvenBusMessageEvent;

import org.greenrobot.eventbus.EventBus;

public class SpeakingAbilityTestPresenter extends RootPresenter<SpeakingAbilityTestActivity> {

    private Context mContext;
    private SpeakingAbilityTestModel mSpeakingAbilityTestModel;
    private boolean isTeacher; //是否是老师进入
    private String mEvaluationTestId; //测评id
    private boolean mIsStartTest; //是否主动打电话进入
    private boolean mCanExitTest; //是否可以退出测评
    /**
     * Bound to the main looper so both runnables run on the UI thread; both are posted to this one
     * handler, which lets removeCallbacks find them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared by getSpeakingTestTime and judgeOtherHasEnterRoom, and reset to 0 on success or after
     * giving up, so the two retry loops see each other's count if they overlap.
     */
    private int mAttemptTime; //请求次数

    /**
     * In milliseconds: with 60000 ms remaining, the exit lock fires after 50000 ms.
     */
    private static final long UNABLE_EXIT_TIME = 10 * 1000; //倒计时结束前无法退出的时间
    private static final long COUNT_DOWN_TIME = 5 * 1000; //定时器轮询间隙

    public SpeakingAbilityTestPresenter(Context context, SpeakingAbilityTestActivity view) {
        mContext = context;
        attachView(view);
        mSpeakingAbilityTestModel = new SpeakingAbilityTestModel();
    }

    public boolean isTeacher() {
        return isTeacher;
    }

    public boolean isCanExitTest() {
        return mCanExitTest;
    }

    /**
     * A null bundle returns before any field is set, so no request is made and the flags keep
     * their defaults; missing keys read as false or null.
     */
    public void initData(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        mAttemptTime = 0;
        isTeacher = bundle.getBoolean("evaluation_is_teacher");
        mIsStartTest = bundle.getBoolean("speaking_test_is_start");
        mEvaluationTestId = bundle.getString("evaluation_test_id");
        // Exiting starts allowed; only mCancelExitAbleRunnable sets it back to false.
        mCanExitTest = true;
        if (mIsStartTest) {
            //不需要调接口判断在不在测评中，直接开始轮询测评成功状态和测评时间
            getView().changTelephoneingUi();
            startCheckTelephoneFinish();
        } else {
            //调接口判断是否在测评中
            getSpeakingTestTime();
        }
    }

    /**
     * 获取测评时间
     */
    private void getSpeakingTestTime() {
        // The role goes to the server as "1" for teacher and "0" otherwise, the same encoding
        // every request here uses.
        mSpeakingAbilityTestModel.getSpeakingTestTime(mContext, isTeacher ? "1" : "0", mEvaluationTestId, new HttpResponseSubscriber<SpeakingAbilityTestRemainBean>() {
            @Override
            public void onSuccess(SpeakingAbilityTestRemainBean speakingAbilityTestRemainBean) {
                if (getView() != null) {
                    mAttemptTime = 0;
                    if (isTeacher) {
                        // The teacher path ignores isEnterTest; for both roles a remaining time of
                        // zero or less means the appointment has timed out.
                        if (speakingAbilityTestRemainBean.remainingTime > 0) {
                            getView().startCountDown(speakingAbilityTestRemainBean.remainingTime);
                            startCancelExitAble(speakingAbilityTestRemainBean.remainingTime);
                        } else {
                            getView().showAppointmentTimeoutDialog();
                        }
                    } else if (speakingAbilityTestRemainBean.isEnterTest == 1) {
                        if (speakingAbilityTestRemainBean.remainingTime > 0) {
                            getView().startCountDown(speakingAbilityTestRemainBean.remainingTime);
                            startCancelExitAble(speakingAbilityTestRemainBean.remainingTime);
                        } else {
                            getView().showAppointmentTimeoutDialog();
                        }
                    } else {
                        //如果是普通用户进入，..接口isEnterTest == 0,说明老师不在房间 弹框 等待老师
                        getView().showTeacherHasNoEnterDialog();
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (getView() != null) {
                    // The counter goes 0 to 1 to 2 to 3 across retries, so there are at most four
                    // requests in all before the toast is shown and the page closes.
                    if (mAttemptTime < 3) {
                        mAttemptTime = mAttemptTime + 1;
                        getSpeakingTestTime();
                    } else {
                        //如果接口报错，默认关闭当前页面
                        mAttemptTime = 0;
                        ToastUtil.showMessage(R.string.common_net_busy);
                        getView().finishActivity();
                    }
                }
            }

            @Override
            public void onFailed(BaseResponse response) {
                if (getView() != null) {
                    if (mAttemptTime < 3) {
                        mAttemptTime = mAttemptTime + 1;
                        getSpeakingTestTime();
                    } else {
                        //如果接口返回失败，默认关闭当前页面
                        mAttemptTime = 0;
                        ToastUtil.showMessage(response.errorMsg);
                        getView().finishActivity();
                    }
                }
            }
        });
    }

    /**
     * 开启不可退出倒计时
     *
     * @param time 剩余测评时间
     */
    private void startCancelExitAble(long time) {
        // With 10000 ms or less remaining nothing is scheduled, so the exit flag is left as it is;
        // for example, 8000 ms remaining never locks the back button.
        if (time > UNABLE_EXIT_TIME) {
            mHandler.postDelayed(mCancelExitAbleRunnable, time - UNABLE_EXIT_TIME);
        }
    }

    private Runnable mCancelExitAbleRunnable = new Runnable() {
        @Override
        public void run() {
            // Set before the view check so isCanExitTest reports the lock even when the view has
            // already gone.
            mCanExitTest = false;
            if (getView() == null) {
                return;
            }
            getView().changeBackIcon(mCanExitTest); //改为不可退出状态
        }
    };

    /**
     * 移除不可退出倒计时
     *
     */
    public void stoptCancelExitAble() {
        // Only removes a pending lock; once the runnable has run, mCanExitTest stays false.
        mHandler.removeCallbacks(mCancelExitAbleRunnable);
    }

    /**
     * 取消测评或任务
     */
    public void cancleTestOrOrder() {
        // The request is sent even without a view; only the loading UI depends on it.
        if (getView() != null) {
            getView().showLoadingView();
        }
        mSpeakingAbilityTestModel.cancleTestOrOrder(mContext, isTeacher ? "1" : "0", mEvaluationTestId, new HttpResponseSubscriber<String>() {
            @Override
            public void onSuccess(String s) {
                if (getView() != null) {
                    getView().hideLoadingView();
                    if (isTeacher) {
                        // The event string tells other screens which list to reload: orders on the
                        // teacher side, evaluations on the user side.
                        EventBus.getDefault().post(new EvenBusMessageEvent("update_order_data"));
                    } else {
                        EventBus.getDefault().post(new EvenBusMessageEvent("update_evaluation_data"));
                    }
                    if (isTeacher) {
                        ToastUtil.showMessage("已放弃任务");
                    } else {
                        ToastUtil.showMessage("已放弃测评");
                    }
                    getView().finishActivity();
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (getView() != null) {
                    getView().hideLoadingView();
                    ToastUtil.showMessage(R.string.common_net_busy);
                }
            }

            @Override
            public void onFailed(BaseResponse response) {
                if (getView() != null) {
                    getView().hideLoadingView();
                    ToastUtil.showMessage(response.errorMsg);
                }
            }
        });
    }

    /**
     * 判断对方是否进入房间
     *
     */
    public void judgeOtherHasEnterRoom() {
        if (getView() != null) {
            // The back icon is refreshed from the current exit flag before the request, whatever
            // its outcome.
            getView().changeBackIcon(mCanExitTest); //更新返回按钮状态
        }
        mSpeakingAbilityTestModel.judgeOtherHasEnterRoom(mContext, isTeacher ? "1" : "0", mEvaluationTestId, new HttpResponseSubscriber<EnterSpeakingTestBean>() {
            @Override
            public void onSuccess(EnterSpeakingTestBean enterSpeakingTestBean) {
                if (getView() != null) {
                    if (enterSpeakingTestBean.isEnterTest == 1) {
                        // Only isEnterTest == 1 starts polling and the call UI; any other value
                        // shows the wait-timeout dialog.
                        startCheckTelephoneFinish();
                        getView().changTelephoneingUi();
                    } else {
                        getView().showWaitTimeoutDialog();
                    }
                    mAttemptTime = 0;
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (getView() != null) {
                    if (mAttemptTime < 3) {
                        mAttemptTime = mAttemptTime + 1;
                        judgeOtherHasEnterRoom();
                    } else {
                        // After the last retry this path only shows a toast and leaves the page
                        // open, unlike getSpeakingTestTime, which closes it.
                        mAttemptTime = 0;
                        ToastUtil.showMessage(R.string.common_net_busy);
                    }
                }
            }

            @Override
            public void onFailed(BaseResponse response) {
                if (getView() != null) {
                    if (mAttemptTime < 3) {
                        mAttemptTime = mAttemptTime + 1;
                        judgeOtherHasEnterRoom();
                    } else {
                        mAttemptTime = 0;
                        ToastUtil.showMessage(response.errorMsg);
                    }
                }
            }
        });
    }

    /**
     * 轮询状态
     */
    public void startCheckTelephoneFinish() {
        // Queries at once, then posts a runnable that calls this method again, giving one query
        // every 5 seconds; the chain ends only when stopCheckTelephoneFinish removes the pending
        // post.
        checkTelephoneFinish();
        mHandler.postDelayed(mCheckTelephoneFinishRunnable, COUNT_DOWN_TIME);
    }

    public void stopCheckTelephoneFinish() {
        // A request already in flight still delivers its response; this only cancels the next
        // scheduled query.
        mHandler.removeCallbacks(mCheckTelephoneFinishRunnable);
    }

    private Runnable mCheckTelephoneFinishRunnable = new Runnable() {
        @Override
        public void run() {
            startCheckTelephoneFinish();
        }
    };

    /**
     * 查询状态
     */
    public void checkTelephoneFinish() {
        mSpeakingAbilityTestModel.checkTelephoneFinish(mContext, isTeacher ? "1" : "0", mEvaluationTestId, new HttpResponseSubscriber<SpeakingTestTelephoneEndBean>() {
            @Override
            public void onSuccess(SpeakingTestTelephoneEndBean speakingTestTelephoneEndBean) {
                if (getView() != null) {
                    // Code 1 shows the result, and codes 3 and 4 refresh lists and show the
                    // failure dialog with that code; both stop polling, while any other value
                    // leaves it running.
                    switch (speakingTestTelephoneEndBean.isCallEnd){
                        case 1:
                            //测试完成
                            stopCheckTelephoneFinish();
                            getView().showSpeakingTestComplete(speakingTestTelephoneEndBean);
                            break;
                        case 3:
                        case 4:
                            //拨打电话失败或者双方主动挂断
                            stopCheckTelephoneFinish();
                            if (isTeacher){
                                EventBus.getDefault().post(new EvenBusMessageEvent("update_order_data"));
                            }else {
                                EventBus.getDefault().post(new EvenBusMessageEvent("update_evaluation_data"));
                            }
                            getView().showCallTelephoneFailDialog(speakingTestTelephoneEndBean.isCallEnd);
                            break;
                    }
                }
            }

            // Errors and failures are ignored; the next scheduled poll acts as the retry.
            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onFailed(BaseResponse response) {

            }
        });
    }
}

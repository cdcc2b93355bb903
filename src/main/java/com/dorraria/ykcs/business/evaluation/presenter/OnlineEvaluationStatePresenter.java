/*
 * Drives the online evaluation status screen. It fetches the server's evaluation state for the
 * language picked in the view and turns it into a button label, an optional tip and a numeric
 * button state that the view reads back through the getters. `initData` builds the translator's
 * language list first, then requests the state. On success, `dealTestData` checks the three stage
 * results in order: keyword, translation, then speaking. The first stage that needs testing and
 * has status 1 or 2 decides the screen. For one speaking status, a main-thread `Handler` runs a
 * two-step timer that enables the button and later re-queries the server; every new query cancels
 * any pending timer.
 */
package com.dorraria.ykcs.business.evaluation.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootPresenter;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.DateUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.session.TranslatorService;
import com.dorraria.ykcs.business.account.bean.TranslatorInfoBean;
import com.dorraria.ykcs.business.evaluation.bean.EvaluationStateBean;
import com.dorraria.ykcs.business.evaluation.bean.EvaluationStateResultBean;
import com.dorraria.ykcs.business.evaluation.model.OnlineEvaluationStateModel;
import com.dorraria.ykcs.business.evaluation.view.OnlineEvaluationStateActivity;
import com.dorraria.ykcs.common.bean.LanguageBean;

import java.util.ArrayList;

/**
 * * 文件描述：线上测评presenter<br/>
 *
 */
public class OnlineEvaluationStatePresenter extends RootPresenter<OnlineEvaluationStateActivity> {

    private Context mContext;

    private OnlineEvaluationStateModel mOnlineEvaluationStateModel;

    /**
     * Filled only by `initLanguageData` with zero to two entries; a language id that is empty or
     * "0" is skipped.
     */
    private ArrayList<LanguageBean> mLanguageBeans = new ArrayList<>();

    /**
     * Set to null at the start of each `getEvaluationState` call, so the getter returns null until
     * a successful response arrives.
     */
    private EvaluationStateResultBean mEvaluationStateResultBean;

    /**
     * Copied from the `remainingTimes` of whichever stage decided the screen in `dealTestData`;
     * the speaking stage never updates it.
     */
    private int mEvaluationResidueDegree;

    /**
     * Taken from each successful response and passed to the view; when it is above 0, a stage
     * start sets a non-zero button state instead of 0.
     */
    private int mBusType;
    // 测试类型，1、2、3 分别对应三个阶段的测试
    private int mTestType;
    // 按钮的状态
    private int mClickBtState;

    /**
     * Copied from `numOfTime` of the keyword or translation stage that decided the screen; left
     * unchanged when the speaking stage decides.
     */
    private int mCurrentHasEvaluationNum;

    public int getCurrentHasEvaluationNum() {
        return mCurrentHasEvaluationNum;
    }

    public EvaluationStateResultBean getEvaluationStateResultBean() {
        return mEvaluationStateResultBean;
    }

    public int getTestType() {
        return mTestType;
    }

    public int getClickBtState() {
        return mClickBtState;
    }

    public int getEvaluationResidueDegree() {
        return mEvaluationResidueDegree;
    }

    public int getBusType() {
        return mBusType;
    }

    /**
     * The view is attached before the model is created, so `getView()` is usable as soon as the
     * constructor returns.
     */
    public OnlineEvaluationStatePresenter(Context context, OnlineEvaluationStateActivity view) {
        mContext = context;
        attachView(view);
        mOnlineEvaluationStateModel = new OnlineEvaluationStateModel();
    }

    public ArrayList<LanguageBean> getLanguageBeans() {
        return mLanguageBeans;
    }

    /**
     * The language list must be built before the state request, because the view's selected
     * language is read during that request.
     */
    public void initData() {
        initLanguageData();
        getEvaluationState(false);
    }

    /**
     * 初始化语言数据
     */
    private void initLanguageData() {
        // The app-wide translator info is dereferenced directly, so it must be loaded before this
        // screen initialises.
        TranslatorInfoBean translatorInfoBean = MeApplication.instance.getTranslatorInfo();
        if (!TextUtils.isEmpty(translatorInfoBean.firstLanguage) && !"0".equals(translatorInfoBean.firstLanguage)) {
            mLanguageBeans.add(AppHelper.getLanguageById(mContext, translatorInfoBean.firstLanguage));
        }
        if (!TextUtils.isEmpty(translatorInfoBean.secondLanguage) && !"0".equals(translatorInfoBean.secondLanguage)) {
            mLanguageBeans.add(AppHelper.getLanguageById(mContext, translatorInfoBean.secondLanguage));
        }
    }

    /**
     * 获取测评状态
     *
     * @param isShowLoading 是否显示加载框
     */
    public void getEvaluationState(final boolean isShowLoading) {
        // Cleared before the view check, so even an early exit leaves no stale result behind.
        mEvaluationStateResultBean = null;
        LanguageBean selectLanguageBean = getView().getSelectLanguageBean();
        // Without a selected language, no request is made; the screen is closed and a failure
        // message is shown.
        if (selectLanguageBean == null) {
            getView().finishActivity();
            ToastUtil.showMessage(R.string.init_evalution_fail);
            return;
        }
        if (isShowLoading) {
            getView().showLoadingView();
        }
        // Reset to -1 so that a branch in `dealTestData` that sets no state leaves the button
        // state at -1. Both stopped timers are cancelled so that an earlier countdown cannot fire
        // into this refresh.
        mClickBtState = -1;
        stopSpeakingTestCountdown();
        mOnlineEvaluationStateModel.getEvaluationState(mContext, selectLanguageBean.getLangId(),
                new HttpResponseSubscriber<EvaluationStateResultBean>() {
                    @Override
                    public void onSuccess(EvaluationStateResultBean evaluationStateResultBean) {
                        // The response may arrive after the view has detached; in that case
                        // nothing is stored, not even the bus type.
                        if (getView() != null) {
                            if (isShowLoading) {
                                getView().hideLoadingView();
                            }
                            mBusType = evaluationStateResultBean.getBusType();
                            getView().setBusType(mBusType);
                            mEvaluationStateResultBean = evaluationStateResultBean;
                            // An `isPass` of 0 loads the per-stage data, -1 shows the
                            // unable-to-start view, and any other value refreshes the auto-reply
                            // list and the translate level before showing the pass time.
                            if (evaluationStateResultBean.getIsPass() == 0) {
                                getView().loadTestData(mEvaluationStateResultBean.getStagetTestResult());
                                dealTestData();
                            } else if (evaluationStateResultBean.getIsPass() == -1) {
                                getView().showUnableStart();
                            } else {
                                // 获取最新的回复列表
                                TranslatorService.loadAutoReply(mContext, null);
                                TranslatorService.loadTranslateLevel();
                                getView().showHasThroughed(mEvaluationStateResultBean.getPassTime());
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // Like onSuccess, these handlers check for a detached view before using
                        // it.
                        if (isShowLoading && getView() != null) {
                            getView().hideLoadingView();
                        }
                        // The toast is shown whether or not the view is still attached, because it
                        // does not use the view.
                        ToastUtil.showMessage(R.string.common_net_busy);
                    }

                    @Override
                    public void onFailed(BaseResponse baseResponse) {
                        if (isShowLoading && getView() != null) {
                            getView().hideLoadingView();
                        }
                        // Shows the server-supplied error text from the failed response.
                        ToastUtil.showMessage(baseResponse.errorMsg);

                    }
                });
    }

    /**
     * 根据三个阶段的测试状态设置按钮和提示
     */
    private void dealTestData() {
        // Clears any previous tip; the branches below set a new one only where they need one.
        getView().setEvaluationProgreeTips("", false);
        // Reads fixed indexes 0, 1 and 2, so the stage list must hold at least three entries.
        EvaluationStateBean keyWordStageTestResult = mEvaluationStateResultBean.getStagetTestResult().get(0);
        EvaluationStateBean translationStageTestResult = mEvaluationStateResultBean.getStagetTestResult().get(1);
        EvaluationStateBean speakingTestResult = mEvaluationStateResultBean.getStagetTestResult().get(2);
        // Each stage `switch` returns on status 1 or 2. Any other status falls through to the next
        // stage, and in the end to the speaking stage.
        if (keyWordStageTestResult.isNeedTest == 1) {
            switch (keyWordStageTestResult.status) {
                case 1:
                    // With a bus type of 0, the button state becomes 0 and `mTestType` records
                    // stage 1. With a positive bus type, the state is 1 and `mTestType` keeps its
                    // previous value.
                    mClickBtState = mBusType > 0 ? 1 : 0;
                    if (mClickBtState == 0) {
                        mTestType = 1;
                    }
                    getView().setButtionText(mContext.getString(R.string.immediately_start), true);
                    mCurrentHasEvaluationNum = keyWordStageTestResult.numOfTime;
                    mEvaluationResidueDegree = keyWordStageTestResult.remainingTimes;
                    return;
                case 2:
                    // When no attempts remain, the button is disabled, a tip shows the next
                    // allowed date, and the button state stays -1. Otherwise the button is enabled
                    // with state 1.
                    if (keyWordStageTestResult.remainingTimes == 0) {
                        getView().setButtionText(mContext.getString(R.string.renew_evaluation), false);
                        getView().setEvaluationProgreeTips(String.format(mContext.getString(R.string.again_evaluation_time),
                                DateUtil.formLocalTime("yyyy-MM-dd", keyWordStageTestResult.nextTime)), true);
                    } else {
                        getView().setButtionText(mContext.getString(R.string.renew_evaluation), true);
                        getView().setEvaluationProgreeTips("", false);
                        mClickBtState = 1;
                    }
                    mCurrentHasEvaluationNum = keyWordStageTestResult.numOfTime;
                    mEvaluationResidueDegree = keyWordStageTestResult.remainingTimes;
                    return;
                default:
                    break;
            }
        }

        if (translationStageTestResult.isNeedTest == 1) {
            switch (translationStageTestResult.status) {
                case 1:
                    // If the keyword stage also needed testing, this counts as continuing (state
                    // 2). Otherwise it starts the translation stage the same way the keyword stage
                    // starts, with `mTestType` 2 when the bus type is 0.
                    if (keyWordStageTestResult.isNeedTest == 1) {
                        mClickBtState = 2;
                        getView().setButtionText(mContext.getString(R.string.continue_evaluation), true);
                    } else {
                        mClickBtState = mBusType > 0 ? 2 : 0;
                        if (mClickBtState == 0) {
                            mTestType = 2;
                        }
                        getView().setEvaluationProgreeTips(String.format(mContext.getString(R.string.enter_grammar_test),
                                getView().getSelectLanguageBean().getLangName()), true);
                        getView().setButtionText(mContext.getString(R.string.immediately_start), true);
                    }
                    mCurrentHasEvaluationNum = translationStageTestResult.numOfTime;
                    mEvaluationResidueDegree = translationStageTestResult.remainingTimes;
                    return;
                case 2:
                    // Mirrors the keyword stage: zero remaining times disables the button and
                    // shows the next date, and otherwise the button is enabled with state 2.
                    if (translationStageTestResult.remainingTimes == 0) {
                        getView().setButtionText(mContext.getString(R.string.renew_evaluation), false);
                        getView().setEvaluationProgreeTips(String.format(mContext.getString(R.string.again_evaluation_time),
                                DateUtil.formLocalTime("yyyy-MM-dd", translationStageTestResult.nextTime)), true);
                    } else {
                        getView().setButtionText(mContext.getString(R.string.renew_evaluation), true);
                        getView().setEvaluationProgreeTips("", false);
                        mClickBtState = 2;
                    }
                    mCurrentHasEvaluationNum = translationStageTestResult.numOfTime;
                    mEvaluationResidueDegree = translationStageTestResult.remainingTimes;
                    return;
                default:
                    break;
            }
        }

        // Reached only when neither earlier stage returned. A speaking status outside 1 to 6
        // leaves the button text unchanged and the button state at -1.
        switch (speakingTestResult.status) {
            case 1:
                mClickBtState = 3;
                getView().setButtionText(mContext.getString(R.string.continue_evaluation), true);
                break;
            case 2:
                // Statuses 2, 4 and 5 show the appointment-timeout dialog only when `isShow` is 1.
                if (speakingTestResult.isShow == 1) {
                    getView().showAppointmentTimeoutDialog();
                }
                getView().setButtionText(mContext.getString(R.string.renew_evaluation), false);
                getView().setEvaluationProgreeTips(String.format(mContext.getString(R.string.again_evaluation_time),
                        DateUtil.formLocalTime("yyyy-MM-dd", speakingTestResult.nextTime)), true);
                break;
            case 3:
                mClickBtState = 5;
                getView().setButtionText(mContext.getString(R.string.look_evaluation_result), true);
                break;
            case 4:
                if (speakingTestResult.isShow == 1) {
                    getView().showAppointmentTimeoutDialog();
                }

                // A negative `remainingTime` gives state 8. Above five minutes gives state 7 and
                // arms the timer. From zero up to five minutes gives state 4 at once. Example:
                // 420000 ms is above 300000, so state 7 is set and the timer fires after 120000
                // ms.
                if (speakingTestResult.remainingTime < 0) {
                    getView().setButtionText(mContext.getString(R.string.continue_evaluation), true);
                    mClickBtState = 8;
                } else {
                    if (speakingTestResult.remainingTime > SPEAKING_TEST_TIME) {
                        mClickBtState = 7;
                        getView().setButtionText(mContext.getString(R.string.continue_evaluation), true);
                        //到一定时间可以激活
                        startSpeakingTestCountdown(speakingTestResult.remainingTime - SPEAKING_TEST_TIME);
                    } else {
                        mClickBtState = 4;
                        //激活状态
                        getView().setButtionText(mContext.getString(R.string.continue_evaluation), true);
                    }
                }
                break;
            case 5:
                if (speakingTestResult.isShow == 1) {
                    getView().showAppointmentTimeoutDialog();
                }
                // Works like the translation stage start: it continues with state 3 when the
                // translation stage was needed, and otherwise starts with `mTestType` 3 when the
                // bus type is 0.
                if (translationStageTestResult.isNeedTest == 1) {
                    mClickBtState = 3;
                    getView().setButtionText(mContext.getString(R.string.continue_evaluation), true);
                } else {
                    mClickBtState = mBusType > 0 ? 3 : 0;
                    if (mClickBtState == 0) {
                        mTestType = 3;
                    }
                    getView().setButtionText(mContext.getString(R.string.immediately_start), true);
                    getView().setEvaluationProgreeTips(String.format(mContext.getString(R.string.enter_speaking_test),
                            getView().getSelectLanguageBean().getLangName()), true);
                }
                break;
            case 6:
                // The button is enabled with the under-review label, and the tip shows the date
                // formatted from `testTime`.
                getView().setButtionText(mContext.getString(R.string.under_review), true);
                getView().setEvaluationProgreeTips(String.format(mContext.getString(R.string.end_time),
                        DateUtil.formLocalTime("yyyy-MM-dd", speakingTestResult.testTime)), true);
                break;
        }
    }

    /**
     * Bound to the main looper, so both runnables run on the UI thread and can update the view
     * directly.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Five minutes in milliseconds: 5 × 60 × 1000 = 300000.
     */
    private static final long SPEAKING_TEST_TIME = 5 * 60 * 1000;

    /**
     * Only the start runnable is posted here; that runnable then schedules the refresh runnable
     * itself.
     */
    public void startSpeakingTestCountdown(long time) {
        mHandler.postDelayed(mSpeakingTestStartRunable, time);
    }

    /**
     * Cancels both stages of the timer, so calling it at any point leaves nothing pending.
     */
    public void stopSpeakingTestCountdown() {
        mHandler.removeCallbacks(mSpeakingTestStartRunable);
        mHandler.removeCallbacks(mSpeakingTestRunable);
    }

    private Runnable mSpeakingTestStartRunable = new Runnable() {

        @Override
        public void run() {
            // Moves the button from state 7 to 4 when the countdown ends. It then schedules a
            // state refresh after 301000 ms, one second past the five-minute window.
            mClickBtState = 4;
            getView().setButtionText(mContext.getString(R.string.continue_evaluation), true);
            //倒计时自动调接口
            mHandler.postDelayed(mSpeakingTestRunable, SPEAKING_TEST_TIME + 1000);
        }
    };

    private Runnable mSpeakingTestRunable = new Runnable() {

        @Override
        public void run() {
            // Re-queries without a loading dialog. The query first cancels timers and resets the
            // button state, then rebuilds the screen from the new response.
            getEvaluationState(false);
        }
    };


}

/*
 * Loads the user's push preferences from the server, shows them as a do-not-disturb switch plus
 * four category switches, and sends each change back. The shared set mClosePushSettings holds the
 * keys of categories that are turned off and is the source for the category switches.
 * changeDetailUi redraws those switches from the set, and changeNotDisturb disables them while
 * do-not-disturb is on. A click updates the set and the UI first and then calls setPushSetting,
 * whose error and failure callbacks undo the change. getPushSetting runs once from onCreate, after
 * the views are bound.
 */
package com.dorraria.ykcs.business.setting.view;

import android.os.Bundle;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.setting.bean.PushSettingBean;
import com.dorraria.ykcs.common.config.JPushConfig;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * 推送设置页面
 */
public class PushSettingActivity extends RootActivity {

    /**
     * While this is checked, the four category switches below are disabled and shown off.
     */
    @BindView(R.id.push_setting_sw_not_disturb)
    CheckBox mPushSettingSwNotDisturb;

    @BindView(R.id.push_setting_sw_pe_recommend)
    CheckBox mPushSettingSwPeRecommend;

    @BindView(R.id.push_setting_sw_new_translation_task)
    CheckBox mPushSettingSwNewTranslationTask;

    @BindView(R.id.push_setting_sw_new_translation_test_task)
    CheckBox mPushSettingSwNewTranslationTestTask;

    @BindView(R.id.push_setting_sw_new_interpreting_task)
    CheckBox mPushSettingSwNewInterpretingTask;

    /**
     * Keys of closed categories, taken from "Recommend", "WrittenTranslationOrder",
     * "WrittenTranslationTest" and "InterpretationTest". A TreeSet ignores duplicates and iterates
     * in sorted order, so the joined closeList string always has the same order.
     */
    private Set<String> mClosePushSettings = new TreeSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);
        // Views must be bound before getPushSetting, because its callbacks write to the switches.
        ButterKnife.bind(this);
        setTitle(R.string.push_setting_title);
        getPushSetting();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and is given the application context, which stays valid after
        // this activity is gone.
        JPushConfig.getInstance().getServicePushConfig(this.getApplicationContext());
    }

    @OnClick(value = {R.id.push_setting_sw_not_disturb,
            R.id.push_setting_sw_pe_recommend, R.id.push_setting_sw_new_translation_task,
            R.id.push_setting_sw_new_translation_test_task, R.id.push_setting_sw_new_interpreting_task})
    public void onViewClicked(CheckBox switchBar) {
        // A CheckBox toggles itself before its click handler runs, so isChecked() here is the new
        // state the user chose.
        switch (switchBar.getId()) {
            case R.id.push_setting_sw_not_disturb:
                // The UI changes at once and the request goes out afterwards; only the request's
                // error and failure callbacks undo this change.
                changeNotDisturb(mPushSettingSwNotDisturb.isChecked());
                setPushSetting(true, switchBar);
                break;
            case R.id.push_setting_sw_pe_recommend:
                // Turning a switch off adds its key, and turning it on removes it. For example,
                // switching Recommend off with an empty set gives {"Recommend"}, and
                // changeDetailUi then shows that switch off.
                if (switchBar.isChecked() && mClosePushSettings.contains("Recommend")) {
                    mClosePushSettings.remove("Recommend");
                } else {
                    mClosePushSettings.add("Recommend");
                }
                // Redraws from the set so that the switches match what setPushSetting will send.
                changeDetailUi();
                setPushSetting(false, switchBar);
                break;
            case R.id.push_setting_sw_new_translation_task:
                if (switchBar.isChecked() && mClosePushSettings.contains("WrittenTranslationOrder")) {
                    mClosePushSettings.remove("WrittenTranslationOrder");
                } else {
                    mClosePushSettings.add("WrittenTranslationOrder");
                }
                changeDetailUi();
                setPushSetting(false, switchBar);
                break;
            case R.id.push_setting_sw_new_translation_test_task:
                if (switchBar.isChecked() && mClosePushSettings.contains("WrittenTranslationTest")) {
                    mClosePushSettings.remove("WrittenTranslationTest");
                } else {
                    mClosePushSettings.add("WrittenTranslationTest");
                }
                changeDetailUi();
                setPushSetting(false, switchBar);
                break;
            case R.id.push_setting_sw_new_interpreting_task:
                if (switchBar.isChecked() && mClosePushSettings.contains("InterpretationTest")) {
                    mClosePushSettings.remove("InterpretationTest");
                } else {
                    mClosePushSettings.add("InterpretationTest");
                }
                changeDetailUi();
                setPushSetting(false, switchBar);
                break;
        }

    }


    /**
     * 改变消息免打扰UI
     *
     * @param isNotDisturb true 免打扰  false 不免打扰
     */
    private void changeNotDisturb(boolean isNotDisturb) {
        // Disabled category switches cannot be tapped, so the set does not change through clicks
        // while do-not-disturb is on.
        mPushSettingSwPeRecommend.setEnabled(!isNotDisturb);
        mPushSettingSwNewTranslationTask.setEnabled(!isNotDisturb);
        mPushSettingSwNewTranslationTestTask.setEnabled(!isNotDisturb);
        mPushSettingSwNewInterpretingTask.setEnabled(!isNotDisturb);
        // setChecked does not fire the OnClick handler, so these redraws send no request.
        mPushSettingSwNotDisturb.setChecked(isNotDisturb);
        // Showing the categories off leaves mClosePushSettings untouched, so turning
        // do-not-disturb off restores each category's earlier state through changeDetailUi.
        if (isNotDisturb) {
            mPushSettingSwPeRecommend.setChecked(false);
            mPushSettingSwNewTranslationTask.setChecked(false);
            mPushSettingSwNewTranslationTestTask.setChecked(false);
            mPushSettingSwNewInterpretingTask.setChecked(false);
        } else {
            changeDetailUi();
        }
    }

    /**
     * 改变单个的开关UI
     */
    private void changeDetailUi() {
        // A switch is on exactly when its key is absent from the set.
        mPushSettingSwPeRecommend.setChecked(!mClosePushSettings.contains("Recommend"));
        mPushSettingSwNewTranslationTask.setChecked(!mClosePushSettings.contains("WrittenTranslationOrder"));
        mPushSettingSwNewTranslationTestTask.setChecked(!mClosePushSettings.contains("WrittenTranslationTest"));
        mPushSettingSwNewInterpretingTask.setChecked(!mClosePushSettings.contains("InterpretationTest"));
    }

    /**
     * The loading view shown here is hidden in each of the three callbacks, so every outcome of
     * the request ends it.
     */
    private void getPushSetting() {
        showLoadingView();
        RetrofitUtils.getInstance()
                .getMeServceRetrofit()
                .getPushSetting()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()) //io线程进行网络请求
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()) //主线程处理请求结果
                .subscribe(new HttpResponseSubscriber<PushSettingBean>() {

                    @Override
                    public void onSuccess(PushSettingBean body) {
                        // Server keys are added to the existing set rather than replacing it, and
                        // duplicates collapse. The set is filled before changeNotDisturb runs,
                        // because its off branch draws the switches from the set.
                        mClosePushSettings.addAll(body.closeList);
                        changeNotDisturb(body.isDoNotDisturb);
                        hideLoadingView();
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        hideLoadingView();
                    }

                    @Override
                    public void onFailed(BaseResponse body) {
                        super.onFailed(body);
                        hideLoadingView();
                    }
                });
    }

    /**
     * 推送设置
     *
     * @param isNotDisturb true 是免打扰的请求   false  非免打扰
     * @param switchBar    点击的开关
     */
    private void setPushSetting(final boolean isNotDisturb, final CheckBox switchBar) {
        HashMap<String, String> reqMap = new HashMap<>();
        // isSetDND tells the server which part is being set: "true" sends only isDoNotDisturb, and
        // "false" sends only closeList.
        reqMap.put("isSetDND", "" + isNotDisturb);
        if (isNotDisturb) {
            reqMap.put("isDoNotDisturb", "" + mPushSettingSwNotDisturb.isChecked());
        } else {
            String closeList = "";
            // closeList stays the empty string while do-not-disturb is on or nothing is closed;
            // otherwise it holds the sorted keys joined by commas.
            if (!mPushSettingSwNotDisturb.isChecked() && mClosePushSettings.size() > 0) {
                StringBuilder closeListBuilder = new StringBuilder();
                Iterator<String> closeListIterator = mClosePushSettings.iterator();
                String iteratorValue;
                while (closeListIterator.hasNext()) {
                    iteratorValue = closeListIterator.next();
                    closeListBuilder.append(iteratorValue + ",");
                }
                // Drops the trailing comma; the size check above guarantees that at least one key
                // was appended. For example, {"Recommend","WrittenTranslationTest"} builds
                // "Recommend,WrittenTranslationTest," and sends
                // "Recommend,WrittenTranslationTest".
                closeList = closeListBuilder.substring(0, closeListBuilder.length() - 1);
            }
            reqMap.put("closeList", closeList);
        }
        showLoadingView();
        RetrofitUtils.getInstance()
                .getMeServceRetrofit()
                .setPushSetting(reqMap)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()) //io线程进行网络请求
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()) //主线程处理请求结果
                .subscribe(new HttpResponseSubscriber<PushSettingBean>() {

                    @Override
                    public void onSuccess(PushSettingBean body) {
                        // For a do-not-disturb request the server's returned value is applied. For
                        // a category request the UI already shows the change, so nothing is
                        // redrawn.
                        if (isNotDisturb) {
                            changeNotDisturb(body.isDoNotDisturb);
                        }
                        hideLoadingView();
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        // Undoes the click with the mirror of onViewClicked's condition. If the
                        // user switched a category off (now unchecked, key present), the key is
                        // removed again and the switch returns to on; if the user switched it on,
                        // the key is put back.
                        if (!isNotDisturb) {
                            switch (switchBar.getId()) {
                                case R.id.push_setting_sw_pe_recommend:
                                    if (!switchBar.isChecked() && mClosePushSettings.contains("Recommend")) {
                                        mClosePushSettings.remove("Recommend");
                                    } else {
                                        mClosePushSettings.add("Recommend");
                                    }
                                    changeDetailUi();
                                    break;
                                case R.id.push_setting_sw_new_translation_task:
                                    if (!switchBar.isChecked() && mClosePushSettings.contains("WrittenTranslationOrder")) {
                                        mClosePushSettings.remove("WrittenTranslationOrder");
                                    } else {
                                        mClosePushSettings.add("WrittenTranslationOrder");
                                    }
                                    changeDetailUi();
                                    break;
                                case R.id.push_setting_sw_new_translation_test_task:
                                    if (!switchBar.isChecked() && mClosePushSettings.contains("WrittenTranslationTest")) {
                                        mClosePushSettings.remove("WrittenTranslationTest");
                                    } else {
                                        mClosePushSettings.add("WrittenTranslationTest");
                                    }
                                    changeDetailUi();
                                    break;
                                case R.id.push_setting_sw_new_interpreting_task:
                                    if (!switchBar.isChecked() && mClosePushSettings.contains("InterpretationTest")) {
                                        mClosePushSettings.remove("InterpretationTest");
                                    } else {
                                        mClosePushSettings.add("InterpretationTest");
                                    }
                                    changeDetailUi();
                                    break;
                            }
                        } else {
                            // Flips the do-not-disturb switch back to its state before the click
                            // and reapplies the matching enabled and checked state to the category
                            // switches.
                            switchBar.setChecked(!switchBar.isChecked());
                            changeNotDisturb(switchBar.isChecked());
                        }
                        hideLoadingView();
                    }

                    @Override
                    public void onFailed(BaseResponse body) {
                        super.onFailed(body);
                        // The same rollback as onError, run when the server rejects the request,
                        // so the UI returns to its pre-click state whichever way the request
                        // fails.
                        if (!isNotDisturb) {
                            switch (switchBar.getId()) {
                                case R.id.push_setting_sw_pe_recommend:
                                    if (!switchBar.isChecked() && mClosePushSettings.contains("Recommend")) {
                                        mClosePushSettings.remove("Recommend");
                                    } else {
                                        mClosePushSettings.add("Recommend");
                                    }
                                    changeDetailUi();
                                    break;
                                case R.id.push_setting_sw_new_translation_task:
                                    if (!switchBar.isChecked() && mClosePushSettings.contains("WrittenTranslationOrder")) {
                                        mClosePushSettings.remove("WrittenTranslationOrder");
                                    } else {
                                        mClosePushSettings.add("WrittenTranslationOrder");
                                    }
                                    changeDetailUi();
                                    break;
                                case R.id.push_setting_sw_new_translation_test_task:
                                    if (!switchBar.isChecked() && mClosePushSettings.contains("WrittenTranslationTest")) {
                                        mClosePushSettings.remove("WrittenTranslationTest");
                                    } else {
                                        mClosePushSettings.add("WrittenTranslationTest");
                                    }
                                    changeDetailUi();
                                    break;
                                case R.id.push_setting_sw_new_interpreting_task:
                                    if (!switchBar.isChecked() && mClosePushSettings.contains("InterpretationTest")) {
                                        mClosePushSettings.remove("InterpretationTest");
                                    } else {
                                        mClosePushSettings.add("InterpretationTest");
                                    }
                                    changeDetailUi();
                                    break;
                            }
                        } else {
                            switchBar.setChecked(!switchBar.isChecked());
                            changeNotDisturb(switchBar.isChecked());
                        }
                        hideLoadingView();
                    }
                });
    }

    /**
     * No presenter is used; requests are made directly from this activity.
     */
    @Override
    protected void createPresenter() {
    }

}

/*
 * Receives broadcasts from the JPush push library. Most actions are only logged; a tap on a
 * notification is the one action that leads to navigation. That tap goes to pareseJson, which
 * reads the push's extra JSON string into a SchamaBean and picks a branch by its type string. Each
 * branch parses the type-specific data payload with the shared Gson instance and starts the
 * matching screen through openActivity, openWebActivity or a screen's own start method. The
 * activity stack kept by AppManager decides whether the app counts as running and which screen is
 * on top, and both of these gate several branches.
 */
package com.dorraria.ykcs.business.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brarilin.framework.app.AppManager;
import com.brarilin.framework.utils.LogUtils;
import com.brarilin.framework.utils.SystemUtil;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.session.TranslatorService;
import com.dorraria.ykcs.business.account.view.LoginActivity;
import com.dorraria.ykcs.business.association.ChanceOderDetailActivity;
import com.dorraria.ykcs.business.association.information.ArticleDetailActivity;
import com.dorraria.ykcs.business.association.information.FullScreenPlayVideoActivity;
import com.dorraria.ykcs.business.evaluation.view.SpeakingAbilityTestActivity;
import com.dorraria.ykcs.business.evaluation.view.SpeakingAbilityTestFailActivity;
import com.dorraria.ykcs.business.evaluation.view.SpeakingAbilityTestSuccessActivity;
import com.dorraria.ykcs.business.im.view.AliIMActivity;
import com.dorraria.ykcs.business.im.view.TeIMActivity;
import com.dorraria.ykcs.business.im.view.DorrariaBoxActivity;
import com.dorraria.ykcs.business.main.view.FocusActivity;
import com.dorraria.ykcs.business.main.view.MainActivity;
import com.dorraria.ykcs.business.mine.mymessage.bean.MyChanceTaskBean;
import com.dorraria.ykcs.business.mine.mymessage.bean.OtherInfoBean;
import com.dorraria.ykcs.business.mine.mymessage.bean.PushArticalBean;
import com.dorraria.ykcs.business.mine.mymessage.bean.PushH5MessageBean;
import com.dorraria.ykcs.business.mine.mymessage.bean.SchamaBean;
import com.dorraria.ykcs.business.mine.mymessage.view.MyMessageActivity;
import com.dorraria.ykcs.business.splash.EmptyActivity;
import com.dorraria.ykcs.business.splash.SplashActivity;
import com.dorraria.ykcs.business.test.view.InterpretationTestChoiceActivity;
import com.dorraria.ykcs.business.userinfo.view.EditInfoActivity;
import com.dorraria.ykcs.business.userinfo.view.TranslatorInfoActivity;
import com.dorraria.ykcs.common.bean.OnlineTestNotifyBean;
import com.dorraria.ykcs.common.ui.CommonWebActivity;

public class MyDefaultJpushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    /**
     * One Gson instance, created in the constructor, is reused for every parse in pareseJson.
     */
    private Gson mGson;

    public MyDefaultJpushReceiver () {
        mGson = new Gson();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Actions are matched by string equality against intent.getAction(), so a null or unknown
        // action falls through every branch to the final log line.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            LogUtils.i(TAG, "[JpushReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            LogUtils.i(TAG, "[JpushReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            LogUtils.i(TAG, "[JpushReceiver] 接收到推送下来的自定义消息EXTRA_TITLE: " + bundle.getString("cn.jpush.android.TITLE"));
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            LogUtils.i(TAG, "[JpushReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            LogUtils.i(TAG, "[JpushReceiver] 用户点击打开了通知");
            // Only this branch can start a screen; every other branch just logs.
            pareseJson(context, bundle);
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            LogUtils.i(TAG, "[JpushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
        } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Reads false when the extra is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE",false);
            LogUtils.i(TAG, "[JpushReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
            LogUtils.i(TAG, "[JpushReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    private void pareseJson (Context context, Bundle bundle) {
        // When there is no activity stack, or it is empty, the app is treated as not running, so
        // the splash screen starts and the push payload is dropped rather than routed.
        if (judgeAppIsExit()) {
            openActivity(context, SplashActivity.class);
            return;
        }

        // The routing payload is the EXTRA string; a null bundle or an empty string ends handling
        // with nothing opened.
        if (null == bundle) return;
        String content = bundle.getString("cn.jpush.android.EXTRA");
        if(TextUtils.isEmpty(content))
            return;
        // Any exception in the routing below, such as malformed JSON or a non-numeric fileSize, is
        // caught at the end and only logged.
        try{
            final SchamaBean schamaBean = mGson.fromJson(content, SchamaBean.class);
            // data holds the type-specific payload as a JSON string, which each branch parses into
            // its own bean.
            final String data = schamaBean.data;

            // When the top activity is one of the three chat screens, the tap is ignored for every
            // push type; the check compares fully qualified class names.
            if (AppManager.getInstance().getTopActivity().getClass().getName().equals(TeIMActivity.class.getName()) ||
                    AppManager.getInstance().getTopActivity().getClass().getName().equals(DorrariaBoxActivity.class.getName()) ||
                    AppManager.getInstance().getTopActivity().getClass().getName().equals(AliIMActivity.class.getName())) {
                return;
            }

            // Branches test the type string in order, and an unrecognized or null type reaches the
            // final else.
            if ("web".equals(schamaBean.type)) {
                PushH5MessageBean pushH5MessageBean = mGson.fromJson(schamaBean.getData(), PushH5MessageBean.class);
                // The URL is not loaded as received: openWebActivity first passes it through
                // AppHelper.buildUrl.
                openWebActivity(context, pushH5MessageBean.getUrl());
            }
            else if ("onlineTest".equals(schamaBean.getType())) {
                // Without a session the login screen opens instead of any test screen.
                if (AppHelper.isLoggedIn(context)) {
                    // An empty data payload falls back to the message list.
                    if (TextUtils.isEmpty(data)) {
                        openActivity(context, MyMessageActivity.class);
                    }else {
                        OnlineTestNotifyBean onlineTestNotifyBean = mGson.fromJson(data, OnlineTestNotifyBean.class);
                        // The inner type picks the notice: 1 is a speaking-ability result and 2 is
                        // a test request; any other value matches no case and opens nothing.
                        switch (onlineTestNotifyBean.type) {
                            //口语能力认证结果通知结果
                            case 1:
                                final Bundle resultBundle = new Bundle();
                                // The whole notify bean goes to the result screen as a Parcelable
                                // under test_result, nested inside the bundle extra that
                                // openActivity adds.
                                resultBundle.putParcelable("test_result", onlineTestNotifyBean);

                                TranslatorService.loadTranslatorInfo(null);

                                // Only isPass equal to 1 opens the success screen; any other
                                // value, for example 0, opens the failure screen.
                                if(onlineTestNotifyBean.isPass == 1){
                                    openActivity(context, resultBundle, SpeakingAbilityTestSuccessActivity.class);
                                } else{
                                    openActivity(context, resultBundle, SpeakingAbilityTestFailActivity.class);
                                }
                                break;
                            //线上口译测试请求
                            case 2:
                                // A request that arrives while the speaking test is on top is
                                // dropped.
                                if (AppManager.getInstance().getTopActivity().getClass().getName().equals(SpeakingAbilityTestActivity.class.getName()))
                                    break;

                                // If the choice screen is already on top, it is not opened again;
                                // EmptyActivity starts only when SystemUtil reports the app is in
                                // the background.
                                if (AppManager.getInstance().getTopActivity().getClass().getName().equals(InterpretationTestChoiceActivity.class.getName())) {
                                    if (SystemUtil.isBackground(context)) {
                                        openActivity(context, EmptyActivity.class);
                                    }
                                    break;
                                }

                                final Bundle testBundle = new Bundle();
                                // The notice's language is passed under lanId.
                                testBundle.putString("lanId", onlineTestNotifyBean.language);
                                openActivity(context, testBundle, InterpretationTestChoiceActivity.class);
                                break;
                        }
                    }
                }else{
                    openActivity(context, LoginActivity.class);
                }
            }
            else if ("onlineTestIndex".equals(schamaBean.getType())) {
                if (AppHelper.isLoggedIn(context)) {
                    // These checks search the whole stack by canonical class name, not just the
                    // top activity.
                    boolean speakingTestRunning = AppManager.getInstance().isActivityRunning(SpeakingAbilityTestActivity.class.getCanonicalName());
                    boolean choiceTestRunning = AppManager.getInstance().isActivityRunning(InterpretationTestChoiceActivity.class.getCanonicalName());
                    // Each of the two test screens that is running is finished before the choice
                    // screen opens.
                    if (speakingTestRunning) {
                        //结束页面
                        AppManager.getInstance().finishActivity(SpeakingAbilityTestActivity.class);
                    }
                    if (choiceTestRunning) {
                        AppManager.getInstance().finishActivity(InterpretationTestChoiceActivity.class);
                    }
                    // Opens in every logged-in case, after any earlier instances have been
                    // finished.
                    openActivity(context, InterpretationTestChoiceActivity.class);
                }else{
                    openActivity(context, LoginActivity.class);
                }
            }
            else if ("artical".equals(schamaBean.getType())) {
                // Article and comment pushes both parse into PushArticalBean and pass articalId
                // under the articleId key.
                PushArticalBean pushH5MessageBean = mGson.fromJson(data, PushArticalBean.class);
                final Bundle paramsBundle = new Bundle();
                paramsBundle.putString("articleId", pushH5MessageBean.articalId);
                // articleType "4" goes to the full-screen video player, which needs videoUrl and
                // fileSize parsed to a long; for example "2048" becomes 2048L, while a non-numeric
                // value throws and is logged by the catch.
                if ("4".equals(pushH5MessageBean.articleType)) {
                    FullScreenPlayVideoActivity.enterVideoArticleDetail(context, pushH5MessageBean.videoUrl, Long.parseLong(pushH5MessageBean.fileSize), paramsBundle, true);
                } else {
                    openActivity(context, paramsBundle, ArticleDetailActivity.class);
                }
            }
            else if ("comment".equals(schamaBean.getType())) {
                PushArticalBean pushH5MessageBean = mGson.fromJson(data, PushArticalBean.class);
                final Bundle paramsBundle = new Bundle();
                paramsBundle.putString("articleId", pushH5MessageBean.articalId);
                // Same routing as the article branch, with scrollComment set to true as the only
                // addition.
                paramsBundle.putBoolean("scrollComment", true);
                if ("4".equals(pushH5MessageBean.articleType)) {
                    FullScreenPlayVideoActivity.enterVideoArticleDetail(context, pushH5MessageBean.videoUrl, Long.parseLong(pushH5MessageBean.fileSize), paramsBundle, true);
                } else {
                    openActivity(context, paramsBundle, ArticleDetailActivity.class);
                }
            }
            else if ("personalHomepage".equals(schamaBean.getType())) {
                OtherInfoBean otherInfoBean = mGson.fromJson(data, OtherInfoBean.class);
                Bundle paramsBundle = new Bundle();
                // The translator id is passed under search_user_info, and this branch has no login
                // check.
                paramsBundle.putString("search_user_info", otherInfoBean.translatorId);
                openActivity(context, paramsBundle, TranslatorInfoActivity.class);
            }
            else if ("setBaseInfo".equals(schamaBean.getType())) {
                if (AppHelper.isLoggedIn(context)) {
                    openActivity(context, EditInfoActivity.class);
                }else{
                    openActivity(context, LoginActivity.class);
                }
            }
            else if ("workList".equals(schamaBean.getType())) {
                MyChanceTaskBean myChanceTaskBean = mGson.fromJson(data, MyChanceTaskBean.class);
                // The intent is built here rather than through openActivity, so taskId is a
                // top-level extra and not nested in a bundle extra.
                Intent workDetailIntent = new Intent(context, ChanceOderDetailActivity.class);
                workDetailIntent.putExtra("taskId", myChanceTaskBean.taskId);
                workDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(workDetailIntent);
            }
            else if ("indexFollow".equals(schamaBean.getType())) {
                FocusActivity.startFocusActivity(context);
            }
            else if ("communityDiscovery".equals(schamaBean.getType())) {
                MainActivity.startMainActivity(context, 1, 0);
            }
            else if ("invite".equals(schamaBean.getType())) {
                // invite opens the same screen as an unrecognized type.
                openActivity(context, EmptyActivity.class);
            }
            else{
                openActivity(context, EmptyActivity.class);
            }
        }catch (Exception e){
            LogUtils.i(TAG, "gson数据转失败" + e.toString());
        }
    }

    /**
     * Returns true when AppManager's stack is null or has size 0, and false as soon as it holds
     * any activity.
     */
    private boolean judgeAppIsExit () {
        boolean isExist;
        if (null == AppManager.getInstance().getStack() || AppManager.getInstance().getStack().size() == 0) {
            isExist = true;
        }else {
            isExist = false;
        }
        return isExist;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the receiver's context is not an activity;
     * without it startActivity throws.
     */
    private void openActivity (Context context, Class cls) {
        Intent intent = new Intent(context, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The given bundle travels as one extra named bundle, so target screens read their values from
     * that nested Bundle rather than from top-level extras.
     */
    private void openActivity (Context context, Bundle bundle, Class cls) {
        Intent intent = new Intent(context, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    private void openWebActivity (Context context, String url) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        // The URL goes through AppHelper.buildUrl, with null and true as the other arguments,
        // before it is stored under web_url.
        bundle.putString("web_url", AppHelper.buildUrl(context, url, null, true));
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

}

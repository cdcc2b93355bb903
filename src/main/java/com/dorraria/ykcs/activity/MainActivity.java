/*
 * Drives the main menu screen: one click listener routes each menu view to another screen, and the
 * target depends on the user type, so customers and unknown users go to login, and unbound
 * third-party users to register-bind, first. onActivityResult picks up those detours, resuming the
 * activity entrance through isBackGotoActivity or opening the verification screen by the auth
 * state stored in SPManage. Creation starts the activity-banner fetch, dictionary loading, push
 * alias registration, the update prompt and the first-share post. Each resume redraws the account
 * name and auth badge, refreshing the auth state from the server first when needed.
 */
package com.dorraria.ykcs.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.jobs.JobsActivity;
import com.dorraria.ykcs.activity.mymsg.MyMsgActivity;
import com.dorraria.ykcs.activity.mystory.RecordListActivity;
import com.dorraria.ykcs.activity.news.NewsActivity;
import com.dorraria.ykcs.activity.news.WebViewActivity;
import com.dorraria.ykcs.activity.setting.SettingActivity;
import com.dorraria.ykcs.ui.task.CheckActivity;
import com.dorraria.ykcs.activity.task.TaskListTabhostActivity;
import com.dorraria.ykcs.activity.user.UserActivity;
import com.dorraria.ykcs.activity.word.WordWebViewActivity;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.ActivityOut;
import com.dorraria.ykcs.http.apibean.CheckApkOut;
import com.dorraria.ykcs.http.apibean.MainAuthOut;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.utils.AccessTokenKeeper;
import com.dorraria.ykcs.utils.AppManagerUtil;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.LocationUitl;
import com.dorraria.ykcs.utils.LogUitl;
import com.dorraria.ykcs.utils.UpdateUtils;
import com.dorraria.ykcs.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MainActivity extends BaseActivity {

    /**
     * Constant switch between two auth flows. Being true, taps on the auth view go to
     * userAuthClickModify, and onActivityResult takes its first branch, which opens CheckActivity
     * with an isEdit extra for every state 0 to 3 instead of disabling the auth view for states 1
     * and 2.
     */
    private static final Boolean ISOPEN = true;

    /**
     * Request codes given to startActivityForResult. TO_LOGIN_CHECK and TO_REGSTERBIND_CHECK mark
     * detours started from the auth view, and TO_CHECK marks the verification screen.
     * onActivityResult has no case of its own for TO_CHECK, so an OK result with it only redraws
     * the menu.
     */
    public final static int TO_CHECK = 22;
    public final static int TO_LOGIN_CHECK = 20;
    public final static int TO_REGSTERBIND_CHECK = 21;

    private TextView userAccount; // 用户登录账号
    private TextView userAuth; // 用户认证
    private TextView menuTask; // 菜单--任务列表
    private TextView menuMystory; // 菜单--手机录音
    private TextView menuNews; // 菜单--新闻资讯
    private TextView menuJobs; // 菜单--翻译招聘
    private TextView menuWord; // 菜单--词典cat
    private TextView menuMymsg; // 菜单--我的消息
    private TextView mentSetting; // 菜单--设置
    private ImageView mUserLogo; // 登录--用户头像
    private TextView activityEntrance; // 活动入口

    private ImageView defaultLogo; // 默认用户头像

    /**
     * Set when activityClick had to send the user to login or register-bind, so that an OK result
     * for TO_LOGIN or TO_REGSTERBIND re-runs activityClick and lands on the activity page. It is
     * cleared when the user can go straight there, or when the detour returns without RESULT_OK.
     */
    private boolean isBackGotoActivity = false;

    /**
     * Activity banner data filled in by checkActivityTask. Until that task succeeds these stay
     * null, and activityClick passes null extras to WebViewActivity.
     */
    private String title;
    private String weburl;
    private String shareInfo;
    private String shareUrl;

    /**
     * Request body posted by checkActivityTask. It is reset to an empty string in onCreate before
     * the task starts.
     */
    private String info = "";

    private String TAG = "MainActivity";

    // 监听事件
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            // One listener serves every view registered in onCreate and dispatches on the view id.
            // The default avatar, the loaded avatar and the account name all lead to userClick.
            switch (v.getId()) {
                case R.id.menu_default_logo: // 默认用户头像
                    userClick();
                    break;
                case R.id.menu_logo: // 用户登录头像
                    userClick();
                    break;
                case R.id.menu_userAccount: // 用户登录账号
                    userClick();
                    break;
                case R.id.menu_userAuth: // 用户认证
                    // ISOPEN is the constant true, so this always takes userAuthClickModify.
                    if(ISOPEN)userAuthClickModify();
                    else userAuthClick();
                    break;
                case R.id.ment_setting: // 菜单--设置
                    startActivity(new Intent(MainActivity.this,SettingActivity.class));
                    // Settings replaces this screen. Because this instance finishes, leaving
                    // settings does not return to it.
                    finish();
                    break;
                case R.id.menu_mystory: // 菜单--手机录音列表
                     intent = new Intent();
                    intent.setClass(MainActivity.this, RecordListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.menu_task: // 菜单--任务列表
                     intent = new Intent();
                    intent.setClass(MainActivity.this, TaskListTabhostActivity.class);
                    startActivity(intent);
                    break;
                case R.id.menu_news: // 菜单--新闻资讯列表
                     intent = new Intent();
                    intent.setClass(MainActivity.this, NewsActivity.class);
                    startActivity(intent);
                    break;
                case R.id.menu_jobs: // 菜单--翻译招聘
                    intent = new Intent();
                    intent.setClass(MainActivity.this, JobsActivity.class);
                    startActivity(intent);
                    break;
                case R.id.menu_word: // 菜单--词典查询
                    Intent myintent = new Intent(MainActivity.this,WordWebViewActivity.class);
                    startActivity(myintent);
                    // The dictionary screen also finishes this one. The other list screens are
                    // pushed on top and return here through onResume.
                    finish();
                    break;
                case R.id.menu_mymsg: // 菜单--我的消息列表
                    intent = new Intent();
                    intent.setClass(MainActivity.this, MyMsgActivity.class);
                    startActivity(intent);
                    break;
                case R.id.activity_entrance: // 活动入口
                    activityClick();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 活动入口点击判断身份，跳转
     */
    public void activityClick() {
        // Three outcomes. Translators and bound third-party users open the activity page directly
        // with the banner extras. Customers and any other type go to login, and unbound
        // third-party users go to register-bind; both detours set isBackGotoActivity so that
        // onActivityResult retries this method after a successful return.
        BaseActivity.UserType userType = getUserType();
        if (userType == BaseActivity.UserType.CUSTOMER) { // 去登录
            startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), TO_LOGIN);
            // The flag is set after the launch call, but the result is delivered later on the main
            // thread, so the flag is already in place when it arrives.
            isBackGotoActivity = true;
        } else if (userType == BaseActivity.UserType.TRANSLATOR) { // 进活动页
            startActivity(new Intent(MainActivity.this, WebViewActivity.class)
                    .putExtra("title", title).putExtra("weburl", weburl).putExtra("shareInfo", shareInfo)
                    .putExtra("shareUrl", shareUrl));
            isBackGotoActivity = false;
        } else if (userType == BaseActivity.UserType.BIND_3P) { // 进活动页
            startActivity(new Intent(MainActivity.this, WebViewActivity.class)
                    .putExtra("title", title).putExtra("weburl", weburl).putExtra("shareInfo", shareInfo)
                    .putExtra("shareUrl", shareUrl));
            isBackGotoActivity = false;
        } else if (userType == BaseActivity.UserType.UNBIND_3P) { // 跳转－>注册绑定
            startActivityForResult(new Intent(MainActivity.this, RegisterBindActivity.class), TO_REGSTERBIND);
            isBackGotoActivity = true;
        } else {
            startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), TO_LOGIN);
            isBackGotoActivity = true;
        }
    }

    /**
     * 用户认证点击判断身份，跳转
     */
    public void userAuthClick() {
        // Called from the click listener only when ISOPEN is false. States 0 and 3 open
        // CheckActivity without an isEdit extra, while states 1 and 2 just make the auth view
        // unclickable.
        BaseActivity.UserType userType = getUserType();
        if (userType == BaseActivity.UserType.CUSTOMER) { // 去登录
            startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), TO_LOGIN_CHECK);
        } else if (userType == BaseActivity.UserType.TRANSLATOR
                || userType == BaseActivity.UserType.BIND_3P) { // 跳转－>完善个人信息
            // The stored auth state must parse as an integer; a non-numeric value throws from
            // Integer.valueOf. A value outside 0 to 3 matches no case, so nothing is started.
            switch (Integer.valueOf(SPManage.getUserAuth(this))) {
                case 0:// 0：未通过认证(部分字段缺失)
                    startActivityForResult(new Intent(MainActivity.this, CheckActivity.class).putExtra(
                            "MainActivity", true), TO_CHECK);
                    break;
                case 1:// 1：已通过认证(证件号码、证件正反面、手持证件照、个人全身照、资格证书 都填写，和平台任务评级无关，审核通过就行)
                    userAuth.setClickable(false);
                    break;
                case 2:// 2：认证审核中(证件号码、证件正反面、手持证件照、个人全身照、资格证书 都填写，和平台任务评级无关)
                    userAuth.setClickable(false);
                    break;
                case 3:// 3：审核未通过
                    startActivityForResult(new Intent(MainActivity.this, CheckActivity.class).putExtra(
                            "MainActivity", true), TO_CHECK);
                    break;
            }
        } else if (userType == BaseActivity.UserType.UNBIND_3P) { // 跳转－>注册绑定
            startActivityForResult(new Intent(MainActivity.this, RegisterBindActivity.class),
                    TO_REGSTERBIND_CHECK);
        } else {
            startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), TO_LOGIN_CHECK);
        }
    }

    /**
     * 用户认证点击判断身份，跳转
     */
    public void userAuthClickModify() {
        // Same routing by user type as userAuthClick, except that every state 0 to 3 opens
        // CheckActivity: states 0 and 3 with isEdit true, states 1 and 2 with isEdit false.
        // Example: stored state "2" opens CheckActivity with isEdit false under request code
        // TO_CHECK.
        BaseActivity.UserType userType = getUserType();
        if (userType == BaseActivity.UserType.CUSTOMER) { // 去登录
            // The login detour uses TO_LOGIN_CHECK, so a successful login continues to the
            // verification screen in onActivityResult rather than to the activity page.
            startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), TO_LOGIN_CHECK);
        } else if (userType == BaseActivity.UserType.TRANSLATOR
                || userType == BaseActivity.UserType.BIND_3P) { // 跳转－>完善个人信息
            switch (Integer.valueOf(SPManage.getUserAuth(this))) {
                case 0:// 0：未通过认证(部分字段缺失)
                    startActivityForResult(new Intent(MainActivity.this, CheckActivity.class).putExtra(
                            "MainActivity", true).putExtra("isEdit", true), TO_CHECK);
                    break;
                case 1:// 1：已通过认证(证件号码、证件正反面、手持证件照、个人全身照、资格证书 都填写，和平台任务评级无关，审核通过就行)
                    startActivityForResult(new Intent(MainActivity.this, CheckActivity.class).putExtra(
                            "MainActivity", true).putExtra("isEdit", false), TO_CHECK);
                    break;
                case 2:// 2：认证审核中(证件号码、证件正反面、手持证件照、个人全身照、资格证书 都填写，和平台任务评级无关)
                    startActivityForResult(new Intent(MainActivity.this, CheckActivity.class).putExtra(
                            "MainActivity", true).putExtra("isEdit", false), TO_CHECK);

                    break;
                case 3:// 3：审核未通过
                    startActivityForResult(new Intent(MainActivity.this, CheckActivity.class).putExtra(
                            "MainActivity", true).putExtra("isEdit", true), TO_CHECK);
                    break;
            }
        } else if (userType == BaseActivity.UserType.UNBIND_3P) { // 跳转－>注册绑定
            startActivityForResult(new Intent(MainActivity.this, RegisterBindActivity.class),
                    TO_REGSTERBIND_CHECK);
        } else {
            startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), TO_LOGIN_CHECK);
        }
    }

    /**
     * 登录入口- 用户／游客登录页 登陆后进入个人中心页
     */
    public void userClick() {
        // Translators and bound third-party users open UserActivity, and this screen finishes.
        // Other users go to login or register-bind with TO_LOGIN or TO_REGSTERBIND.
        // isBackGotoActivity is left unchanged here, so its earlier value still decides whether a
        // successful return re-runs activityClick.
        BaseActivity.UserType userType = getUserType();
        if (userType == BaseActivity.UserType.CUSTOMER) { // 去登录
            startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), TO_LOGIN);
        } else if (userType == BaseActivity.UserType.TRANSLATOR) {
            startActivity(new Intent(this, UserActivity.class));
            finish();
        } else if (userType == BaseActivity.UserType.BIND_3P) {
            startActivity(new Intent(this, UserActivity.class));
            finish();
        } else if (userType == BaseActivity.UserType.UNBIND_3P) { // 跳转－>注册绑定
            startActivityForResult(new Intent(MainActivity.this, RegisterBindActivity.class), TO_REGSTERBIND);
        } else {
            startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), TO_LOGIN);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed login or bind clears the flag. A later successful login started
        // from userClick then does not carry on to the activity page.
        if (resultCode != RESULT_OK && (requestCode == TO_LOGIN || requestCode == TO_REGSTERBIND)) isBackGotoActivity = false;
        if (resultCode == RESULT_OK) { // 登陆成功
            // Resumes the activity entrance. With requestCode TO_REGSTERBIND the switch below also
            // runs, so a successful bind started from the activity entrance also starts
            // CheckActivity.
            if (isBackGotoActivity && (requestCode == TO_LOGIN || requestCode == TO_REGSTERBIND)) activityClick(); // 继续判断跳转
            if(ISOPEN){
                switch (requestCode) {
                    // After a login started from the auth view, the freshly stored auth state
                    // picks the verification screen mode: states 0 and 3 are editable, states 1
                    // and 2 are read-only.
                    case TO_LOGIN_CHECK: // 20:跳转登陆--》完善个人信息页MainAuth：0、3
                        switch (Integer.valueOf(SPManage.getUserAuth(this))) {
                        case 0:// 0：未通过认证(部分字段缺失)
                            startActivityForResult(new Intent(MainActivity.this, CheckActivity.class)
                                    .putExtra("MainActivity", true).putExtra("isEdit", true), TO_CHECK);
                            break;
                        case 1:// 1：已通过认证//别人看不到，进入显示已提交
                            startActivityForResult(new Intent(MainActivity.this, CheckActivity.class)
                                    .putExtra("MainActivity", true).putExtra("isEdit", false), TO_CHECK);
                            break;
                        case 2:// 2：认证审核中//别人看不到，进入显示已提交
                            startActivityForResult(new Intent(MainActivity.this, CheckActivity.class)
                                    .putExtra("MainActivity", true).putExtra("isEdit", false), TO_CHECK);
                            break;
                        case 3:// 3：审核未通过
                            startActivityForResult(new Intent(MainActivity.this, CheckActivity.class)
                                    .putExtra("MainActivity", true).putExtra("isEdit", true), TO_CHECK);
                            break;
                        }
                        break;
                    // Request code TO_REGSTERBIND (13) is used by activityClick and userClick, while
                    // userAuthClick* use TO_REGSTERBIND_CHECK (21). Results with code 21 fall
                    // through to default, so they only refresh the menu.
                    case TO_REGSTERBIND: // 13:跳转绑定--》完善个人信息页；MainAuth：0、3
                        // Same mapping as the TO_LOGIN_CHECK case, reached after a successful bind
                        // started from userClick or activityClick.
                        switch (Integer.valueOf(SPManage.getUserAuth(this))) {
                        case 0:// 0：未通过认证(部分字段缺失)
                            startActivityForResult(new Intent(MainActivity.this, CheckActivity.class)
                                    .putExtra("MainActivity", true).putExtra("isEdit", true), TO_CHECK);
                            break;
                        case 1:// 1：已通过认证//别人看不到，进入显示已提交
                            startActivityForResult(new Intent(MainActivity.this, CheckActivity.class)
                                    .putExtra("MainActivity", true).putExtra("isEdit", false), TO_CHECK);
                            break;
                        case 2:// 2：认证审核中//别人看不到，进入显示已提交
                            startActivityForResult(new Intent(MainActivity.this, CheckActivity.class)
                                    .putExtra("MainActivity", true).putExtra("isEdit", false), TO_CHECK);
                            break;
                        case 3:// 3：审核未通过
                            startActivityForResult(new Intent(MainActivity.this, CheckActivity.class)
                                    .putExtra("MainActivity", true).putExtra("isEdit", true), TO_CHECK);
                            break;
                        }
                        break;
                    default:
                        break;
                }
            }else{
                // The branch for ISOPEN false mirrors userAuthClick: it disables the auth view for
                // states 1 and 2 instead of opening CheckActivity.
                switch (requestCode) {
                case TO_LOGIN_CHECK: // 20:跳转登陆--》完善个人信息页MainAuth：0、3
                    switch (Integer.valueOf(SPManage.getUserAuth(this))) {
                    case 0:// 0：未通过认证(部分字段缺失)
                        startActivityForResult(new Intent(MainActivity.this, CheckActivity.class).putExtra(
                                "MainActivity", true), TO_CHECK);
                        break;
                    case 1:// 1：已通过认证(证件号码、证件正反面、手持证件照、个人全身照、资格证书 都填写，和平台任务评级无关，审核通过就行)
                        userAuth.setClickable(false);
                        break;
                    case 2:// 2：认证审核中(证件号码、证件正反面、手持证件照、个人全身照、资格证书 都填写，和平台任务评级无关)
                        userAuth.setClickable(false);
                        break;
                    case 3:// 3：审核未通过
                        startActivityForResult(new Intent(MainActivity.this, CheckActivity.class).putExtra(
                                "MainActivity", true), TO_CHECK);
                        break;
                    }
                    break;
                case TO_REGSTERBIND: // 13:跳转绑定--》完善个人信息页；MainAuth：0、3
                    switch (Integer.valueOf(SPManage.getUserAuth(this))) {
                    case 0:// 0：未通过认证(部分字段缺失)
                        startActivityForResult(new Intent(MainActivity.this, CheckActivity.class).putExtra(
                                "MainActivity", true), TO_CHECK);
                        break;
                    case 1:// 1：已通过认证(证件号码、证件正反面、手持证件照、个人全身照、资格证书 都填写，和平台任务评级无关，审核通过就行)
                        userAuth.setClickable(false);
                        break;
                    case 2:// 2：认证审核中(证件号码、证件正反面、手持证件照、个人全身照、资格证书 都填写，和平台任务评级无关)
                        userAuth.setClickable(false);
                        break;
                    case 3:// 3：审核未通过
                        startActivityForResult(new Intent(MainActivity.this, CheckActivity.class).putExtra(
                                "MainActivity", true), TO_CHECK);
                        break;
                    }
                    break;
                default:
                    break;
                }
            }
            // Runs for every OK result, including TO_CHECK and codes that match no case, so the
            // name and badge reflect the new login and auth state.
            showUserMsg();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_view);

        userAccount = (TextView) findViewById(R.id.menu_userAccount);
        userAccount.setOnClickListener(clickListener);

        userAuth = (TextView) findViewById(R.id.menu_userAuth);
        userAuth.setOnClickListener(clickListener);

        userAuth.setClickable(true);

        // The auth view is hidden for translators and bound third-party users. It becomes visible
        // again with the current state once showUserMsg runs, either from onResume or after
        // checkMainAuth succeeds.
        if(getUserType() == BaseActivity.UserType.TRANSLATOR || getUserType() ==BaseActivity.UserType.BIND_3P){
            userAuth.setVisibility(View.GONE);
        }
        menuTask = (TextView) findViewById(R.id.menu_task);
        menuTask.setOnClickListener(clickListener);

        menuMystory = (TextView) findViewById(R.id.menu_mystory);
        menuMystory.setOnClickListener(clickListener);

        menuNews = (TextView) findViewById(R.id.menu_news);
        menuNews.setOnClickListener(clickListener);

        menuJobs = (TextView) findViewById(R.id.menu_jobs);
        menuJobs.setOnClickListener(clickListener);

        menuWord = (TextView) findViewById(R.id.menu_word);
        menuWord.setOnClickListener(clickListener);

        menuMymsg = (TextView) findViewById(R.id.menu_mymsg);
        menuMymsg.setOnClickListener(clickListener);

        mentSetting = (TextView) findViewById(R.id.ment_setting);
        mentSetting.setOnClickListener(clickListener);

        info = "";
        activityEntrance = (TextView) findViewById(R.id.activity_entrance);
        activityEntrance.setOnClickListener(clickListener);
        // The string argument is ignored; the task posts the info field as its body.
        new checkActivityTask().execute("");
        // the dictionaries the job and resume screens read from the application object
        application.executors.execute(() -> application.loadDictionaries(this));

        defaultLogo = (ImageView) findViewById(R.id.menu_default_logo);
        defaultLogo.setOnClickListener(clickListener);

        mUserLogo = (ImageView) findViewById(R.id.menu_logo);
        mUserLogo.setOnClickListener(clickListener);

        // With no user info loaded, or no photo name, the default image shows. Otherwise the
        // remote image is loaded from the logo base URL plus the photo name, with morenavactry as
        // the placeholder.
        if (application.userInfoBean == null || TextUtils.isEmpty(application.userInfoBean.photo)) {
            defaultLogo.setVisibility(View.VISIBLE);
            mUserLogo.setVisibility(View.GONE);
        } else {
            defaultLogo.setVisibility(View.GONE);
            mUserLogo.setVisibility(View.VISIBLE);
            Utils.setAfinalBitmap(this , Conf.GetUrLPath(Conf.Url.USER_LOGO_IMAGE) + application.userInfoBean.photo, mUserLogo, R.drawable.morenavactry, ImageView.ScaleType.FIT_XY);
        }

        // The push alias is the stored user id, and it is set only when a user id is stored, after
        // resuming push delivery. Sending it through the handler lets the retry in mAliasCallback
        // reuse the same path.
        if (!"".equalsIgnoreCase(SPManage.getUserid(this))) {
            JPushInterface.resumePush(getApplicationContext());
            handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, SPManage.getUserid(this)));
        }

        // The update check runs on every creation of this activity. shareFirst runs only on the
        // first creation and only acts when the launching intent carries a "sharetype" extra.
        showCheckUpdate();
        if (savedInstanceState == null) shareFirst();
    }

    /**
     * 用户认证识别
     */
    public String backAuth(String auth) {
        // Maps a stored auth state to the badge label and background, and re-enables clicks for
        // states 0 and 3; states 1 and 2 leave clickability as it was. Example: "3" yields the
        // menu_auth_fail text on the auth_need background. A value outside 0 to 3 returns the
        // literal default label and leaves the view unchanged.
        String backAuthString = "译员认证";
        switch (Integer.valueOf(auth)) {
            case 0:// 0：未通过认证(部分字段缺失)
                userAuth.setClickable(true);
                backAuthString = getString(R.string.menu_auth_need);
                userAuth.setBackgroundResource(R.drawable.auth_need);
                break;
            case 1:// 1：已通过认证(证件号码、证件正反面、手持证件照、个人全身照、资格证书 都填写，和平台任务评级无关，审核通过就行)
                backAuthString = getString(R.string.menu_auth_pass);
                userAuth.setBackgroundResource(R.drawable.auth_pass);
                break;
            case 2:// 2：认证审核中(证件号码、证件正反面、手持证件照、个人全身照、资格证书 都填写，和平台任务评级无关)
                backAuthString = getString(R.string.menu_auth_checking);
                userAuth.setBackgroundResource(R.drawable.auth_checking);
                break;
            case 3:// 3：审核未通过
                userAuth.setClickable(true);
                backAuthString = getString(R.string.menu_auth_fail);
                userAuth.setBackgroundResource(R.drawable.auth_need);
                break;
        }
        return backAuthString;
    }

    /**
     * 窗口登录信息
     */
    private void showUserMsg() {
        // Makes the auth view visible again, undoing the GONE set in onCreate for translators and
        // bound third-party users.
        userAuth.setVisibility(View.VISIBLE);
        BaseActivity.UserType userType = getUserType();
        // Only translators and bound third-party users show their stored auth state. Every other
        // type shows state 0, the need-auth badge, and tapping it leads into the login or bind
        // detour.
        if (userType == BaseActivity.UserType.CUSTOMER) {
            userAccount.setText(R.string.login_nick_name_default);
            userAuth.setText(backAuth("0"));
        } else if (userType == BaseActivity.UserType.TRANSLATOR) {
            userAccount.setText(SPManage.getUserName(this));
            userAuth.setText(backAuth(SPManage.getUserAuth(this)));
        } else if (userType == BaseActivity.UserType.BIND_3P) {
            userAccount.setText(SPManage.getThirdName(this));
            userAuth.setText(backAuth(SPManage.getUserAuth(this)));
        } else if (userType == BaseActivity.UserType.UNBIND_3P) {
            userAccount.setText(SPManage.getThirdName(this));
            userAuth.setText(backAuth("0"));
        } else {
            userAccount.setText(R.string.login_nick_name_default);
            userAuth.setText(backAuth("0"));
        }
    }

    /**
     * 分享后首次赠送积分
     */
    private void shareFirst() {

        // Acts only for a third-party login, and only when the launching intent names a share
        // type. "wb" posts the sharefirst text as a status, "qq" hands that text to Utils along
        // with this handler, and any other value does nothing.
        if (SPManage.getIsthird(this)) {
            String nFirstShareType = getIntent().getStringExtra("sharetype");
            if (nFirstShareType != null) {
                if (nFirstShareType.equals("wb")) {
                    // 分享一次赠送积分
                    Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(this);
                    // 对statusAPI实例化
                    StatusesAPI mStatusesAPI = new StatusesAPI(accessToken);

                    // Latitude and longitude are passed as "0.0". Both listener callbacks are
                    // empty, so the outcome of the post is not acted on.
                    mStatusesAPI.update(getString(R.string.sharefirst), "0.0", "0.0", new RequestListener() {

                        @Override
                        public void onWeiboException(WeiboException arg0) {

                        }

                        @Override
                        public void onComplete(String response) {

                        }
                    });

                } else if (nFirstShareType.equals("qq")) {
                    Utils.doShareToTencentWB(this, getString(R.string.sharefirst), handler);

                }
            }
        }
    }

    private void showCheckUpdate() {
        final CheckApkOut checkApkOut = application.checkApkOut;
        // Acts only when the application holds a check response whose result is "1"; otherwise no
        // dialog is shown.
        if (checkApkOut == null || !"1".equalsIgnoreCase(checkApkOut.result)) {
            return;
        }
        int versionCode = AppManagerUtil.getVersionCode(this);
        // Two thresholds apply. Below adapterVer, the dialog has only the update button and cannot
        // be cancelled; below curVer only, a cancel button is added. Example: installed 5 with
        // adapterVer 6 gives the first dialog, installed 6 with adapterVer 6 and curVer 7 gives
        // the second, and installed 7 or more shows nothing.
        if (versionCode < checkApkOut.data.adapterVer) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(R.string.setting_new_version_title)
                    .setCancelable(false).setPositiveButton(R.string.setting_new_version_update,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 强制安装
                                    String url = Conf.Url.partneturl + checkApkOut.data.url;
                                    // The download URL is the partneturl prefix plus the path from
                                    // the response. The two dialogs differ only in the argument
                                    // passed to showDownloadDialog: 1 here, 0 below.
                                    UpdateUtils updateUtil = new UpdateUtils(MainActivity.this, url);
                                    updateUtil.showDownloadDialog(1);
                                }
                            }).create();
            alertDialog.show();
        } else if (versionCode < checkApkOut.data.curVer) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(R.string.setting_new_version_title)
                    .setCancelable(false).setPositiveButton(R.string.setting_new_version_update,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 非强制安装
                                    String url = Conf.Url.partneturl + checkApkOut.data.url;
                                    UpdateUtils updateUtil = new UpdateUtils(MainActivity.this, url);
                                    updateUtil.showDownloadDialog(0);
                                }
                            }).setNegativeButton(R.string.setting_new_version_cancel,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();
            alertDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stored state "1" means verified, so the badge is drawn from local data. Otherwise,
        // translators and bound third-party users fetch the current state first, and checkMainAuth
        // redraws on success; other users are drawn right away. After a failed fetch, the badge is
        // not redrawn on this resume.
        if(!SPManage.getUserAuth(this).equalsIgnoreCase("1")){
            if(getUserType()==BaseActivity.UserType.TRANSLATOR || getUserType()==BaseActivity.UserType.BIND_3P){
                // 请求认证结果赋值
                new checkMainAuth().execute("");
            }else showUserMsg();
        }else showUserMsg();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Finishes this screen, then stops ShareSDK and location updates. The default back
        // handling is not called.
        finish();
        ShareSDK.stopSDK(this);
        LocationUitl.stopLocation(this);
    }

    /**
     * Fetches the activity banner. doInBackground always returns true and leaves out null on a
     * failed request, so onPostExecute tells the cases apart by out alone.
     */
    class checkActivityTask extends AsyncTask<String, String, Boolean> {
        ActivityOut out;

        @Override
        protected Boolean doInBackground(String... params) {
            out = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_ACTIVITY_URL), info, ActivityOut.class,
                    MainActivity.this);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                if (out == null) {
                    Toast.makeText(MainActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                } else if ("1".equalsIgnoreCase(out.result)) {
                    title = out.data.title;
                    // The page URL is the activity base path with the returned id appended as
                    // text.
                    weburl = Conf.GetUrLPath(Conf.Url.HTTPURL_ACTIVITYMAINID) + out.data.id;
                    shareInfo = out.data.shareInfo;
                    shareUrl = out.data.shareUrl;
                    // The entrance shows only when both the title and the id came back; its text
                    // is set either way.
                    if (title != null && out.data.id != null) {
                        activityEntrance.setVisibility(View.VISIBLE);
                    } else {
                        activityEntrance.setVisibility(View.GONE);
                    }
                    activityEntrance.setText(title);
                } else {
                    Toast.makeText(MainActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * 认证识别接口
     *
     */
    class checkMainAuth extends AsyncTask<String, String, Boolean> {
        MainAuthOut authout;

        @Override
        protected Boolean doInBackground(String... params) {
            // Sends the stored user id as a JSON object with the single key userId. The returned
            // authState is saved to SPManage so that later clicks and badges use it.
            Map<String, String> param = new HashMap<String, String>();
            param.put("userId", SPManage.getUserid(MainActivity.this));
            authout = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_MAINAUTH_URL), JSON.toJSONString(param),
                    MainAuthOut.class, MainActivity.this);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The boolean result is not read. A null response, or a result other than "1", only
            // shows the network error toast.
            if (authout == null) {
                Toast.makeText(MainActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            } else if ("1".equalsIgnoreCase(authout.result)) {
                // 0:未通过认证（部分字段缺失） 1:已通过认证 2：认证审核中 3:审核未通过
                SPManage.setUserAuth(MainActivity.this, authout.data.authState);
                showUserMsg();
            } else {
                Toast.makeText(MainActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The what code for alias messages; msg.obj carries the alias string.
     */
    private static final int MSG_SET_ALIAS = 1001;

    /**
     * Called by JPush after an alias is set. Code 0 is logged as success, and code 6002 re-sends
     * the same alias through the handler after 1000 * 60 = 60000 ms. Any other code is only
     * logged.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    LogUitl.d(TAG, "推送别名设置成功");
                    break;
                case 6002:
                    LogUitl.d(TAG, "推送别名设置失败. Try again after 60s.");
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    LogUitl.d(TAG, "Failed with errorCode ============= " + code);
                    break;
            }
        }

    };

    /**
     * Bound to the looper of the thread that constructs the activity. Every message first
     * dismisses any DialogUtils dialog, whatever its sender, including Utils.doShareToTencentWB,
     * which receives this handler. MSG_SET_ALIAS then sets the alias from msg.obj with no tags.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DialogUtils.dismiss();
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null,
                            mAliasCallback);
                    break;

                default:
                    break;
            }

        }
    };

}

/*
 * Screen that signs a user in, either with a phone number or email plus password, or through a QQ,
 * Sina Weibo or WeChat account via ShareSDK. Every path ends in login, which passes the fields to
 * LoginLogic.login while a progress dialog is shown. On success the screen sets RESULT_OK and
 * closes; otherwise it shows the server message or a network error. For social sign-in,
 * thirdPartLogin reuses a still-valid cached platform authorization when it holds a user id.
 * Otherwise it registers a listener and calls showUser to fetch the profile before calling login.
 */
package com.dorraria.ykcs.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.response.BaseResponse;
import com.dorraria.ykcs.ui.base.BaseActivity;
import com.dorraria.ykcs.utils.VaildateUtils;
import com.dorraria.ykcs.widgets.DialogProgress;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.img_login_sina)
    ImageView img_login_sina;
    @BindView(R.id.img_login_qq)
    ImageView img_login_qq;
    @BindView(R.id.img_login_wechat)
    ImageView img_login_wechat;

    @Override
    public int getContentViewId() {
        return R.layout.v3_activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        setTitle("登录");
    }

    /**
     * One handler for all six clickable views, dispatched by view id. Register and forgot-password
     * finish this screen after starting the next one, so Back does not return here.
     */
    @OnClick({R.id.btn_login, R.id.tv_register, R.id.tv_forget_pwd, R.id.img_login_sina, R.id.img_login_qq, R.id.img_login_wechat})
    void viewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // For password login the three social fields are empty strings, and only the user
                // name is trimmed.
                login(LoginLogic.LOGIN_TYPE_SYSTEM, et_phone.getText().toString().trim(), et_pwd.getText().toString(), "", "", "");
                break;

            case R.id.tv_register:
                gotoActivity(RegisterStepOneActivity.class);
                this.finish();
                break;

            case R.id.tv_forget_pwd:
                gotoActivity(FindPasswordActivity.class);
                this.finish();
                break;

            case R.id.img_login_sina:
                // thirdPartLogin does nothing when it receives null, so a platform that
                // getPlatform cannot supply is ignored.
                thirdPartLogin(ShareSDK.getPlatform(SinaWeibo.NAME));
                break;
            case R.id.img_login_qq:
                thirdPartLogin(ShareSDK.getPlatform(QQ.NAME));
                break;
            case R.id.img_login_wechat:
                thirdPartLogin(ShareSDK.getPlatform(Wechat.NAME));
                break;
        }
    }

    /**
     * Validates only password logins. An empty user name, a name that is neither a mobile number
     * nor an email, or an empty password each show a toast, focus that field and return before any
     * request is made. Social logins skip these checks. Example: "abc" is non-empty but fails both
     * format checks, so the format toast appears.
     */
    private void login(String logintype, String username, String password, String threeUserId, String threeNickName, String photo) {
        if (logintype.equals(LoginLogic.LOGIN_TYPE_SYSTEM)) {
            if (TextUtils.isEmpty(username)) {
                Toast.makeText(this, "请输入用户名", Toast.LENGTH_LONG).show();
                et_phone.requestFocus();
                return;
            }

            if (!VaildateUtils.isMobileNO(username) && !VaildateUtils.isEmail(username)) {
                Toast.makeText(this, "请输入正确格式的手机号或邮箱", Toast.LENGTH_LONG).show();
                et_phone.requestFocus();
                return;
            }

            if (TextUtils.isEmpty(password)) {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
                et_pwd.requestFocus();
                return;
            }
        }

        // Every listener callback below dismisses this dialog, so each outcome of the request
        // closes it.
        DialogProgress.show(this);
        LoginLogic.login(this, logintype, username, password, threeUserId, threeNickName, photo, new LoginLogic.CallListener() {
            @Override
            public void successDo(BaseResponse result) {
                DialogProgress.dismiss();
                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                // Tells an activity that started this screen for a result that the user is now
                // signed in.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void errorDo(BaseResponse result) {
                DialogProgress.dismiss();
                Toast.makeText(LoginActivity.this, result.msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void errorNetWork() {
                DialogProgress.dismiss();
                Toast.makeText(LoginActivity.this, R.string.net_error, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Maps the platform name to a login type, ignoring case; an unmatched name leaves the type as
     * an empty string.
     */
    public void thirdPartLogin(Platform plat) {

        if (plat != null) {
            DialogProgress.show(this);
            String logintype = "";

            if (plat.getName().equalsIgnoreCase(QQ.NAME)) {
                logintype = LoginLogic.LOGIN_TYPE_QQ;
            } else if (plat.getName().equalsIgnoreCase(SinaWeibo.NAME)) {
                logintype = LoginLogic.LOGIN_TYPE_WEIBO;
            } else if (plat.getName().equalsIgnoreCase(Wechat.NAME)) {
                logintype = LoginLogic.LOGIN_TYPE_WX;
            }
            // A valid cached authorization with a non-empty user id skips the platform round trip.
            // If the id is empty, the code falls through to a fresh showUser request.
            if (plat.isValid()) {
                String userId = plat.getDb().getUserId();
                String username = plat.getDb().getUserName();
                String usericon = plat.getDb().getUserIcon();
                Log.d("Login=====userId", userId);
                if (!TextUtils.isEmpty(userId)) {
                    login(logintype, "", "", userId, username, usericon);
                    return;
                }

            }
            // Copied into an effectively final local so that the anonymous listener can capture
            // it.
            String finalLogintype = logintype;
            plat.setPlatformActionListener(new PlatformActionListener() {
                public void onComplete(Platform platform, int action,
                                       HashMap<String, Object> hashMap) {
                    // Reads the user id, name and icon from the platform's stored data once the
                    // request completes, then sends them as a social login.
                    String userId = platform.getDb().getUserId();
                    String username = platform.getDb().getUserName();
                    String usericon = platform.getDb().getUserIcon();
                    login(finalLogintype, "", "", userId, username, usericon);

                    Log.d("XXXXXX", "third login onComplete:" + userId);

                }

                public void onError(Platform platform, int action,
                                    Throwable throwable) {
                    // Failure and cancel only close the dialog and log; the user gets no toast and
                    // can tap the icon again.
                    DialogProgress.dismiss();
                    Log.e("XXXXXX", "third login onError:" + throwable.getMessage());
                }

                public void onCancel(Platform platform, int action) {
                    DialogProgress.dismiss();
                    Log.e("XXXXXX", "third login onCancel:");
                }
            });
            // Starts the request whose outcome arrives in the listener set just above; the
            // listener has to be in place before this call.
            plat.showUser(null);
        }
    }
}

/*
 * Login screen with three ways in: a login button, a slider that logs in when dragged to the right
 * end of a guide line, and QQ or Weibo authorization through ShareSDK. Watchers on the username
 * and password fields call initWidgetForCanLogin, which enables the button and swaps the slider
 * icon according to canLogin. Every path ends in login(), which hides the form through startLogin
 * and calls LoginLogic.login. On failure, stopLogin restores the form, and slideBack animates the
 * slider home on a background thread that hands positions to mHandler. The result code set on
 * success or on Back tells the caller whether login happened.
 */
package com.dorraria.ykcs.loginregistration;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.alibaba.fastjson.JSON;
import com.jsoft.jfk.utils.JSPUtils;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseActivity;
import com.dorraria.ykcs.http.result.BaseResult;
import com.dorraria.ykcs.pushnotif.JPushConf;
import com.dorraria.ykcs.timely.EMConf;
import com.dorraria.ykcs.uitls.KeyBordUitl;
import com.dorraria.ykcs.widget.ClearEditText;

import java.util.HashMap;

import org.simple.eventbus.EventBus;

/**
 *         登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "com.dorraria.ykcs.loginregistration.LoginActivity";
    /**
     * Message code that mHandler handles by moving the slider to the current miLastX during the
     * slide-back animation.
     */
    public static final int LOGIN_SLIDER_TIP = 2;

    private ImageView mIvPhoto;
    private ImageView mIvProgress;
    private ImageView mIvSlider;
    private TextView mTvWelcome;
    private TextView mTvRegisaccount;
    private TextView mTvForgetpassword;
    private TextView mTvLogin;
    private LinearLayout mLlytThird;
    private RelativeLayout mRllyThirdTitle;
    private View mViewLine;
    private LinearLayout mllytInput;
    private ClearEditText mEtUsername;
    private ClearEditText mEtPassword;
    /**
     * True while slideBack's thread runs. It makes the touch listener ignore events and stops a
     * second slide-back from starting; it is volatile because that thread clears it.
     */
    private volatile boolean mbIsSlidingBack = false;
    /**
     * Last slider left edge in raw screen X. The touch listener writes it on the UI thread, the
     * slide-back thread also writes it, and mHandler reads it, hence volatile.
     */
    private volatile int miLastX = 0;
    /**
     * Drag range for the slider's left edge, computed lazily on the first accepted touch;
     * miSliderMaxX of 0 means the range has not been measured yet.
     */
    private int miSliderMinX = 0;
    private int miSliderMaxX = 0;
    private String logintype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_activity);

        initView();

        PageName = "注册页面1" ;
    }

    private void initView() {
        // Defaults to the account-and-password type; threePartLogin overwrites it.
        logintype = LoginLogic.LOGIN_TYPE_SYSTEM;
        mRllyThirdTitle = (RelativeLayout) findViewById(R.id.rrly_loginactivity_thirdtitle);
        mLlytThird = (LinearLayout) findViewById(R.id.llyt_loginactivity_third);
        mllytInput = (LinearLayout) findViewById(R.id.llyt_loginactivity_input);

        mEtUsername = (ClearEditText) findViewById(R.id.et_logingactivity_username);
        // Pre-fills the username from the stored "userName" value read through JSPUtils, or empty
        // if none is stored.
        String userName = (String) JSPUtils.get(this, "userName", "");
        mEtUsername.setText(userName);
        mEtPassword = (ClearEditText) findViewById(R.id.et_logingactivity_password);
        mIvPhoto = (ImageView) findViewById(R.id.iv_loginactivity_photo);
        mIvProgress = (ImageView) findViewById(R.id.iv_loginactivity_progress);
        mIvSlider = (ImageView) findViewById(R.id.iv_loginactivity_slide);
        mIvSlider.setOnClickListener(this);
        mTvWelcome = (TextView) findViewById(R.id.tv_loginactivity_welcome);
        mTvRegisaccount = (TextView) findViewById(R.id.tv_loginactivity_registrationaccount);
        mTvRegisaccount.setOnClickListener(this);
        mTvForgetpassword = (TextView) findViewById(R.id.tv_loginactivity_forgetpassword);
        mTvForgetpassword.setOnClickListener(this);
        mTvLogin = (TextView) findViewById(R.id.tv_loginactivity_login);
        mTvLogin.setOnClickListener(this);

        mViewLine = findViewById(R.id.view_loginactivity_line);
        findViewById(R.id.iv_loginactivity_weibo).setOnClickListener(this);
        findViewById(R.id.iv_loginactivity_qq).setOnClickListener(this);

        mbIsSlidingBack = false;
        miLastX = 0;
        miSliderMinX = 0;
        miSliderMaxX = 0;

        mEtUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                initWidgetForCanLogin();
            }
        });

        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                initWidgetForCanLogin();
            }
        });

        // Moves the slider by hand: the view is laid out again at the finger's raw X, clamped to
        // the guide line's range, and login starts the moment the slider reaches the right end.
        // Every path returns false, so the view's own touch handling, including its click
        // listener, still runs.
        mIvSlider.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored while the fields fail canLogin or while slideBack is
                // animating.
                if (!canLogin()) {
                    return false;
                }

                if (mbIsSlidingBack) {
                    return false;
                }
                // Measured on first use because view positions are 0 before layout. Example: a
                // line from x=100 to x=600 and an 80 px slider give min 60 and max 560, so the
                // slider's centre can travel the line's full length.
                if (miSliderMaxX == 0) {
                    miSliderMinX = mViewLine.getLeft() - mIvSlider.getWidth() / 2;
                    miSliderMaxX = mViewLine.getRight() - mIvSlider.getWidth() / 2;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // DOWN records the start point and, like MOVE, breaks out of the switch
                        // into the positioning code below.
                        miLastX = (int) event.getRawX();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        int liCurX = (int) event.getRawX();

                        // Releasing before the right end animates the slider back; a release at or
                        // past miSliderMaxX leaves it where it is.
                        if (liCurX < miSliderMaxX) {
                            slideBack();
                        }
                        return false;
                    }
                    default:
                        return false;
                }

                int liCurX = (int) event.getRawX();

                // Clamping pins the slider to an end even when the finger goes past the line. With
                // max 560, rawX 700 becomes 560, which equals miSliderMaxX and triggers login.
                if (liCurX > miSliderMaxX) {
                    liCurX = miSliderMaxX;
                } else if (liCurX < miSliderMinX) {
                    liCurX = miSliderMinX;
                }

                // The slider is laid out again only when its position changes, so repeated MOVE
                // events at the clamped end call login once rather than once per event.
                if (liCurX != miLastX) {
                    mIvSlider.layout(liCurX, mIvSlider.getTop(), mIvSlider.getWidth() + liCurX, mIvSlider.getTop() + mIvSlider.getHeight());

                    miLastX = liCurX;
                    if (miLastX == miSliderMaxX) {
                        String userName = mEtUsername.getText().toString();
                        String psw = mEtPassword.getText().toString();
                        // The raw, untrimmed field text is sent, while canLogin checks the trimmed
                        // values.
                        login(LoginLogic.LOGIN_TYPE_SYSTEM, userName, psw, "", "", "");
                    }
                }

                return false;
            }
        });

    }

    /**
     * Both trimmed fields need at least 3 characters. For example, "ab" and " abc " give false,
     * while "abc" and "abc" give true.
     */
    private boolean canLogin() {
        String lsUserName = mEtUsername.getText().toString().trim();
        String lsPassWord = mEtPassword.getText().toString().trim();

        if (!TextUtils.isEmpty(lsUserName) && lsUserName.length() >= 3 && !TextUtils.isEmpty(lsPassWord) && lsPassWord.length() >= 3) {
            return true;
        }
        return false;
    }

    /**
     * Enables the login button and shows the arrow icon when canLogin holds; otherwise it disables
     * the button and shows the question icon. The slider's branch in onClick relies on the same
     * check.
     */
    private void initWidgetForCanLogin() {
        if (canLogin()) {
            mTvLogin.setEnabled(true);
            mIvSlider.setImageResource(R.drawable.ic_arrow_circle_right);
        } else {
            mTvLogin.setEnabled(false);
            mIvSlider.setImageResource(R.drawable.ic_ask_circle);
        }
    }

    /**
     * Created on the main thread, so it handles messages there and the slide-back thread never
     * touches the view directly. Each LOGIN_SLIDER_TIP message lays the slider out at whatever
     * miLastX holds when the message is handled.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOGIN_SLIDER_TIP:         //滑块返回
                    mIvSlider.layout(miLastX, mIvSlider.getTop()
                            , mIvSlider.getWidth() + miLastX, mIvSlider.getTop() + mIvSlider.getHeight());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Moves miLastX left by 5 px roughly every 3 ms until it reaches miSliderMinX, posting one
     * message per step. Going from 560 to 60 takes 100 steps, the last one landing exactly on 60.
     * It returns early if an animation is already running, and the flag is cleared only when the
     * loop ends.
     */
    private void slideBack() {
        if (mbIsSlidingBack) {
            return;
        }
        mbIsSlidingBack = true;
        new Thread() {
            public void run() {
                while (miLastX > miSliderMinX) {
                    miLastX -= 5;

                    if (miLastX < miSliderMinX) {
                        miLastX = miSliderMinX;
                    }

                    Message loMsg = new Message();
                    loMsg.what = LOGIN_SLIDER_TIP;

                    mHandler.sendMessage(loMsg);

                    try {
                        Thread.sleep(3);
                    } catch (InterruptedException e) {
                    }
                }
                mbIsSlidingBack = false;
            }
        }.start();
    }

    /**
     * Swaps the form for the progress state. It hides the keyboard, the inputs, the third-party
     * row and both links, then starts a constant-speed spin on the progress image, shrinks the
     * photo and fades in the welcome text. stopLogin undoes each of these.
     */
    private void startLogin() {
        KeyBordUitl.closeKeybord(mEtUsername, this);
        KeyBordUitl.closeKeybord(mEtPassword, this);
        Animation loAnimRotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
        Animation loAnimScale = AnimationUtils.loadAnimation(this, R.anim.login_photo_scale_small);
        Animation loAnimFadePush = AnimationUtils.loadAnimation(this, R.anim.fadepush_anim);

        LinearInterpolator linearInterpolator = new LinearInterpolator();

        loAnimRotate.setInterpolator(linearInterpolator);

        mllytInput.setVisibility(View.GONE);
        mLlytThird.setVisibility(View.GONE);
        mRllyThirdTitle.setVisibility(View.GONE);
        mTvRegisaccount.setVisibility(View.GONE);
        mTvForgetpassword.setVisibility(View.GONE);

        mIvProgress.setVisibility(View.VISIBLE);
        mIvProgress.startAnimation(loAnimRotate);

        mIvPhoto.startAnimation(loAnimScale);

        mTvWelcome.setVisibility(View.VISIBLE);
        mTvWelcome.startAnimation(loAnimFadePush);
    }

    private void stopLogin() {
        // slideBack returns the slider to the start so a failed slider login can be retried. When
        // the slider already sits at miSliderMinX, the loop does not run.
        slideBack();

        Animation loAnimScale = AnimationUtils.loadAnimation(this, R.anim.login_photo_scale_big);
        mIvProgress.clearAnimation();
        mIvProgress.setVisibility(View.GONE);

        mIvPhoto.clearAnimation();
        mIvPhoto.startAnimation(loAnimScale);

        mllytInput.setVisibility(View.VISIBLE);
        mLlytThird.setVisibility(View.VISIBLE);
        mRllyThirdTitle.setVisibility(View.VISIBLE);
        mTvRegisaccount.setVisibility(View.VISIBLE);
        mTvForgetpassword.setVisibility(View.VISIBLE);

        mTvWelcome.clearAnimation();
        mTvWelcome.setVisibility(View.GONE);
    }

    /**
     * Chooses the login type from the platform name: QQ, or Weibo for any other platform. An
     * already authorized platform logs in at once with the cached user id, name and icon.
     * Otherwise a listener is set, showUser(null) requests authorization, and only onComplete goes
     * on to login. A null platform does nothing.
     */
    public void threePartLogin(Platform plat) {
        if (plat != null) {
            // the login type follows the chosen platform, whether or not it is already authorized
            if (plat.getName().equalsIgnoreCase(QQ.NAME)) {
                logintype = LoginLogic.LOGIN_TYPE_QQ;
            } else {
                logintype = LoginLogic.LOGIN_TYPE_WEIBO;
            }
            if (plat.isValid()) {
                String userId = plat.getDb().getUserId();
                String username = plat.getDb().getUserName();
                String usericon = plat.getDb().getUserIcon();
                Log.d("Login=====userId", userId);

                login(logintype, "", "", userId, username, usericon);
            } else {
                // onError and onCancel are empty, so a failed or cancelled authorization leaves
                // the form unchanged; startLogin has not run yet at that point.
                plat.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Log.d("Login", "threePartLogin onComplete->" + JSON.toJSONString(hashMap));
                        String userId = platform.getDb().getUserId();
                        String username = platform.getDb().getUserName();
                        String usericon = platform.getDb().getUserIcon();
                        login(logintype, "", "", userId, username, usericon);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                    }
                });
                plat.showUser(null);
            }
        }
    }

    /**
     * startLogin runs before the request, so the form stays hidden for the whole request.
     * Third-party logins pass an empty username and password; account logins pass an empty id,
     * nickname and photo.
     */
    private void login(String loginType, String userName, String psw, String threeUserId, String threeNickName, String Photo) {
        startLogin();
        LoginLogic.login(this, loginType, userName, psw, threeUserId, threeNickName, Photo, new LoginLogic.CallListener() {
            @Override
            public void successDo(BaseResult result) {
                // On success, the "loaduserinfo" event is posted, and the user id from
                // MApplication's mUserBean is passed to JPushConf.setAlias and EMConf.login.
                // RESULT_CODE_LOGIN_SUCCEED is set before finish() so the caller receives it.
                EventBus.getDefault().post("", "loaduserinfo");
                JPushConf.getInstance().setAlias(MApplication.mApplication.mUserBean.userId);
                EMConf.login(MApplication.mApplication.mUserBean.userId ,"123456");
                setResult(Conf.RESULT_CODE_LOGIN_SUCCEED);
                finish();
            }

            @Override
            public void errorDo(BaseResult result) {
                // Restores the form and slider, then shows the server's message from result.msg.
                stopLogin();
                Snackbar.make(mEtUsername, result.msg, Snackbar.LENGTH_LONG).show();
            }

            @Override
            public void errorNetWork() {
                stopLogin();
                Snackbar.make(mEtUsername, R.string.neterror, Snackbar.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_loginactivity_slide:
                // Tapping the slider while canLogin fails opens the phone-based password reset and
                // closes this screen. With valid input the tap does nothing, since dragging is
                // what logs in.
                if (!canLogin()) {
                    startActivity(new Intent(this, Phone_FindPasswordActivity.class));
                    finish();
                }
                break;
            case R.id.tv_loginactivity_login:
                String userName = mEtUsername.getText().toString();
                String psw = mEtPassword.getText().toString();
                login(LoginLogic.LOGIN_TYPE_SYSTEM, userName, psw, "", "", "");
                break;
            // Both the reset and the registration links finish this screen after starting the next
            // one.
            case R.id.tv_loginactivity_forgetpassword:
                startActivity(new Intent(this, Phone_FindPasswordActivity.class));
                finish();
                break;
            case R.id.tv_loginactivity_registrationaccount:
                startActivity(new Intent(this, RegistrationActivity.class));
                finish();
                break;
            case R.id.iv_loginactivity_weibo:
                threePartLogin(ShareSDK.getPlatform(SinaWeibo.NAME));
                break;
            case R.id.iv_loginactivity_qq:
                threePartLogin(ShareSDK.getPlatform(QQ.NAME));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_CODE_LOGIN_CANCELED is set before super.onBackPressed finishes the activity, so
        // the caller receives a cancel.
        setResult(Conf.RESULT_CODE_LOGIN_CANCELED);
        super.onBackPressed();
    }
}

/*
 * Lets the user set a new password after phone verification. It reads the international code,
 * phone and verification code from the activity bundle, checks the two typed passwords when the
 * button is clicked, and posts all four values through the account service's findPassword call.
 * The request runs on an IO thread and reports back on the main thread, where the loading view is
 * hidden and, on success, a result dialog is shown. Clicks are wrapped in join points for the
 * analytics click aspect, and a pending request is disposed in onDestroy.
 */
package com.dorraria.ykcs.business.account.view;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.CommonUtils;
import com.brarilin.framework.utils.ToastUtil;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Description：重设密码Activity<br>
 */
public class ResetPaswdActivity extends RootActivity {
    //新密码
    @BindView(R.id.et_phone)
    EditText etPhone;
    //确认密码
    @BindView(R.id.et_check_code)
    EditText etCheckCode;
    //下一步,完成
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_reset_suc)
    TextView tv_reset_suc;
    @BindView(R.id.tv_flag)
    TextView tv_flag;
    @BindView(R.id.input)
    LinearLayout input;

    /**
     * Filled once in onCreate from the bundle and sent unchanged, together with the password, in
     * goResetPassword.
     */
    private String mInternationalCode, mPhone, mVerificationCode;
    /**
     * 为true时点击按钮直接关闭页面
     */
    private boolean hasFindSuccess;
    /**
     * Set by doSubscribe when the request starts, so onDestroy can cancel a reply that would
     * otherwise arrive after the screen is gone.
     */
    private Disposable mResetDisposable;

    /**
     * On API 23 and up the status bar is painted white, and the light-status-bar flag turns its
     * icons dark so they stay visible on white; below 23 this method changes nothing.
     */
    @Override
    public void matchStatusBarColor() {
        //6.0 以上版本
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            // setStatusBarColor only takes effect once the window draws the system bar backgrounds
            // itself.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.white));
            //状态栏使用深色图标
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pawsd);

        findViewById(R.id.activity_base_container).setBackgroundColor(Color.WHITE);
        // Binding must come before anything touches etPhone, etCheckCode or btnNext, and it also
        // connects btnNext to onViewClicked.
        ButterKnife.bind(this);
        // The three values are only stored here, with no checks, so a key missing from the bundle
        // becomes null and goes into the request map as null.
        Bundle bundle=getBundle();
        mInternationalCode = bundle.getString("internationalCode");
        mPhone = bundle.getString("phone");
        mVerificationCode = bundle.getString("verificationCode");

        titleViews.title_divider.setVisibility(View.GONE);
        titleViews.left_container_left_image.setImageResource(com.dorraria.ykcs.R.drawable.icon_back_black);
        titleViews.left_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The join point is made before finish(), and the aspect is called in finally, so
                // the back click is recorded even if finish() throws; any throwable is then
                // rethrown unchanged through sneakyThrow.
                try {
                    @SuppressWarnings("all")
                    JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
                    try {
                        finish();
                    } finally {
                        com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                    }
                } catch (Throwable throwable) {
                    throw sneakyThrow(throwable);
                }
            }

            //埋点切面使用的连接点
            private final JoinPoint.StaticPart onClickJoinPoint;

            {
                // Runs once when this listener object is created, so the static part is ready
                // before the first click.
                Factory factory = new Factory("ResetPaswdActivity.java", getClass());
                onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dorraria.ykcs.business.account.view.ResetPaswdActivity$1", "android.view.View", "v", "", "void"), 83);
            }
        });

        titleViews.center_container_left_image.setImageResource(com.dorraria.ykcs
                .R.drawable.icon_check_next_complete);
        titleViews.center_container_left_image.setVisibility(View.VISIBLE);
    }

    /**
     * Validation stops at the first failing check, in this order: a field is blank after trimming,
     * the trimmed fields differ, the trimmed length is outside 8 to 16, then
     * CommonUtils.judgePassword on the text as typed. For example, "abc123" in both fields passes
     * the first two checks but fails the length check at 6 characters, while "abcd1234" (8
     * characters) goes on to judgePassword and, if that passes, to goResetPassword.
     */
    @OnClick({ R.id.btn_next})
    public void onViewClicked(View view) {
        try {
            @SuppressWarnings("all")
            JoinPoint joinPoint = Factory.makeJP(onViewClickedJoinPoint, this, this, view);
            try {
                switch (view.getId()) {
                    case R.id.btn_next:
                        if (hasFindSuccess) {
                            this.finish();
                            break;
                        }
                        String pass, checkCode;
                        pass = etPhone.getText().toString();
                        checkCode = etCheckCode.getText().toString();
                        if (TextUtils.isEmpty(pass.trim()) || TextUtils.isEmpty(checkCode.trim())) {
                            ToastUtil.showMessage("密码不可为空");
                        } else if (!pass.trim().equals(checkCode.trim())) {
                            ToastUtil.showMessage("两次输入的密码不一致");
                        } else if (pass.trim().length() < 8 || pass.trim().length() > 16) {
                            ToastUtil.showMessage("请输入长度为8-16位的密码");
                        } else if (!CommonUtils.judgePassword(pass)) {
                            ToastUtil.showMessage("密码必须为数字和字母");
                        } else {
                            // The text is passed exactly as typed, so any spaces around it are
                            // sent as part of the password.
                            goResetPassword(pass);
                        }
                        break;
                    default:
                        break;
                }
            } finally {
                // Called in finally so the click is reported to the analytics aspect whether
                // validation passes, fails or throws.
                com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj.aspectOf().onButterknifeClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }
    /**
     * Assigned once by the static initializer when the class loads and shared by every click on
     * every instance.
     */
    private static JoinPoint.StaticPart onViewClickedJoinPoint;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ResetPaswdActivity.java", ResetPaswdActivity.class);
        onViewClickedJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onViewClicked", "com.dorraria.ykcs.business.account.view.ResetPaswdActivity", "android.view.View", "view", "", "void"), 92);
    }

    //将受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // At each call site T is inferred as RuntimeException, so a checked throwable gets through
        // without a throws clause. The method never returns; its RuntimeException return type only
        // lets callers write throw sneakyThrow(...) to end the catch block.
        throw (T) throwable;
    }

    @Override
    protected void createPresenter() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mResetDisposable != null) {
            mResetDisposable.dispose();
        }
    }

    private void goResetPassword(String pass) {
        HashMap<String, String> map = new HashMap<>();
        map.put("internationalCode", mInternationalCode);
        map.put("phone", mPhone);
        map.put("verificationCode", mVerificationCode);
        map.put("password", pass);

        // Shown before subscribing. Every result callback below hides it again.
        showLoadingView();
        // Work is subscribed and unsubscribed on the IO scheduler and observed on the main thread,
        // so each callback below can touch views and call hideLoadingView directly.
        RetrofitUtils.getInstance()
                .getMeServceRetrofit()
                .findPassword(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<String>() {
                    @Override
                    public void doSubscribe(Disposable d) {
                        mResetDisposable = d;
                    }

                    @Override
                    public void onSuccess(String data) {
                        hideLoadingView();
                        resetPassWordSuc();
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        hideLoadingView();
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        super.onFailed(response);
                        hideLoadingView();
                    }
                });
    }
    /**
     * Pressing the dialog's button finishes this activity; until then the reset screen stays open
     * underneath.
     */
    private void resetPassWordSuc(){
        AccountResultDialog resultDialog=new AccountResultDialog(this);
        resultDialog.setData("重置成功",R.drawable.icon_reset_suc,"密码重置成功，请登录","返回登录页");
        resultDialog.setOnClickListener(new AccountResultDialog.OnClickListener() {
            @Override
            public void onClickButton() {
                finish();
            }
        });
        resultDialog.show();
    }
}

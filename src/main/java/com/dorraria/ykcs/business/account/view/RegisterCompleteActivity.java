/*
 * Second registration step. It takes the account, country code and verification code from the
 * launch bundle, collects a nickname and a password entered twice, checks them locally and asks
 * LoginRegisterPresenter to register. When checkSuc is called, it opens a result dialog. The
 * dialog's button closes LoginActivity and this screen, returns RESULT_OK and posts an RxEvent.
 * Back presses are swallowed while that dialog is showing.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.app.AppManager;
import com.brarilin.framework.core.RxBus;
import com.brarilin.framework.core.RxEvent;
import com.brarilin.framework.utils.CommonUtils;
import com.brarilin.framework.utils.ToastUtil;
import com.dorraria.ykcs.R;

public class RegisterCompleteActivity extends LoginRegisterPresenter.LoginRegisterView {
    @BindView(R.id.tv_flag)
    TextView tv_flag;

    /**
     * These three values come from the bundle keys that RegisterStartActivity.checkSuc writes, and
     * all three are passed unchanged to register. countryCode is the text of that screen's
     * phone-code view, for example "+44" after a pick in the country picker.
     */
    private String account;
    private String countryCode;
    private String mVerificationCode;
    /**
     * Stays null until checkSuc first runs, and onBackPressed relies on that null to let back
     * through.
     */
    private AccountResultDialog accountResultDialog;

    /**
     * The bundle is read before the presenter is created. A missing key leaves its field null, and
     * that null is sent to register as is.
     */
    @Override
    protected void createPresenter() {
        Bundle bundle = getBundle();
        account = bundle.getString("account");
        countryCode = bundle.getString("countryCode");
        mVerificationCode = bundle.getString("verificationCode");

        mPresenter = new LoginRegisterPresenter();
    }

    @Override
    public void matchStatusBarColor() {
        // 6.0以上 修改状态栏颜色和字体颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            // This flag is what lets setStatusBarColor take effect. The light-status-bar flag,
            // which turns the icons dark on the white bar, exists only from API 23, hence the
            // version check.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.white));
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_complete);
        findViewById(R.id.activity_base_container).setBackgroundColor(Color.WHITE);
        // Binding has to follow setContentView because it looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);
        titleViews.title_divider.setVisibility(View.GONE);
        titleViews.left_container_left_image.setImageResource(R.drawable.icon_back_black);
        titleViews.left_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleViews.center_container_left_image.setImageResource(R.drawable.icon_check_next_complete);
        titleViews.center_container_left_image.setVisibility(View.VISIBLE);
    }

    @Override
    public void showImgCheckCode() {
        // 此页面不用处理
    }

    @Override
    public void checkSuc() {
        // A new dialog is built on each call, and it replaces the reference that onBackPressed
        // checks.
        accountResultDialog = new AccountResultDialog(this);
        accountResultDialog.setData("注册成功", R.drawable.icon_register_suc, "感谢您的注册，\n点击完成开启您的云译客之旅", "完成");
        accountResultDialog.setOnClickListener(new AccountResultDialog.OnClickListener() {
            @Override
            public void onClickButton() {
                // Order matters here. LoginActivity is closed through AppManager, the result is
                // set before finish so the caller receives RESULT_OK, and the event is posted
                // last.
                AppManager.getInstance().finishActivity(LoginActivity.class);
                setResult(RESULT_OK);
                finish();
                RxBus.getDefault().post(new RxEvent(true, 4));
            }
        });
        accountResultDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the result dialog is showing
        if (null == accountResultDialog || !accountResultDialog.isShowing()) {
            super.onBackPressed();
        }
    }

    /**
     * Only btn_next is wired, so the default branch does nothing. The checks run in this order:
     * empty fields, mismatch, length, then the character rule. The first failure shows its toast
     * and stops.
     */
    @OnClick({ R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                String pw = etPhone.getText().toString();
                String repw = etCheckCode.getText().toString();
                String nick = etNick.getText().toString();
                // Both passwords are trimmed for the empty test, but the nickname is not, so a
                // nickname made only of spaces passes.
                if (TextUtils.isEmpty(pw.trim()) || TextUtils.isEmpty(repw.trim()) || TextUtils.isEmpty(nick)) {
                    ToastUtil.showMessage("昵称密码不可为空");
                } else {
                    if (!pw.trim().equals(repw.trim())) {
                        ToastUtil.showMessage("两次输入的密码不一致");
                    } else {
                        // Length is counted after trimming. For example, "abc1234" (7 characters)
                        // fails, while "abc12345" (8) goes on to judgePassword.
                        if (pw.trim().length() >= 8 && pw.trim().length() <= 16) {
                            // judgePassword sees the untrimmed text, and register below also
                            // receives the password and nickname untrimmed.
                            if (!CommonUtils.judgePassword(pw)) {
                                ToastUtil.showMessage("密码必须为数字和字母");
                            } else {
                                mPresenter.register(countryCode, account, mVerificationCode, nick, pw);
                            }
                        } else {
                            ToastUtil.showMessage("请输入长度为8-16位的密码");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * onViewClicked reads etPhone's text as the password and etCheckCode's as its repetition, and
     * etNick holds the nickname.
     */
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_check_code)
    EditText etCheckCode;
    @BindView(R.id.et_nick)
    EditText etNick;
    @BindView(R.id.btn_next)
    Button btnNext;
}

/*
 * Lets the signed-in user change the login password in two steps on a single screen. Step 1 sends
 * the typed old password to checkOldPsw. On success the value is kept in mOldPsw, and
 * changToSetNewPsw rewrites the same views for step 2. Step 2 checks the new password and its
 * confirmation locally, then sends the old and new values to modifyPsw, and a result dialog closes
 * the activity. mModifyPswStep decides which branch onViewClicked runs. The title bar's right text
 * offers a reset by phone number instead.
 */
package com.dorraria.ykcs.business.account.view;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.CommonUtils;
import com.brarilin.framework.utils.ToastUtil;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 *
 * @Description 修改登录密码
 */

public class ModifyPswActivity extends RootActivity {
    /**
     * ButterKnife.bind in onCreate fills these view fields, so they are null before that call.
     */
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.modify_psw_et_psw)
    EditText mModifyPswEtPsw;
    @BindView(R.id.modify_psw_et_new_psw)
    EditText mModifyPswEtNewPsw;
    @BindView(R.id.modify_psw_rl_sure_psw)
    RelativeLayout mModifyPswRlSurePsw;
    @BindView(R.id.modify_psw_tv_modify_tips_1)
    TextView mModifyPswTvModifyTips1;
    @BindView(R.id.modify_psw_tv_title)
    TextView mModifyPswTvTitle;

    /**
     * 1 means the old password is being checked and 2 means a new one is being set. Only
     * changToSetNewPsw changes it, moving it to 2, and nothing moves it back.
     */
    private int mModifyPswStep = 1;//重置密码步骤
    /**
     * Assigned only after the server accepts the old password, so it is set by the time step 2
     * submits it.
     */
    private String mOldPsw;

    @Override
    protected void createPresenter() {

    }

    @Override
    public void matchStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // white status bar with dark icons on 6.0+
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_psw);
        findViewById(R.id.activity_base_container).setBackgroundColor(Color.WHITE);
        // Must follow setContentView so the layout's views exist to be looked up; this call also
        // attaches the btn_login click handler.
        ButterKnife.bind(this);
        // Shows the first-step icon; changToSetNewPsw swaps it for the completed icon.
        titleViews.center_container_left_image.setImageResource(R.drawable.icon_check_next);
        titleViews.center_container_left_image.setVisibility(View.VISIBLE);
        titleViews.right_container_title_text.setText(R.string.reset_password);
        titleViews.right_container_title_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone reset needs a bound number, so a null or empty phone on the current
                // translator only shows a toast asking the user to bind one first.
                if (TextUtils.isEmpty(MeApplication.instance.getCurrentTranslator().phone)) {
                    ToastUtil.showMessage("请先在我的账号中绑定手机号");
                } else {
                    Bundle bundle = new Bundle();
                    // Passes reset_password=true in the extras handed to CheckPhoneNumActivity.
                    bundle.putBoolean("reset_password", true);
                    goActivity(CheckPhoneNumActivity.class, bundle, true);
                }
            }
        });
    }

    /**
     * 切换至设置新密码页
     */
    private void changToSetNewPsw() {
        // The step is switched first so that the next btn_login click runs the new-password
        // checks.
        mModifyPswStep = 2;
        // The same EditText is reused for the new password, so the old value is cleared from it.
        mModifyPswEtPsw.setText("");
        titleViews.center_container_left_image.setImageResource(R.drawable.icon_check_next_complete);
        mModifyPswTvTitle.setText(R.string.modify_psw_reset_psw);
        // Reveals the confirmation row that holds mModifyPswEtNewPsw, which step 2 reads.
        mModifyPswRlSurePsw.setVisibility(View.VISIBLE);
        mModifyPswTvModifyTips1.setText(R.string.modify_psw_input_new_psw_tips);
        mModifyPswEtPsw.setHint("密码8-16位数字与字母组合");
        mBtnLogin.setText(R.string.sure);
    }

    @OnClick(R.id.btn_login)
    public void onViewClicked(View view) {
        // Both fields are read and trimmed on every click, so leading and trailing spaces never
        // count. confirmPsw is used only in step 2.
        String psw = mModifyPswEtPsw.getText().toString().trim();
        String confirmPsw = mModifyPswEtNewPsw.getText().toString().trim();
        switch (view.getId()) {
            case R.id.btn_login:
                switch (mModifyPswStep) {
                    case 1:
                        if (TextUtils.isEmpty(psw)) {
                            ToastUtil.showMessage(R.string.modify_psw_input_old_psw);
                        } else {
                            checkOldPassword(psw);
                        }
                        break;
                    case 2:
                        // The checks run in order and the first failure shows its toast and stops.
                        // For example, "abc123" typed in both fields passes the empty and match
                        // checks, then fails the length check because 6 < 8.
                        if (TextUtils.isEmpty(psw)) {
                            ToastUtil.showMessage(R.string.modify_psw_input_new_psw);
                        } else if (TextUtils.isEmpty(confirmPsw)) {
                            ToastUtil.showMessage(R.string.modify_psw_input_psw_again);
                        } else if (!psw.equals(confirmPsw)) {
                            ToastUtil.showMessage("两次输入的密码不一致");
                        } else if (psw.length() < 8 || psw.length() > 16) {
                            ToastUtil.showMessage("请输入长度为8-16位的密码");
                        } else if (!CommonUtils.judgePassword(psw)) {
                            ToastUtil.showMessage("密码必须为数字和字母");
                        } else {
                            // Sends the old password saved in step 1 together with the new one.
                            modifyPassword(mOldPsw,psw);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * 检测原密码是否正确
     */
    private void checkOldPassword(String oldPsw) {
        // The loading view stays up until one of the three callbacks below hides it.
        showLoadingView();
        RetrofitUtils.getInstance().getMeServceRetrofit().checkOldPsw(oldPsw)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpResponseSubscriber<String>() {
                    @Override
                    public void onSuccess(String baseResponse) {
                        // Saved only on success, so a rejected old password leaves the step at 1
                        // and mOldPsw unchanged.
                        mOldPsw = oldPsw;
                        hideLoadingView();
                        // observeOn(mainThread) delivers this callback on the UI thread, so views
                        // may be changed here.
                        changToSetNewPsw();
                    }

                    @Override
                    public void onError(String s) {
                        // super runs first so HttpResponseSubscriber's own error handling still
                        // happens; afterwards the screen stays on step 1.
                        super.onError(s);
                        hideLoadingView();
                    }

                    @Override
                    public void onFailed(BaseResponse baseResponse) {
                        // Same handling for a response the subscriber classes as failed.
                        super.onFailed(baseResponse);
                        hideLoadingView();
                    }
                });
    }

    /**
     * 带旧密码的修改新密码
     */
    private void modifyPassword(String oldPassWord,String newPassWord) {
        showLoadingView();

        RetrofitUtils.getInstance().getMeServceRetrofit().modifyPsw(oldPassWord, newPassWord)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpResponseSubscriber<String>() {
                    @Override
                    public void onSuccess(String baseResponse) {
                        hideLoadingView();
                        // The activity stays open behind the dialog until its button is pressed.
                        showModifySuccess();
                    }

                    @Override
                    public void onError(String s) {
                        // On error the screen remains on step 2 with the fields kept, so the user
                        // can retry.
                        super.onError(s);
                        hideLoadingView();
                    }

                    @Override
                    public void onFailed(BaseResponse baseResponse) {
                        super.onFailed(baseResponse);
                        hideLoadingView();
                    }
                });
    }

    private void showModifySuccess() {
        // The dialog gets a title, an icon, a message and a button label; its button is the only
        // exit wired here.
        AccountResultDialog dialog = new AccountResultDialog(this);
        dialog.setData("重置成功", R.drawable.icon_register_suc, "密码重置成功", "返回");
        dialog.setOnClickListener(new AccountResultDialog.OnClickListener() {
            @Override
            public void onClickButton() {
                finish();
            }
        });
        dialog.show();
    }

}

/*
 * Shows the phone-number status of the current user: a masked number when one is bound, otherwise
 * a prompt to bind one. The number row and the bind control both open ModifyAccountActivity.
 * initView reads the number once, in onCreate, so a change made elsewhere only appears when this
 * activity is created again.
 */
package com.dorraria.ykcs.business.account.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.core.RootActivity;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;

/**
 * @Description 手机号码管理
 */

public class MyAccountActivity extends RootActivity {
    @BindView(R.id.my_account_tv_phone_num)
    TextView mMyAccountTvPhoneNum;
    @BindView(R.id.my_account_rl_phone_num)
    RelativeLayout mMyAccountRlPhoneNum;
    @BindView(R.id.my_account_ll_unbind_phone)
    LinearLayout mMyAccountLlUnbindPhone;

    @Override
    protected void createPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        setTitle(R.string.my_account_title);
        // A null or empty phone takes the unbound branch.
        String phoneNum = MeApplication.instance.getCurrentTranslator().getPhone();
        if (TextUtils.isEmpty(phoneNum)) {
            // Exactly one of the two areas is visible at a time.
            mMyAccountLlUnbindPhone.setVisibility(View.VISIBLE);
            mMyAccountRlPhoneNum.setVisibility(View.GONE);
        } else {
            mMyAccountLlUnbindPhone.setVisibility(View.GONE);
            mMyAccountRlPhoneNum.setVisibility(View.VISIBLE);
            // Only the masked form from AppHelper.maskString is put on screen.
            mMyAccountTvPhoneNum.setText(AppHelper.maskString(phoneNum));
        }
    }


    @OnClick({R.id.my_account_rl_phone_num, R.id.my_account_t_bind_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both ids fall through to the same navigation, whether the user is editing a number
            // or binding a new one.
            case R.id.my_account_rl_phone_num:
            case R.id.my_account_t_bind_phone:
                goActivity(ModifyAccountActivity.class, false);
                break;
        }
    }

}

/*
 * Account-change screen that shows the logged-in user's phone as the current account and binds the
 * phone and check-code input fields.
 */
package com.dorraria.ykcs.ui.activity.userInfo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.ui.base.BaseActivity;

public class ChangeUserNameActivity extends BaseActivity{

    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.et_phone)
    TextView et_phone;
    @BindView(R.id.et_checkCode)
    TextView et_checkCode;

    @Override
    public int getContentViewId() {
        return R.layout.activity_change_username;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("更换登录账户");
        // The label is a fixed prefix followed by the phone value; if phone is null, concatenation
        // shows the text null.
        tv_phone.setText("已登录账户："+getLoginUser().phone);
    }

    /**
     * Click targets are literal resource id integers rather than R.id constants, so they must
     * equal the ids in the built resources.
     */
    @OnClick({2131624072,2131624073})
    void viewClick(View view){
        switch (view.getId()){

        }
    }
}

/*
 * Shows a menu of three order kinds and sends each tap either to the matching order list or, when
 * the user is not logged in, to the login screen. ButterKnife injects the views in onCreate, and
 * clicks on all three rows reach one handler that switches on the view id.
 */
package com.dorraria.ykcs.business.mine.myorder.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.core.RootActivity;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.account.view.LoginActivity;
import com.dorraria.ykcs.session.AppHelper;

/**
 * @类描述 选择订单
 */

public class ChoiceOrderTypeActivity extends RootActivity{

    @BindView(R.id.re_mouth)
    RelativeLayout reMouth;
    @BindView(R.id.re_pen)
    RelativeLayout rePen;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_order_type);
        // Binding has to come after setContentView, because ButterKnife looks the views up in the
        // layout that call inflated.
        ButterKnife.bind(this);
        setTitle(R.string.mine_my_order);
    }

    /**
     * re_test has no field here, so it is bound only for clicks.
     */
    @OnClick({R.id.re_mouth, R.id.re_pen,R.id.re_test})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.re_mouth:

                // Login state is read on every tap, so a user who logs in and comes back gets the
                // order list on the next tap.
                goActivity(AppHelper.isLoggedIn(this) ? MyOrderActivity.class : LoginActivity.class,false);
                break;
            case R.id.re_pen:
                goActivity(AppHelper.isLoggedIn(this) ? MyPenOrderActivity.class : LoginActivity.class,false);
                break;
            case  R.id.re_test:
                goActivity(AppHelper.isLoggedIn(this) ? MytestOrderActivity.class : LoginActivity.class,false);
                break;
        }
    }

    @Override
    protected void createPresenter() {

    }
}

/*
 * Shows feedback in two tabs driven by the title-bar buttons: the left one shows
 * FeedbackAddFragment and the right one FeedbackListFragment, both in R.id.container. Only the
 * left fragment is added at start, and the right one is created and added on its first click. Tabs
 * are switched by hiding and showing fragments rather than replacing them, so each keeps its views
 * while hidden. init finds restored fragments by the tags FRAGMENT_LEFT and FRAGMENT_RIGHT, so
 * these must match the tags given when the fragments are added.
 */
package com.dorraria.ykcs.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.ui.base.BaseActivity;
import com.dorraria.ykcs.ui.base.BaseFragment;
import com.dorraria.ykcs.ui.fragment.FeedbackAddFragment;
import com.dorraria.ykcs.ui.fragment.FeedbackListFragment;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.btn_titleBar_left)
    Button btn_titleBar_left;
    @BindView(R.id.btn_titleBar_right)
    Button btn_titleBar_right;

    FeedbackAddFragment fragmentLeft;
    FeedbackListFragment fragmentRight;

    @Override
    public int getContentViewId() {
        return R.layout.activity_common_tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }


    private void init() {
        btn_titleBar_left.setText("我的反馈");
        btn_titleBar_right.setText("历史反馈");
        // When the activity is recreated the fragment manager restores the tabs, so reuse them.
        fragmentLeft = (FeedbackAddFragment) getSupportFragmentManager().findFragmentByTag("FRAGMENT_LEFT");
        fragmentRight = (FeedbackListFragment) getSupportFragmentManager().findFragmentByTag("FRAGMENT_RIGHT");
        if (fragmentLeft != null) {
            return;
        }
        fragmentLeft = new FeedbackAddFragment();
        // Both this add and switchFragment use TAG as the fragment tag, so it must be set before
        // the fragment is added.
        fragmentLeft.TAG = "FRAGMENT_LEFT";
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragmentLeft, fragmentLeft.TAG)
                .commit();
    }

    @OnClick({R.id.btn_titleBar_left, R.id.btn_titleBar_right})
    void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_titleBar_left:
                // Disabling the chosen tab's button makes a second click on it do nothing; white
                // text marks the selected tab and grey_3 the other.
                btn_titleBar_left.setEnabled(false);
                btn_titleBar_left.setTextColor(ContextCompat.getColor(this, R.color.white));
                btn_titleBar_right.setEnabled(true);
                btn_titleBar_right.setTextColor(ContextCompat.getColor(this, R.color.grey_3));

                if (fragmentLeft == null) {
                    fragmentLeft = new FeedbackAddFragment();
                    fragmentLeft.TAG = "FRAGMENT_LEFT";
                }
                // fragmentRight is null until the right tab has been opened once, so null is passed
                // as from on the first click.
                switchFragment(fragmentRight, fragmentLeft);
                break;
            case R.id.btn_titleBar_right:
                btn_titleBar_right.setEnabled(false);
                btn_titleBar_right.setTextColor(ContextCompat.getColor(this, R.color.white));
                btn_titleBar_left.setEnabled(true);
                btn_titleBar_left.setTextColor(ContextCompat.getColor(this, R.color.grey_3));

                if (fragmentRight == null) {
                    fragmentRight = new FeedbackListFragment();
                    fragmentRight.TAG = "FRAGMENT_RIGHT";
                }
                // On the first click of the right tab, fragmentLeft is hidden and the new
                // FeedbackListFragment is added; later clicks only show it again.
                switchFragment(fragmentLeft, fragmentRight);
                break;
        }
    }

    private void switchFragment(BaseFragment from, BaseFragment to) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // from is null when the other tab was never created, so there is nothing to hide.
        if (from != null) {
            transaction.hide(from);
        }
        // 未添加过的 Fragment 先添加，否则直接显示
        if (!to.isAdded()) {
            transaction.add(R.id.container, to, to.TAG).commit();
        } else {
            transaction.show(to).commit();
        }
    }

}

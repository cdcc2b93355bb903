/*
 * Hosts two tabs in one container: a feedback fragment and a feedback history fragment. onCreate
 * reuses fragments the fragment manager already holds under their tags, or makes new ones, then
 * adds one of them. A launch with a "data" extra starts on history; any other launch starts on
 * feedback. The tab buttons switch by hiding one fragment and adding or showing the other, and
 * they restyle the tab strip to match. The history tab is refused with a toast when no one is
 * logged in.
 */
package com.dorraria.ykcs.user;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseActivity;
import com.dorraria.ykcs.baseelement.BaseFragment;
import com.dorraria.ykcs.widget.RippleView;

public class MyFeedbackActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_tab;
    private RippleView rv_my_feedback;

    private TextView tv_my_feedback;

    private RippleView rv_feedback_history;
    private TextView tv_feedback_history;
    private boolean openFromNotify;//从通知栏打开
    MyFeedbackFragment myFeedbackFragment;
    MyFeedbackHistoryFragment myFeedbackHistoryFragment;

    BaseFragment mCurrentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_feedback_activity);
        ClassName = "MyFeedbackActivity";
        // Only the presence of the "data" extra is checked; its value is never read here.
        openFromNotify = getIntent().hasExtra("data");
        PageName = "我的翻译";
        // Looking up by tag first reuses a fragment the manager has restored, so a recreated
        // activity does not add a second copy.
        myFeedbackFragment = (MyFeedbackFragment) getSupportFragmentManager().findFragmentByTag("com.dorraria.ykcs.user.MyReadTransFragment");
        if (myFeedbackFragment == null) {
            myFeedbackFragment = (MyFeedbackFragment) getSupportFragmentManager().findFragmentByTag("com.dorraria.ykcs.user.MyFeedbackFragment");
        }
        if (myFeedbackFragment == null) {
            myFeedbackFragment = new MyFeedbackFragment();
        }
        myFeedbackHistoryFragment = (MyFeedbackHistoryFragment) getSupportFragmentManager().findFragmentByTag("com.dorraria.ykcs.user.MyFeedbackHistoryFragment");
        if (myFeedbackHistoryFragment == null) {
            myFeedbackHistoryFragment = new MyFeedbackHistoryFragment();
        }
        if (!openFromNotify) {//直接打开
            // This tag differs from the "MyFeedbackFragment" tag used in onClick, so a restored
            // fragment is looked up under both tags above.
            if (!myFeedbackFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().add(R.id.container, myFeedbackFragment, "com.dorraria.ykcs.user.MyReadTransFragment").commit();
            }
            mCurrentFragment = myFeedbackFragment;
        } else {
            if (!myFeedbackHistoryFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().add(R.id.container, myFeedbackHistoryFragment, "com.dorraria.ykcs.user.MyFeedbackHistoryFragment").commit();
            }
            mCurrentFragment = myFeedbackHistoryFragment;
        }
        initView();
    }


    private void initView() {
        findViewById(R.id.img_back).setOnClickListener(this);

        rl_tab = (RelativeLayout) findViewById(R.id.rl_tab);
        rv_my_feedback = (RippleView) findViewById(R.id.rv_my_feedback);
        rv_feedback_history = (RippleView) findViewById(R.id.rv_feedback_history);
        tv_my_feedback = (TextView) findViewById(R.id.tv_my_feedback);
        tv_feedback_history = (TextView) findViewById(R.id.tv_feedback_history);

        rv_my_feedback.setOnClickListener(this);
        rv_feedback_history.setOnClickListener(this);

        // A launch with the data extra shows history first, so the strip takes its right-hand
        // style with the history label highlighted.
        if (openFromNotify) {
            rl_tab.setBackgroundResource(R.drawable.bg_tab_right);
            tv_feedback_history.setTextColor(getResources().getColor(R.color.color_f));
            tv_my_feedback.setTextColor(getResources().getColor(R.color.color_0));
        }
    }


    @Override
    public void onClick(View v) {
        FragmentTransaction transaction;
        switch (v.getId()) {

            case R.id.img_back:
                finish();
                break;
            case R.id.rv_my_feedback:
                // Each switch uses its own transaction with fade animations. The other fragment is
                // hidden, and this one is added on first use and shown again after that.
                transaction = getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                if (!myFeedbackFragment.isAdded()) {
                    transaction.hide(myFeedbackHistoryFragment).add(R.id.container, myFeedbackFragment, "com.dorraria.ykcs.user.MyFeedbackFragment").commit();
                } else {
                    transaction.hide(myFeedbackHistoryFragment).show(myFeedbackFragment).commit();
                }
                // The strip background and the two label colours are swapped so the left-hand tab
                // reads as selected.
                rl_tab.setBackgroundResource(R.drawable.bg_tab_left);
                tv_my_feedback.setTextColor(getResources().getColor(R.color.color_f));
                tv_feedback_history.setTextColor(getResources().getColor(R.color.color_0));
                break;
            case R.id.rv_feedback_history:
                // Without login the history tab does not open: a toast is shown and the current
                // fragment and tab styles stay as they are.
                if (!hasLogin()) {
                    Toast.makeText(this, R.string.you_have_not_login, Toast.LENGTH_SHORT).show();
                    break;
                }
                transaction = getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                if (!myFeedbackHistoryFragment.isAdded()) {
                    transaction.hide(myFeedbackFragment).add(R.id.container, myFeedbackHistoryFragment, "com.dorraria.ykcs.user.MyFeedbackHistoryFragment").commit();
                } else {
                    transaction.hide(myFeedbackFragment).show(myFeedbackHistoryFragment).commit();
                }
                rl_tab.setBackgroundResource(R.drawable.bg_tab_right);
                tv_feedback_history.setTextColor(getResources().getColor(R.color.color_f));
                tv_my_feedback.setTextColor(getResources().getColor(R.color.color_0));
                break;
        }
    }


}

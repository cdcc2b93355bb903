/*
 * Shows two lists of the user's own videos on two title-bar tabs, each a VideoInfoListFragment
 * whose content is chosen by a viewType argument. The published extra selects the published or
 * waiting-for-publish variant of both lists. The left list is added at start, the right one is
 * created on its first click, and switchFragment swaps them by hide plus add or show. Activity
 * results with request codes 4097 and 4098 are forwarded to the left and right fragments.
 */
package com.dorraria.ykcs.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.ui.base.BaseActivity;
import com.dorraria.ykcs.ui.base.BaseFragment;
import com.dorraria.ykcs.ui.fragment.VideoInfoListFragment;

public class MyJoinActivity extends BaseActivity {

    @BindView(R.id.btn_titleBar_left)
    Button btn_titleBar_left;

    @BindView(R.id.btn_titleBar_right)
    Button btn_titleBar_right;

    VideoInfoListFragment fragmentLeft, fragmentRight;

    private boolean published;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {

        // When the extra is absent, the value defaults to false, which selects the
        // waiting-for-publish variants.
        published = getIntent().getBooleanExtra("published", false);

        // When the activity is recreated the fragment manager restores both tabs, so reuse them.
        Fragment restoredLeft = getSupportFragmentManager().findFragmentByTag("FRAGMENT_LEFT");
        if (restoredLeft != null) {
            fragmentLeft = (VideoInfoListFragment) restoredLeft;
            // Any other restored VideoInfoListFragment is taken as the right tab. If that tab was
            // never opened, none is found and fragmentRight stays null until its first click
            // builds it.
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof VideoInfoListFragment && f != restoredLeft) {
                    fragmentRight = (VideoInfoListFragment) f;
                }
            }
            // Returning here avoids adding a second left fragment on top of the restored one.
            return;
        }

        //创建默认第一个Fragment
        fragmentLeft = new VideoInfoListFragment();
        // The TAG field is used as the fragment-manager tag, which is how a recreated activity
        // finds this fragment again.
        fragmentLeft.TAG = "FRAGMENT_LEFT";
        Bundle bundle = new Bundle();
        bundle.putInt("viewType", published ? VideoInfoListFragment.VIEW_TYPE_MY_CAPTION_PUBLISHED : VideoInfoListFragment.VIEW_TYPE_MY_CAPTION_WAIT_FOR_PUB);
        fragmentLeft.setArguments(bundle);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container,
                        fragmentLeft, fragmentLeft.TAG)
                .commit();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_common_tab;
    }


    @OnClick({R.id.btn_titleBar_left, R.id.btn_titleBar_right})
    void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_titleBar_left:
                // The chosen tab's button is disabled and turned white so it cannot be clicked
                // again, while the other button is re-enabled and greyed.
                btn_titleBar_left.setEnabled(false);
                btn_titleBar_left.setTextColor(ContextCompat.getColor(MyJoinActivity.this, R.color.white));
                btn_titleBar_right.setEnabled(true);
                btn_titleBar_right.setTextColor(ContextCompat.getColor(MyJoinActivity.this, R.color.grey_3));
                if (fragmentLeft == null) {
                    fragmentLeft = new VideoInfoListFragment();
                    fragmentLeft.TAG = "FRAGMENT_LEFT";
                }
                switchFragment(fragmentRight, fragmentLeft);
                break;

            case R.id.btn_titleBar_right:
                btn_titleBar_right.setEnabled(false);
                btn_titleBar_right.setTextColor(ContextCompat.getColor(MyJoinActivity.this, R.color.white));
                btn_titleBar_left.setEnabled(true);
                btn_titleBar_left.setTextColor(ContextCompat.getColor(MyJoinActivity.this, R.color.grey_3));
                if (fragmentRight == null) {
                    fragmentRight = new VideoInfoListFragment();
                    fragmentRight.TAG = "FRAGMENT_RIGHT";
                    Bundle bundle = new Bundle();
                    // The right tab lists records, while the left lists captions, and the same
                    // published flag chooses between the published and waiting variants.
                    bundle.putInt("viewType", published ? VideoInfoListFragment.VIEW_TYPE_MY_RECORD_PUBLISHED : VideoInfoListFragment.VIEW_TYPE_MY_RECORD_WAIT_FOR_PUB);
                    fragmentRight.setArguments(bundle);
                }

                switchFragment(fragmentLeft, fragmentRight);
                break;
        }
    }


    /**
     * A fragment is added on its first use and only shown after that, so each tab keeps its list
     * state while hidden.
     */
    private void switchFragment(BaseFragment from, BaseFragment to) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        if (!to.isAdded()) {
            transaction.hide(from).add(R.id.container, to, to.getTag()).commit(); //隐藏当前的fragment，添加下一个
        } else {
            transaction.hide(from).show(to).commit(); //隐藏当前的fragment，显示下一个
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are forwarded, each request code to one fragment; every result
        // still reaches the superclass afterwards.
        if (requestCode == 4097 && resultCode == Activity
                .RESULT_OK) {
            if (fragmentLeft != null) fragmentLeft.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 4098 && resultCode == Activity
                .RESULT_OK) {
            if (fragmentRight != null) fragmentRight.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

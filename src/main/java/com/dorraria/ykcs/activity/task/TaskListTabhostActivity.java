/*
 * Shows a task list split into three tabs, each running TaskListActivity with a different
 * requestType extra ("0", "1" or "2"). Three RelativeLayouts in the layout act as the visible tab
 * buttons. onClick switches the TabHost to the matching index and repaints all three buttons so
 * only the selected one is highlighted. Back handling finishes the screen, first reopening
 * MainActivity when the launching intent carried ispush. StatService records a custom event on
 * creation and is told about each resume and pause.
 */
package com.dorraria.ykcs.activity.task;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.MainActivity;

public class TaskListTabhostActivity extends TabActivity implements View.OnClickListener {

    private TabHost                mTabHost;
    private TextView               mTitle;
    private ImageButton            mBack;
    private TextView               mTvapprove;
    private TextView               mTvnotpass;
    private TextView               mTvpass;
    private RelativeLayout         mRrlyeAPP;
    private RelativeLayout         mRrlyeNOT;
    private RelativeLayout         mRrlyePAS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tasklist_tabhost);
        // Logs one custom event per creation, using string resources for both the event key and
        // its label.
        StatService.trackCustomEvent(this, getString(R.string.mta_taskkey), getString(R.string.menu_task));
        mBack = (ImageButton) findViewById(R.id.titlebar_left_btn);
        mTitle = (TextView) findViewById(R.id.titlebar_title_tv);
        mTitle.setText(R.string.menu_task);
        mBack.setOnClickListener(this);

        // Tab indexes follow the order of the addTab calls: index 0, 1 and 2 carry requestType
        // "0", "1" and "2", and onClick relies on that order when it calls setCurrentTab.
        mTabHost = getTabHost();
        mTabHost.addTab(mTabHost
                .newTabSpec("Tab0")
                .setIndicator("Tab0")
                .setContent(
                        new Intent(this, TaskListActivity.class).putExtra("requestType",
                                "0")));

        mTabHost.addTab(mTabHost
                .newTabSpec("Tab1")
                .setIndicator("Tab1")
                .setContent(
                        new Intent(this, TaskListActivity.class).putExtra("requestType",
                                "1")));

        mTabHost.addTab(mTabHost
                .newTabSpec("Tab2")
                .setIndicator("Tab2")
                .setContent(
                        new Intent(this, TaskListActivity.class).putExtra("requestType",
                                "2")));

        // Opens on the first tab, which matches the highlight background given to the approve
        // layout a few lines below.
        mTabHost.setCurrentTab(0);
        mRrlyeAPP = (RelativeLayout) findViewById(R.id.tasklist_tabhost_approve);
        mRrlyeNOT = (RelativeLayout) findViewById(R.id.tasklist_tabhost_notpass);
        mRrlyePAS = (RelativeLayout) findViewById(R.id.tasklist_tabhost_pass);
        mRrlyePAS.setOnClickListener(this);
        mRrlyeNOT.setOnClickListener(this);
        mRrlyeAPP.setOnClickListener(this);
        mRrlyeAPP.setBackgroundResource(R.drawable.shape_tabbg);
        mTvapprove = (TextView) findViewById(R.id.tv_myapplylistt_approve);
        mTvnotpass = (TextView) findViewById(R.id.tv_myapplylistt_notpass);
        mTvpass = (TextView) findViewById(R.id.tv_myapplylistt_pass);
    }

    @Override
    public void onBackPressed() {
        backLogic();
    }

    /**
     * If the launching intent has ispush set to true, MainActivity is started with
     * FLAG_ACTIVITY_CLEAR_TOP, which removes any activities above an existing MainActivity in the
     * task. In every case this activity then finishes.
     */
    public void backLogic() {
        if (getIntent().getBooleanExtra("ispush", false)) {
            Intent intentn = new Intent(this, MainActivity.class);
            intentn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentn);
        }
        finish();
    }

    /**
     * Each header layout selects its own tab and then repaints all three. The chosen layout gets
     * shape_tabbg and white text, and the other two get transparent 0x00000000 backgrounds and
     * black text. Adding a tab means adding a case here that resets every other button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left_btn:
                backLogic();
                break;

            case R.id.tasklist_tabhost_approve:
                mTabHost.setCurrentTab(0);
                mRrlyeAPP.setBackgroundResource(R.drawable.shape_tabbg);
                mRrlyeNOT.setBackgroundColor(0x00000000);
                mRrlyePAS.setBackgroundColor(0x00000000);
                mTvapprove.setTextColor(Color.WHITE);
                mTvnotpass.setTextColor(Color.BLACK);
                mTvpass.setTextColor(Color.BLACK);
                break;
            case R.id.tasklist_tabhost_notpass:
                mTabHost.setCurrentTab(1);
                mRrlyeNOT.setBackgroundResource(R.drawable.shape_tabbg);
                mRrlyeAPP.setBackgroundColor(0x00000000);
                mRrlyePAS.setBackgroundColor(0x00000000);
                mTvapprove.setTextColor(Color.BLACK);
                mTvnotpass.setTextColor(Color.WHITE);
                mTvpass.setTextColor(Color.BLACK);
                break;
            case R.id.tasklist_tabhost_pass:
                mTabHost.setCurrentTab(2);
                mRrlyePAS.setBackgroundResource(R.drawable.shape_tabbg);
                mRrlyeAPP.setBackgroundColor(0x00000000);
                mRrlyeNOT.setBackgroundColor(0x00000000);
                mTvapprove.setTextColor(Color.BLACK);
                mTvnotpass.setTextColor(Color.BLACK);
                mTvpass.setTextColor(Color.WHITE);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // StatService.onResume and onPause are paired around the period when the activity is
        // visible.
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}

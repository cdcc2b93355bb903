/*
 * Full-screen notice that the session is offline, stamped with the current local time, offering
 * two choices. The left button opens MainActivity and finishes this screen. The right button asks
 * AppManager to trim the activity stack, keeping MainActivity, and then opens LoginActivity. Back
 * presses are swallowed, so one of the two buttons is the only way out.
 */
package com.dorraria.ykcs.business.account.view;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.app.AppManager;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.utils.DateUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.main.view.MainActivity;

/**
 * @Description 下线提示页，可确认或重新登录
 */

public class OfflineActivity extends RootActivity {
    @BindView(R.id.offline_tv_content)
    TextView mOfflineTvContent;
    @BindView(R.id.offline_tv_left)
    TextView mOfflineTvLeft;
    @BindView(R.id.offline_tv_right)
    TextView mOfflineTvRight;
    /**
     * The two containers are bound so initView can make their backgrounds transparent.
     */
    @BindView(R.id.activity_base_container)
    RelativeLayout mActivityBaseContainer;
    @BindView(R.id.content_container)
    FrameLayout mContentContainer;

    @Override
    protected void createPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    public void initView() {
        // Hides the title bar and clears both backgrounds, so only the layout's own content is
        // drawn.
        this.hideTitleBar();
        mActivityBaseContainer.setBackgroundResource(R.color.transparent);
        mContentContainer.setBackgroundResource(R.color.transparent);
        // The offline_tips format string receives the current time as HH:mm, for example 14:05.
        // The time is taken when the screen is built, not when the session went offline.
        mOfflineTvContent.setText(String.format(getString(R.string.offline_tips), DateUtil.formLocalTime("HH:mm", System.currentTimeMillis())));
        mOfflineTvLeft.setText(R.string.sure);
        mOfflineTvRight.setText(R.string.offline_relogin);
    }

    @OnClick({R.id.offline_tv_left, R.id.offline_tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.offline_tv_left:
                // Finishing right after the start keeps this notice from being returned to.
                MainActivity.startMainActivity(this, 0, 0);
                finish();
                break;
            case R.id.offline_tv_right:
                // MainActivity is passed as the activity to keep while the stack is trimmed,
                // before LoginActivity is opened.
                AppManager.getInstance().finishAllActivityExceptOneAndTop(MainActivity.class);
                goActivity(LoginActivity.class, true);
                break;
        }
    }

    /**
     * Leaving out the super call makes a back press do nothing.
     */
    @Override
    public void onBackPressed() {
        // back is ignored on this screen
    }

    public void initData() {
    }

    public void initDataToView() {
    }
}

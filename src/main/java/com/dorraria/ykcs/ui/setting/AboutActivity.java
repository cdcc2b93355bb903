/*
 * Shows the About screen: the title bar text, the app name followed by the installed version name,
 * and a back button that closes it.
 */
package com.dorraria.ykcs.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.utils.AppManagerUtil;

/**
 * About the app: its name and the installed version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below; otherwise they return null
        // and setText fails.
        setContentView(R.layout.v4_about_activity);
        ((TextView) findViewById(R.id.titlebar_title_tv)).setText(R.string.about_title);
        ((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.app_name) + " "
                + AppManagerUtil.getVersionName(this));
        // The title bar's left button only finishes this activity.
        findViewById(R.id.titlebar_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

/*
 * Shows the about screen. ButterKnife binds the version text view first, because init then sets
 * the title and writes the app's version name into that view, formatted through a string resource.
 */
package com.dorraria.ykcs.business.setting.view;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.utils.DeviceInfo;
import com.dorraria.ykcs.R;

/**
 * 关于界面
 */
public class AboutPEActivity extends RootActivity {

    @BindView(R.id.about_pe_tv_version)
    TextView mAboutPeTvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_pe);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void createPresenter() {

    }

    private void init() {
        setTitle(R.string.about_pe_title);

        // The string resource supplies the format pattern, and DeviceInfo fills it with the
        // version name read through the application context.
        mAboutPeTvVersion.setText(String.format(getString(R.string.about_pe_version), DeviceInfo.getVersionName(getApplicationContext())));
    }
}

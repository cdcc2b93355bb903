/*
 * Shows the About screen. It sets the layout and the action bar title, records the page's class
 * and page names, then fills the version line with the installed app's version name.
 */
package com.dorraria.ykcs.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.jsoft.jfk.utils.JAppManagerUtils;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseActivity;

/**
 * 关于ME：应用名称与版本
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        ClassName = "AboutActivity";
        PageName = Conf.MAT.PAGE_NAME_ABOUT_ME;
        // The version string resource is a format, and the installed version name fills its
        // argument.
        restoreActionBar(R.string.about_me);
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.version_name, JAppManagerUtils.getVersionName(this)));
    }
}

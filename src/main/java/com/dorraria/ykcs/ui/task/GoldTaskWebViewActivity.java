/*
 * Web page for either the activity rules or, when the isTsukkomi extra is true, a task's feedback
 * page, with the taskid extra appended as the task_id query parameter before HttpCore.addHead
 * processes the URL. The title comes from the title extra and defaults to webview_title. The back
 * key and the script-callable finishFunction both simply close the screen.
 */
package com.dorraria.ykcs.ui.task;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.ui.BaseWebViewActivity;
import com.dorraria.ykcs.utils.LogUitl;

/**
 * 活动规则 / 任务反馈 网页
 *
 */
public class GoldTaskWebViewActivity extends BaseWebViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feedback_webview);

        String detailUrl = HttpCore.addHead(Conf.GetUrLPath(Conf.Url.HTTPURL_ACTIVITYRULE), this);
        boolean isTsukkomi = getIntent().getBooleanExtra("isTsukkomi", false);
        if(isTsukkomi){
            String taskid = getIntent().getStringExtra("taskid");
            detailUrl = HttpCore.addHead(Conf.GetUrLPath(Conf.Url.HTTPURL_SHOWFEEDBACKPAGE)
                    + "?task_id=" + taskid, this);
        }
        LogUitl.d("GoldTaskWebViewActivity", detailUrl);
        LoadUrl(detailUrl);

        setCustomerTitle(getIntent().getIntExtra("title", R.string.webview_title));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @JavascriptInterface
    public void finishFunction(){
        finish();
    }
}

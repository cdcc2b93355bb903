/*
 * Shows a task preview page in a web view, loading the URL from the "onlinePreview" extra after
 * passing it through HttpCore.addHead.
 */
package com.dorraria.ykcs.ui.task;

import android.content.Intent;
import android.os.Bundle;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.ui.BaseWebViewActivity;

public class TaskDetailWebViewActivity extends BaseWebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taskitem);
        String mUrl = getIntent().getStringExtra("onlinePreview");
        mUrl = HttpCore.addHead(mUrl,TaskDetailWebViewActivity.this);
        LoadUrl(mUrl);
        setCustomerTitle(R.string.webview_title);
    }
    /**
     * Broadcasts TaskListActivity.UPDATETASKLIST on the UI thread so that receivers of that action
     * can refresh the task list.
     */
    public void applyFunction(){
        runOnUiThread(new Runnable() {
            public void run() {
                Intent mIntent = new Intent(TaskListActivity.UPDATETASKLIST);
                sendBroadcast(mIntent);
            }
        });

    }
    @Override
    public void onBackPressed() {
           finish();
    }
}

/*
 * Shows the novice test as a web page and turns the page's JavaScript calls into an activity
 * result. passTest finishes with RESULT_OK, giveUp sets RESULT_CANCELED and asks for confirmation,
 * and confirming the give-up leaves with RESULT_FIRST_USER. Back presses go through the same
 * confirmation dialog.
 */
package com.dorraria.ykcs.translation;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.webkit.JavascriptInterface;

import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseWebviewActivity;

public class TestActivity extends BaseWebviewActivity {

    private AlertDialog giveupDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity);
        initView();
    }

    private void initView(){
        restoreActionBar(R.string.novicetask);
        //弹出框设置
        giveupDialog = new AlertDialog.Builder(this).setTitle(R.string.sureto_giveup_test)
                .setPositiveButton(R.string.returnto_test, null)
                .setNegativeButton(R.string.sureto_giveup, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_FIRST_USER);
                        finish();
                    }
                }).create();
        // For userId 42 the query becomes "?sysType=1&&userId=42&&languages=", with "&&" between
        // pairs and an empty languages value, and it is appended to the test URL.
        String data = "?sysType=1&&userId=";
        data += MApplication.mApplication.mUserBean.userId;
        data += "&&languages=";
        loadUrl(Conf.Url.GetUrLPath(Conf.Url.NewTestUrl) + data);
    }

    @JavascriptInterface
    public void passTest(String goldnum){
        try {
            // The parsed number is discarded; a non-numeric goldnum throws NumberFormatException,
            // which is caught, so the activity stays open and no result is set.
            Integer.parseInt(goldnum);
            setResult(RESULT_OK);
            finish();
        }catch (Exception e){

        }
    }

    @JavascriptInterface
    public void giveUp(){
        setResult(RESULT_CANCELED);
        // Bridge methods are called off the main thread, so the dialog is shown through
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                giveupDialog.show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the page directly; only the dialog's give-up
        // button finishes it.
        giveupDialog.show();
    }
}

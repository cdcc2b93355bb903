/*
 * Hosts a web page that reports an order rejection through a JavaScript bridge, then sends it to
 * the server and closes itself. The page calls executeapiwithjson with a JSON payload; the request
 * is sent through AliManager, and either outcome resumes order taking through IolManager before
 * the activity finishes. The back key is swallowed, so a successful or failed request is the way
 * this screen closes.
 */
package com.dorraria.ykcs.business.im.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brarilin.iol.bean.BaseHttpResultBean;
import com.brarilin.iol.core.AliManager;
import com.brarilin.iol.core.IolManager;
import com.brarilin.iol.http.inter.HttpClientListener;
import com.dorraria.ykcs.business.im.bean.RefeuseResultBean;
import com.dorraria.ykcs.common.ui.CommonWebActivity;

/**
 * ali拒单页面
 */
@SuppressLint("Registered")
public class AliRejectWebActivity extends CommonWebActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
    }

    /**
     * Called from page JavaScript, not from the UI thread. The JSON is parsed into a
     * RefeuseResultBean, whose call URL and param are forwarded unchanged to rejectOrder. When
     * param is null, nothing happens: no loading view and no request.
     */
    @JavascriptInterface
    public void executeapiwithjson(String json) {
        Gson gson = new Gson();
        RefeuseResultBean mRefeuseResultBean = gson.fromJson(json, RefeuseResultBean.class);
        if(mRefeuseResultBean.getParam() != null){
            // The loading view is posted to the UI thread because this bridge method runs on a
            // different thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoadingView();
                }
            });
            AliManager.getInstance().rejectOrder(getApplicationContext(), mRefeuseResultBean.getCallUrl(), mRefeuseResultBean.getParam(), new HttpClientListener() {
                @Override
                public void onSuccess(BaseHttpResultBean baseHttpResultBean) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Order taking is resumed on success and on failure alike, so a failed
                            // rejection does not leave the driver paused.
                            IolManager.getInstance().startAcceptTakingOrder();
                            hideLoadingView();
                            finish();
                        }
                    });
                }

                @Override
                public void onFail(Exception exception, String code, String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            IolManager.getInstance().startAcceptTakingOrder();
                            hideLoadingView();
                            // Only the failure path shows the server's message, before the screen
                            // closes.
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
            });
        }
    }

    /**
     * Left empty: this screen uses no presenter.
     */
    @Override
    protected void createPresenter() {

    }

    /**
     * Empty and not calling super, so the back key does nothing here.
     */
    @Override
    public void onBackPressed() {
    }
}

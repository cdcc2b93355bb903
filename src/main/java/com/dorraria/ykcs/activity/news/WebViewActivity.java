/*
 * Shows a web page whose address comes from the "weburl" Intent extra, with "&head=" and an
 * encoded header from HttpCore appended before loading. Links tapped in the page load in the same
 * WebView. The share button passes the Intent's share text and link, plus this activity's handler,
 * to the share helper. The handler then dismisses any progress dialog and toasts the outcome.
 * Login results that come back with RESULT_OK go to the application's SSO handler, and both the
 * system back key and the back button finish the activity.
 */
package com.dorraria.ykcs.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.BaseActivity;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity {
    /**
     * Target address, extended in onCreate with the header parameter.
     */
    private String weburl;
    private WebView webview;

    private ImageButton back;
    private TextView texttitle;
    private ImageButton share;

    private String shareInfo;
	private String shareUrl;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Unlike the news item screen, only RESULT_OK results reach the SSO handler; other result
        // codes are dropped.
        if (resultCode == RESULT_OK) {
            // forward the result to the SSO login handler
            if (application.mSsoHandler != null) {
                application.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        Intent intent = getIntent();
        weburl = intent.getStringExtra("weburl");
        shareInfo = intent.getStringExtra("shareInfo");
        shareUrl = intent.getStringExtra("shareUrl");

        texttitle = (TextView) findViewById(R.id.activity_title);
        texttitle.setText(R.string.activity_title);

        back = (ImageButton) findViewById(R.id.webview_wl_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	WebViewActivity.this.finish();
            }
        });
        share = (ImageButton) findViewById(R.id.webview_wl_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showShare(WebViewActivity.this, true, null, shareInfo, shareUrl, handler);
            }
        });

        webview = (WebView) findViewById(R.id.web_view);
        
        // The join uses "&", which assumes the extra already holds a query string; a null extra
        // becomes the text "null" followed by the parameter.
        weburl = weburl + "&head=" + HttpCore.createHeadEncoder(this);
        
        System.out.println(weburl);
        
        webview.getSettings().setJavaScriptEnabled(true);
        webview.requestFocus();
        webview.loadUrl(weburl);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });
    }
    
    @Override
    public void onBackPressed() {
    	WebViewActivity.this.finish();
    }
    

    // share results: 3001 canceled, 4001 failed, 5001 completed
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismiss runs first for every message, including codes that match no case.
            DialogUtils.dismiss();
            switch (msg.what) {
                case Utils.SHARE_CANCEL: {
                    showToastShort(R.string.share_canceled);
                    break;
                }
                case Utils.SHARE_ERROR: {
                    showToastShort(R.string.share_failed);
                    break;
                }
                case Utils.SHARE_COMPLETE: {
                    // Same rule as the news item screen, where ret 0 counts as success and any
                    // other ret as failure, except that an unparseable response counts as failure
                    // here; a missing response still counts as completed.
                    Bundle bundle = msg.getData();
                    String response = bundle.getString("response");

                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int ret = (Integer) jsonObject.getInt("ret");
                            if (ret == 0) {
                                showToastShort(R.string.share_completed);
                            } else {
                                showToastShort(R.string.share_failed);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToastShort(R.string.share_failed);
                        }
                    } else {
                        showToastShort(R.string.share_completed);
                    }
                    break;
                }
            }
        }
    };
}

/*
 * Opens the feedback page for the stored user id, and lets the back key or a page script close it.
 */
package com.dorraria.ykcs.ui.feedback;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.ui.BaseWebViewActivity;
import com.dorraria.ykcs.utils.LogUitl;

public  class FeedBackWebViewActivity extends BaseWebViewActivity { 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before LoadUrl, because setContentView binds contentWebView.
		setContentView(R.layout.feedback_webview);
		String detailUrl = HttpCore.addHead(Conf.GetUrLPath(Conf.Url.HTTPURL_FEEDBACK)+"?userId="+SPManage.getUserid(this),FeedBackWebViewActivity.this); 
		LogUitl.d("FeedBackWebViewActivity", detailUrl);
		LoadUrl(detailUrl);
	}
	@Override
	public void onBackPressed() {
		// Closes at once, skipping the WebView's history.
		finish();
		
	}
	@JavascriptInterface
	public void finishFunction(){
		finish();
	}
	   
}

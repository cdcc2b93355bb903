/*
 * Opens one job posting's detail page in a web view, using the JobsBean that arrives as a JSON
 * string in the "Bean" extra. When detailUrl contains the echoType string resource, the character
 * one position past it is added to the bean JSON as "jobType" and kept in mShareParms. Sharing is
 * set up from the bean's share text, share URL and picture. The detail URL is then passed through
 * HttpCore.addHead and loaded. After an OK login or binding, loginReturnUrl is rebuilt for the new
 * user type and loaded instead.
 */
package com.dorraria.ykcs.ui.job;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.JobsBean;
import com.dorraria.ykcs.ui.BaseWebViewActivity;
import com.dorraria.ykcs.ui.word.WordUtils;
import com.dorraria.ykcs.utils.LogUitl;

/**
 * @description 职位Item详情
 * 
 */
public class JobsItemWebViewActivity extends BaseWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jobsitem);
		String nEchoType = getString(R.string.echoType);
		JobsBean Bean = JSON.parseObject(getIntent().getStringExtra("Bean"), JobsBean.class);
		// The length check ensures the character read below exists, e.g. a marker ending at index
		// 11 needs a length of at least 13.
		if (Bean.detailUrl.contains(nEchoType)
				&& Bean.detailUrl.length() >= Bean.detailUrl.indexOf(nEchoType)
						+ nEchoType.length() + 2) {
			int start = Bean.detailUrl.indexOf(nEchoType) + nEchoType.length();
			// The one character right after the marker is skipped and the next one is taken, so
			// start 11 reads substring(12, 13).
			String nEchoTypeValue = Bean.detailUrl.substring(start + 1, start + 2);
			JSONObject js = (JSONObject) JSON.toJSON(Bean);
			js.put("jobType", nEchoTypeValue);
			mShareParms = js.toJSONString();
		}
		openShareFunction(JobsItemWebViewActivity.this, Bean.shareInfo,
				Bean.shareUrl, Bean.picUrl);
		
		String detailUrl = HttpCore.addHead(Bean.detailUrl, this);
		LogUitl.d("JobsItemWebViewActivity", detailUrl);
		LoadUrl(detailUrl);
		setCustomerTitle(R.string.webview_title);
	}

	/**
	 * Back closes the activity directly instead of passing the event to the superclass.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
	
	/**
	 * Exposed to page JavaScript so the web page can close this activity.
	 */
	@JavascriptInterface
	public void finishFunction() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == TO_LOGIN || requestCode == TO_REGSTERBIND) {
				String detailUrl = HttpCore.addHead(WordUtils.getURLPath(loginReturnUrl, getUserType(),
						JobsItemWebViewActivity.this), this);
				LogUitl.d("JobsItemWebViewActivity loginReturnUrl->", detailUrl);
				LoadUrl(detailUrl);
			}
			// Every OK result is also passed to the SSO handler when one exists.
			if (application.mSsoHandler != null) {
	            application.mSsoHandler.authorizeCallBack(requestCode, 
	                      resultCode, data);
	        }
		}
	}
}

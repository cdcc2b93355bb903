/*
 * Shows the user's resume page in a web view. onCreate first calls loginFunction, which starts
 * login or binding for result when the user type needs it. The resume URL is loaded right away in
 * every case. When login or binding returns OK, onActivityResult rebuilds the URL with
 * HttpCore.addHead and loads it again.
 */
package com.dorraria.ykcs.ui.job;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.LoginActivity;
import com.dorraria.ykcs.activity.RegisterBindActivity;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.ui.BaseWebViewActivity;
import com.dorraria.ykcs.utils.LogUitl;

/**
 * @description 我的简历
 * 
 */
public class ResumeWebViewActivity extends BaseWebViewActivity {
	private static final String RESUMEURL = "https://resume.example/wap/api/my_resume.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resume_activity);
		loginFunction();
		String url = HttpCore.addHead(RESUMEURL, this);
		LogUitl.d("JobsItemWebViewActivity", url);
		LoadUrl(url);
		setCustomerTitle(R.string.webview_resume_title);
	}
	
	@JavascriptInterface
	public void finishFunction() {
		finish();
	}
	
	public void loginFunction() {
		// CUSTOMER means not logged in and UNBIND_3P means not bound; any other type starts
		// nothing.
		BaseActivity.UserType useType = getUserType();
		if (useType == BaseActivity.UserType.CUSTOMER) {
			// 未登录
			Intent loginintent = new Intent(ResumeWebViewActivity.this, LoginActivity.class);
			startActivityForResult(loginintent, TO_LOGIN);
		} else if (useType == BaseActivity.UserType.UNBIND_3P) {
			// 未绑定
			Intent loginintent = new Intent(ResumeWebViewActivity.this, RegisterBindActivity.class);
			startActivityForResult(loginintent, TO_REGSTERBIND);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back closes the activity directly instead of passing the event to the superclass.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// The URL is rebuilt, not reused, so addHead runs again after the user type has
			// changed.
			if (requestCode == TO_LOGIN || requestCode == TO_REGSTERBIND) {
				String url = HttpCore.addHead(RESUMEURL, this);
				LoadUrl(url);
			}
		}
	}
}

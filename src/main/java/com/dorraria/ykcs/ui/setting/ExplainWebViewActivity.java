/*
 * Loads the explanation page in a web view. The URL is the configured path plus the saved user id,
 * passed through HttpCore.addHead and logged before loading.
 */
package com.dorraria.ykcs.ui.setting;

import android.os.Bundle;

import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.ui.BaseWebViewActivity;
import com.dorraria.ykcs.utils.LogUitl;

public class ExplainWebViewActivity extends BaseWebViewActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.explain_view_webview);
		String detailUrl = HttpCore.addHead(Conf.GetUrLPath(Conf.Url.HTTPURL_EXPLAIN_URL)
				+ "?userId=" + SPManage.getUserid(this),this);
		LogUitl.d("ExplainWebViewActivity", detailUrl);
		LoadUrl(detailUrl);
	}
	@Override
	public void onBackPressed() {
		// Back always finishes the activity directly and does not call super.
		finish();
	};
}

/*
 * Opens one news item passed as a JSON "Bean" extra: it sets up sharing, loads its detail URL
 * after HttpCore.addHead, and sets a fixed title.
 */
package com.dorraria.ykcs.ui.news;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.NewsBean;
import com.dorraria.ykcs.ui.BaseWebViewActivity;
import com.dorraria.ykcs.utils.LogUitl;

public class NewsItemWebViewActivity extends BaseWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsitem);
		String nEchoType = getString(R.string.echoType);
		NewsBean Bean = JSON.parseObject(
				getIntent().getStringExtra("Bean"), NewsBean.class);
		// When detailUrl contains the echoType string and at least two characters follow it, the
		// second of those characters is added as "jobType" to the share parameters, e.g. a match
		// ending at index 20 takes the character at index 21.
		if (Bean.detailUrl.contains(nEchoType)
				&& Bean.detailUrl.length() >= Bean.detailUrl.indexOf(nEchoType)
						+ nEchoType.length() + 2) {
			int start = Bean.detailUrl.indexOf(nEchoType)
					+ nEchoType.length();
			String nEchoTypeValue = Bean.detailUrl.substring(start + 1,
					start + 2);
			JSONObject js = (JSONObject) JSON.toJSON(Bean);
			js.put("jobType", nEchoTypeValue);
			mShareParms = js.toJSONString();
		}
		openShareFunction(this, Bean.shareInfo, Bean.shareUrl,
				Bean.picUrl);
		String detailUrl = HttpCore.addHead(Bean.detailUrl, this);
		LogUitl.d("NewsItemWebViewActivity", detailUrl);
		LoadUrl(detailUrl);
		setCustomerTitle(R.string.webview_title);
	}

	@Override
	public void onBackPressed() {
		// Back always finishes the activity.
		finish();
	}
}

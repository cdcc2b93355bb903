package com.dorraria.ykcs.activity.mymsg;

import android.os.Bundle;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.ui.BaseWebViewActivity;

/**
 * The page a personal message leads to (receiving an award): the message's "url" with the user's head.
 */
public class GetMoneyActivity extends BaseWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_webview);
		setCustomerTitle(R.string.menu_mymsg);
		LoadUrl(HttpCore.addHead(getIntent().getStringExtra("url"), this));
	}
}

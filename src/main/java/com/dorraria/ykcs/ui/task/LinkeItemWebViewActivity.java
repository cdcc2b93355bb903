/*
 * Loads the URL passed in the detailUrl extra, which the ranking screens' link entry supplies,
 * after HttpCore.addHead processes it.
 */
package com.dorraria.ykcs.ui.task;

import android.os.Bundle;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.ui.BaseWebViewActivity;

/**
 * 链客相关页面
 *
 */
public class LinkeItemWebViewActivity extends BaseWebViewActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.planningweb_item);

		String detailUrl = getIntent().getStringExtra("detailUrl");
		detailUrl = HttpCore.addHead(detailUrl, this);

		LoadUrl(detailUrl);
	}
	
}

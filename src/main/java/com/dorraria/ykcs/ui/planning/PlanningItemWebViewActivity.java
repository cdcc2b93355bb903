/*
 * Shows one planning item's page: it reads the detailUrl extra set by PlanningFragment, passes it
 * through HttpCore.addHead, and loads the result with LoadUrl.
 */
package com.dorraria.ykcs.ui.planning;

import android.os.Bundle;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.ui.BaseWebViewActivity;

public class PlanningItemWebViewActivity extends BaseWebViewActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.planningweb_item);
		String url = getIntent().getStringExtra("detailUrl");
		url = HttpCore.addHead(url,this);
		LoadUrl(url);
	}
}

/*
 * Web page screen. It takes a title and URL from the intent and resolves a URL without a scheme
 * through Conf.Url. It appends the device model and, when logged in, the user id as query
 * parameters, then loads the page. The back icon closes it, first opening MainActivity when the
 * "Extras" extra was given.
 */
package com.dorraria.ykcs.comm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseWebviewActivity;
import com.dorraria.ykcs.me.MainActivity;
import com.dorraria.ykcs.utils.StringUtils;

@SuppressLint({ "Registered", "JavascriptInterface" })
public class WebActivity extends BaseWebviewActivity {
	public static String EXTRA_TITLE = "title";
	public static String EXTRA_URL = "gotoUrl";

	public ImageView img_back;
	public TextView tv_title;
	public boolean gotoMainActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ClassName= "WebActivity";
		String title = getIntent().getStringExtra(EXTRA_TITLE);
		String gotoUrl = getIntent().getStringExtra(EXTRA_URL);
		
		setContentView(R.layout.web_activity);

		// Only the presence of the key counts, not its value.
		gotoMainActivity = getIntent().hasExtra("Extras");
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(StringUtils.truncate2(title, 14, ".."));

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(gotoMainActivity){
					Intent intent =new Intent();
					intent.putExtra("Extras", getIntent().getStringExtra("Extras"));
					intent.setClass(WebActivity.this, MainActivity.class);
					startActivity(intent);
				}
				finish();
			}
		});

		if (!gotoUrl.equals("")) {
			// A URL with neither scheme is treated as a path for Conf.Url to complete.
			if (!gotoUrl.contains("http://") && !gotoUrl.contains("https://")) {
				gotoUrl = Conf.Url.GetUrLPath(gotoUrl);
			}
			
			String strParams = "";
			// For example "news?id=3" gets "&devicemodel=…" while "news" gets "?devicemodel=…"; a
			// model "Pixel 7" becomes "Pixel7".
			if (gotoUrl.contains("?")) {
				strParams = "&";
			} else {
				strParams = "?";
			}
			strParams += "devicemodel=" + Build.MODEL.trim().replace(" ", "");
			if(hasLogin()){
				strParams += "&userId="+MApplication.mApplication.mUserBean.userId;
			}
			loadUrl(Conf.Url.getCompleteUrl(gotoUrl + strParams));
		}
		String pageName = getIntent().getStringExtra("pageName");
		if (TextUtils.isEmpty(pageName)) {
			// Used when the "pageName" extra is missing or empty.
			pageName = "3G页";
		}
		PageName = pageName;
	}

	// The back key does nothing because super is not called; the screen closes only through
	// img_back.
	@Override
	public void onBackPressed() {
		
	}
}

/*
 * Shows the user's authorization status and a list of task qualifications, both read from
 * application.userInfoBean. Auth codes 0 to 3, compared ignoring case, map to the auth0 through
 * auth3 strings; other values leave the status text as the layout sets it. Each qualification
 * becomes one inflated row. Both the title-bar button and the back key return RESULT_OK before
 * finishing, so the caller sees the same result either way.
 */
package com.dorraria.ykcs.ui.task;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.apibean.UserInfoBean;
import com.dorraria.ykcs.ui.BaseActivity;

public class HasAuthActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hasauth_activity);
		findViewById(R.id.titlebar_left_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						setResult(RESULT_OK);
						finish();
					}
				});
		TextView titleView = (TextView) findViewById(R.id.titlebar_title_tv);
		titleView.setText(R.string.task_title);
		
		TextView authTextView = (TextView) findViewById(R.id.has_auth_status);
		String authStr = application.userInfoBean.auth;
		if (application.userInfoBean.auth != null) {
			if ("0".equalsIgnoreCase(authStr)) {
				authTextView.setText(R.string.auth0);
			} else if ("1".equalsIgnoreCase(authStr)) {
				authTextView.setText(R.string.auth1);
			} else if ("2".equalsIgnoreCase(authStr)) {
				authTextView.setText(R.string.auth2);
			} else if ("3".equalsIgnoreCase(authStr)) {
				authTextView.setText(R.string.auth3);
			}
		}
		LinearLayout root = (LinearLayout) findViewById(R.id.has_auth_status_root);
		// Rows are appended in list order; an entry titled Level with value 2 shows as "Level:"
		// next to "2".
		for(UserInfoBean.TaskQualiBean tq : application.userInfoBean.qualification){
			View view = getLayoutInflater().inflate(R.layout.hasauth_item, null);
			TextView title = (TextView) view.findViewById(R.id.has_auth_item_title);
			TextView value = (TextView) view.findViewById(R.id.has_auth_item);
			title.setText(tq.title + ":");
			value.setText(tq.value);
			root.addView(view);
		}
	}


	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}

}

/*
 * Shows a dialog that can only be left through OK, which opens LoginActivity and finishes this
 * activity.
 */
package com.dorraria.ykcs.custom.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.LoginActivity;
import com.dorraria.ykcs.ui.BaseActivity;

public class DialogActivity_Third extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialogactivity_third);
		Init();
	}

	private void Init() {
		findViewById(R.id.bt_dialogactivity_ok).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The intent is built from the application object rather than this activity.
				Intent loginintent = new Intent(application,LoginActivity.class);
				startActivity(loginintent);
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back is ignored; the dialog can only be left through the OK button
	}
}

/*
 * Offers two ways to send a resume, by email or by message, each opening SendResumePopupWindow
 * with an "isemail" flag. Each row tints itself while pressed and resets to white on release, and
 * the next screen opens on that release.
 */
package com.dorraria.ykcs.activity.jobs;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.BaseActivity;

public class SendResumeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sendresumeactivity);
		Init();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void Init() {

		ImageButton nIvBack = (ImageButton) findViewById(R.id.ib_sendresumeactivity_back);
		nIvBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 邮箱投递简历
		final RelativeLayout nRrly_SeanEmail = (RelativeLayout) findViewById(R.id.rrly_sendresumeactivity_email);
		nRrly_SeanEmail.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true below consumes ACTION_DOWN, which keeps the later ACTION_UP
				// coming to this listener.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					nRrly_SeanEmail.setBackgroundColor(Color.rgb(0x0F, 0xAE,
							0x6B));
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					nRrly_SeanEmail.setBackgroundColor(Color.WHITE);
					Intent nItent = new Intent(SendResumeActivity.this,
							SendResumePopupWindow.class);
					nItent.putExtra("isemail", true);
					// Only the email route forwards the "ids" extra that this activity received.
					nItent.putExtra("ids", getIntent().getStringExtra("ids"));
					SendResumeActivity.this.startActivity(nItent);

				}
				return true;
			}
		});
		final RelativeLayout nRrly_SeanMsg = (RelativeLayout) findViewById(R.id.rrly_sendresumeactivity_msg);
		nRrly_SeanMsg.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					nRrly_SeanMsg.setBackgroundColor(Color.rgb(0x0F, 0xAE,
							0x6B));
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					nRrly_SeanMsg.setBackgroundColor(Color.WHITE);
					Intent nItent = new Intent(SendResumeActivity.this,
							SendResumePopupWindow.class);
					// Opens the same screen in message mode, without the ids extra.
					nItent.putExtra("isemail", false);
					SendResumeActivity.this.startActivity(nItent);

				}
				return true;
			}
		});
	}

}

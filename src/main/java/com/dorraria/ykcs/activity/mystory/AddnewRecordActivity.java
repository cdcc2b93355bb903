/*
 * Collects a record title and routes it to one of three screens, depending on the button pressed.
 * The common button opens CommonRecordActivity, while the written and meeting buttons both open
 * WritePlaceRecordActivity and differ in the istype flag and an extra "common" value. Each path
 * first checks that the title is non-empty and at most 40 characters, and finishes this screen
 * after launching the next one.
 */
package com.dorraria.ykcs.activity.mystory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.BaseActivity;

public class AddnewRecordActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton mdelete;
	private EditText mrecord;
	private Button mMetting;
	private Button mCommon;
	private Button mWrite;
	private ImageButton mback;
	private String title;
	String key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addnewrecord_view);
		
		mMetting = (Button) findViewById(R.id.metting);
		mCommon = (Button) findViewById(R.id.common);
		mWrite = (Button) findViewById(R.id.written);
		mdelete = (ImageButton) findViewById(R.id.delete);
		mrecord = (EditText) findViewById(R.id.record_title);
		mback = (ImageButton) findViewById(R.id.back);

		mback.setOnClickListener(this);
		mdelete.setOnClickListener(this);
		mMetting.setOnClickListener(this);
		mCommon.setOnClickListener(this);
		mWrite.setOnClickListener(this);
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Back and delete are handled before the title check, so they work with any title.
		if (v.getId() == R.id.back) {
			finish();
			return;
		} else if (v.getId() == R.id.delete) {
			mrecord.setText("");
			return;
		} else {
			title = mrecord.getText().toString();
			// Example: a 41-character title shows the too-long toast and nothing is launched; an
			// empty field shows the empty-title toast instead.
			if (title.length() > 40) {

				Toast.makeText(this, R.string.title_long, Toast.LENGTH_SHORT)
						.show();
			} else if (title.equals("")) {
				Toast.makeText(this, R.string.title_null, Toast.LENGTH_SHORT)
						.show();
			} else {
				switch (v.getId()) {
				case R.id.common:

					Intent intent2 = new Intent();
					intent2.putExtra("title", title);
					intent2.setClass(this, CommonRecordActivity.class);
					startActivity(intent2);
					// When AddExpericeActivity started this screen for a result, finishing here
					// returns control to it, and it then reloads its list.
					finish();
					break;

				case R.id.written:

					Intent written = new Intent();
					written.putExtra("title", title);
					written.setClass(this, WritePlaceRecordActivity.class);
					// istype is true on the written path; the meeting path below sends false.
					written.putExtra("istype", true);
					startActivity(written);
					finish();
					break;

				case R.id.metting:

					Intent mintent = new Intent();
					mintent.putExtra("title", title);
					mintent.setClass(this, WritePlaceRecordActivity.class);
					// Only the meeting path adds the "common" extra.
					mintent.putExtra("common", "common");
					mintent.putExtra("istype", false);
					startActivity(mintent);
					finish();
					break;
				}
			}
		}
	}
}

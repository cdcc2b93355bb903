/*
 * Takes a title for a new entry and, once it passes the length checks, opens CommonRecordActivity
 * with it and closes itself; the back button closes the screen and the delete button clears the
 * field.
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

public class AddnewLiveActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton mdelete;
	private EditText mrecord;
	private Button mCommon;
	private ImageButton mback;
	private String title;
	String key;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addnewlive_view);
		mCommon = (Button) findViewById(R.id.common);
		mdelete = (ImageButton) findViewById(R.id.delete);
		mrecord = (EditText) findViewById(R.id.record_title);
		mback = (ImageButton) findViewById(R.id.back);

		mback.setOnClickListener(this);
		mdelete.setOnClickListener(this);
		mCommon.setOnClickListener(this);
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
		if (v.getId() == R.id.back) {
			finish();
			return;
		} else if (v.getId() == R.id.delete) {
			mrecord.setText("");
			return;
		} else {
			// Every other clicked view lands here and the title is checked first; length counts
			// Java chars, so exactly 40 passes and 41 is refused, and a title of only spaces is
			// not empty and passes.
			title = mrecord.getText().toString();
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
					// Finishing after the launch means going back from the next screen skips this
					// input screen.
					finish();
					break;

				}
			}
		}
	}

}

package com.dorraria.ykcs.activity.mystory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.BaseActivity;

/**
 * What to do with a long-pressed diary record: share it (index 0), add it to my resume (1) or delete it (2);
 * the choice goes back with result code 100.
 */
public class NotePopupWindow extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notepopupwindow);
		findViewById(R.id.bt_notepopup_share).setOnClickListener(this);
		findViewById(R.id.bt_notepopup_annex).setOnClickListener(this);
		findViewById(R.id.bt_notepopup_delete).setOnClickListener(this);
		findViewById(R.id.bt_notepopup_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_notepopup_share:
			choose(0);
			break;
		case R.id.bt_notepopup_annex:
			choose(1);
			break;
		case R.id.bt_notepopup_delete:
			choose(2);
			break;
		default:
			finish();
			break;
		}
	}

	/** Hands the chosen action back to the record list. */
	protected void choose(int index) {
		setResult(100, new Intent().putExtra("index", index));
		finish();
	}
}

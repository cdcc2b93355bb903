package com.dorraria.ykcs.activity.mystory;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.utils.Utils;

/**
 * What to do with an entry of a record's day list: share the record (its "shareInfo" and "shareUrl") or
 * delete the entry (result code 100 with "isDelete").
 */
public class SelectPicPopupWindow extends NotePopupWindow {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.bt_notepopup_annex).setVisibility(View.GONE);
	}

	@Override
	protected void choose(int index) {
		if (index == 0) {
			Utils.showShare(this, true, null, getIntent().getStringExtra("shareInfo"),
					getIntent().getStringExtra("shareUrl"), new Handler());
		} else {
			setResult(100, new Intent().putExtra("isDelete", true));
		}
		finish();
	}
}

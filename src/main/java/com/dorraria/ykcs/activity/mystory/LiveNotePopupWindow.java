package com.dorraria.ykcs.activity.mystory;

import android.os.Bundle;
import android.view.View;

import com.dorraria.ykcs.R;

/**
 * What to do with a long-pressed live record: share it (index 0) or delete it (2); a live record goes into
 * no resume.
 */
public class LiveNotePopupWindow extends NotePopupWindow {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.bt_notepopup_annex).setVisibility(View.GONE);
	}
}

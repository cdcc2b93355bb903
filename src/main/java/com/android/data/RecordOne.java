package com.android.data;

import com.dorraria.ykcs.http.apibean.NoteBean;

/**
 * A record of the translation diary as the record list shows it: the record with the place it was written at.
 */
public class RecordOne extends NoteBean {

	public String address;

	public String getAddress() {
		return address;
	}
}

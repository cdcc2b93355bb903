package com.android.libs;

import android.content.Context;

/**
 * The loader of a diary day's pictures. ItemRecordAdapter makes one for its list and shows the pictures
 * through Picasso and Utils.setAfinalBitmap; the loader keeps only the application's context.
 */
public class ImageLoader {

	private final Context context;

	public ImageLoader(Context context) {
		this.context = context.getApplicationContext();
	}
}

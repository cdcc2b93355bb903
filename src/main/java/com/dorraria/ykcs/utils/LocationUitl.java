package com.dorraria.ykcs.utils;

import android.content.Context;

import com.dorraria.ykcs.activity.application.MyApplication;

/**
 * The device location of the YKCS screens (the address a record is written at).
 */
public class LocationUitl {

	/** Ends location updates: the application lets go of its AMap location manager. */
	public static void stopLocation(Context context) {
		MyApplication.getInstance().aMapLocManager = null;
	}
}

package com.dorraria.ykcs.utils;

import android.content.Context;

import com.dorraria.ykcs.activity.application.MyApplication;

/**
 * The device location of the YKCS screens (the address a record is written at).
 */
public class LocationUitl {

	/** Ends location updates: the application's AMap location manager is destroyed and let go. */
	public static void stopLocation(Context context) {
		if (MyApplication.getInstance().aMapLocManager != null) {
			MyApplication.getInstance().aMapLocManager.destroy();
		}
		MyApplication.getInstance().aMapLocManager = null;
	}
}

/*
 * Looks up this app's own package info through PackageManager and returns its version name or
 * version code.
 */
package com.dorraria.ykcs.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppManagerUtil {   
	private AppManagerUtil() {
	}

	/** 
	 * [获取应用程序版本名称信息]      
	 * @param context 
	 * @return 当前应用的版本名称 
	 */   
	public static String getVersionName(Context context) {
		try {
			// Flag 0 asks for the basic package info only, which already holds both version
			// fields.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();   
		}
		// If the package lookup fails, the version name falls back to null.
		return null;
	}

	/** 
	 * [获取应用程序版本号]      
	 * @param context 
	 * @return 当前应用的版本号 
	 */
	public static int getVersionCode(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// If the lookup fails, the version code falls back to 0.
		return 0;
	}
}

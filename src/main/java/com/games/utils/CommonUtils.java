/*
 * Small lookups on the app's own package: its name and its string meta-data values.
 */
package com.games.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class CommonUtils {
	/**
	 * The string value of the application's meta-data named key, or null when there is none.
	 */
	public static String getAppMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data. getString also gives null
			// for a key that is missing or whose value is not a string.
			return info.metaData == null ? null : info.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}
}

/*
 * Reads one string from the application's manifest meta-data by key, returning null when there is
 * no meta-data bundle or the package lookup fails.
 */
package com.jalneria.BPOCS.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Utils {

	// 读取AndroidManifest.xml中application的meta-data
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			return ai.metaData == null ? null : ai.metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}

/*
 * Logs error messages through Log.e, under the fixed tag BPOCS unless a tag is given.
 */
package com.jalneria.BPOCS.tools;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "BPOCS";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}

/*
 * Stand-in for the Baidu push service SDK (a push service is not rebuilt here): starting it
 * binds nothing, so no channel id or user id is ever handed to the app.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
		Log.i("PushManager", "push service stand-in: not bound (api key " + apiKey + ")");
	}
}

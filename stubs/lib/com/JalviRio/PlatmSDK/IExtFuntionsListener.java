/*
 * Stand-in for the hybrid engine's extension interface (the engine itself is not rebuilt here):
 * the engine host calls an app's registered listener with an extension id, an app id and seven
 * string arguments.
 */
package com.JalviRio.PlatmSDK;

import android.content.Context;

public interface IExtFuntionsListener {

	int ExtFunction(Context context, int iExtId, int iAppId, String arg1, String arg2, String arg3,
			String arg4, String arg5, String arg6, String arg7);
}

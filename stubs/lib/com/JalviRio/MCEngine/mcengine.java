/*
 * Stand-in for the hybrid engine's host activity (a whole engine is not rebuilt here). It shows a
 * start image, tells the app's extension listener that the engine started (ext id 0, app id 0),
 * keeps the last ReturnResult and removes the image in removeSplashImg(). The listener class is
 * named by the activity's meta-data entry com.JalviRio.PlatmSDK.IExtFuntionsListener.
 */
package com.JalviRio.MCEngine;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.JalviRio.PlatmSDK.IExtFuntionsListener;

public class mcengine extends Activity {

	public static final String LISTENER_KEY = "com.JalviRio.PlatmSDK.IExtFuntionsListener";

	private static int lastResult = -1;

	private FrameLayout root;

	private ImageView splashImg;

	private IExtFuntionsListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		root = new FrameLayout(this);
		splashImg = new ImageView(this);
		splashImg.setImageDrawable(new ColorDrawable(Color.rgb(30, 136, 229)));
		root.addView(splashImg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		setContentView(root);
		try {
			ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(),
					PackageManager.GET_META_DATA);
			String name = info.metaData == null ? null : info.metaData.getString(LISTENER_KEY);
			if (name != null) {
				listener = (IExtFuntionsListener) Class.forName(name).newInstance();
				listener.ExtFunction(this, 0, 0, null, null, null, null, null, null, null);
			}
		} catch (Exception e) {
			throw new IllegalStateException("extension listener", e);
		}
	}

	public static void ReturnResult(int result) {
		lastResult = result;
	}

	public static int getLastResult() {
		return lastResult;
	}

	public void removeSplashImg() {
		root.removeView(splashImg);
		splashImg = null;
	}
}

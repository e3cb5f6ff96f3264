/*
 * Keeps one shared Application instance, static fields that other screens read (the recharge query
 * sends token), and a list of registered activities. onCreate sets the instance and starts Fresco
 * and the universal image loader before any activity is created. Screens register themselves with
 * addActivity so that exit can finish all of them at once.
 */
package com.jalneria.BPOCS.activity;

import android.app.Activity;
import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedList;
import java.util.List;

public class UPApplication extends Application {

	public static String token;
	public static String channelId;
	public static String userId;

	private static UPApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	public static UPApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		instance = this;
		Fresco.initialize(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	// 退出登录时关闭所有登记过的activity
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}

/*
 * Static helpers used across the app: blank-string handling and truncation, date and amount
 * formatting, logout on an expired session, translucent status bar setup, dialogs, image loader
 * options, and writing upload files. The only state kept is the lazily built DisplayImageOptions,
 * which BitmapUtil reuses. Both upload writers use fixed file names in the cache directory, so
 * each call overwrites the previous file.
 */
package com.jalneria.BPOCS.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.LoginActivity;
import com.jalneria.BPOCS.activity.UPApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class Tools {

	private static DisplayImageOptions imageLoadOptions;

	public static boolean isNull(String str) {
		// The four-letter text "null" also counts as blank.
		return str == null || str.length() == 0 || "null".equals(str);
	}

	public static String getText(String str) {
		return isNull(str) ? "" : str;
	}

	// 列表中的名称，过长时截断
	public static String getText1(String str) {
		return shorten(getText(str), 10);
	}

	// 后面还显示个人图标时，留出图标的位置
	public static String getText2(String str) {
		return shorten(getText(str), 8);
	}

	private static String shorten(String str, int max) {
		// With max 10, a 12-character name becomes its first 10 characters plus "...", while a
		// 10-character name is unchanged.
		return str.length() > max ? str.substring(0, max) + "..." : str;
	}

	// 日期均为毫秒数的字符串
	public static String getDateStr(String millis) {
		return formatMillis(millis, "yyyy-MM-dd");
	}

	public static String getDateStr3(String millis) {
		return formatMillis(millis, "yyyy-MM-dd");
	}

	// 日期与时间之间有一个空格，调用处按空格拆成两行
	public static String getDateByStr2(String millis) {
		return formatMillis(millis, "yyyy-MM-dd HH:mm");
	}

	private static String formatMillis(String millis, String pattern) {
		if (isNull(millis)) {
			return "";
		}
		// Formats in the device's default time zone; a non-numeric string makes Long.parseLong
		// throw NumberFormatException.
		return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(millis)));
	}

	public static String stringByFormat(double d) {
		// Two decimals with at least one integer digit: 3 gives 3.00 and 0.5 gives 0.50, using
		// DecimalFormat's default HALF_EVEN rounding.
		return new DecimalFormat("0.00").format(d);
	}

	// 服务器返回Code为1（登录失效）：清除保存的token，回到登录页面
	public static void dealErrorMsg(Activity activity) {
		new SavePreferencesData(activity).deleteKey("Token");
		activity.startActivity(new Intent(activity, LoginActivity.class));
		UPApplication.getInstance().exit();
		activity.finish();
	}

	// 普通页面：半透明状态栏，标题栏颜色着色，内容从状态栏下方开始
	public static void setTranslucentStatus(Activity activity) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return;
		}
		setTranslucentStatus1(activity);
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Pads the activity's root layout down by the status bar height so content starts below
		// the bar; this must run after setContentView, or there is no child to pad.
		if (content.getChildCount() > 0) {
			View root = content.getChildAt(0);
			root.setPadding(root.getPaddingLeft(), root.getPaddingTop() + getStatusBarHeight(activity),
					root.getPaddingRight(), root.getPaddingBottom());
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(activity);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.title_bg_color);
	}

	// 全屏页面：只设半透明状态栏，页面自己留出状态栏的高度
	public static void setTranslucentStatus1(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	public static int getStatusBarHeight(Context context) {
		// Looks the framework dimension up by name; an id of 0 means it was not found, giving
		// height 0.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncation rounds to nearest: 3dp at density 1.5 is 4.5, giving 5
		// instead of 4.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	// 返回未显示的对话框，由调用处show()
	public static Dialog createDialog(Context context, View view, int width, boolean bottom) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(bottom ? Gravity.BOTTOM : Gravity.CENTER);
		return dialog;
	}

	public static DisplayImageOptions getImageLoadOptions() {
		if (imageLoadOptions == null) {
			// RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha; considerExifParams
			// honours EXIF orientation.
			imageLoadOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return imageLoadOptions;
	}

	// 把要保存的单据写入文件，作为"file"上传
	public static File save(JSONObject json) {
		File file = new File(UPApplication.getInstance().getCacheDir(), "save.json");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(json.toString().getBytes("UTF-8"));
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	// 压缩图片用于上传：边长缩到1280以内，JPEG质量逐步降低到100KB以内
	public static File getimage(String srcPath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, opts);
		int sampleSize = 1;
		// Doubles the sample size until both sides fit 1280: a 4000x3000 image gives 2000x1500 at
		// 2, then 1000x750 at 4. If the bounds could not be read, the sizes are -1 and the loop
		// stops at 1.
		while (opts.outWidth / sampleSize > 1280 || opts.outHeight / sampleSize > 1280) {
			sampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
		// An undecodable file is returned as given, uncompressed.
		if (bitmap == null) {
			return new File(srcPath);
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Steps the quality through 90, 80 and so on down to 10 until the JPEG is at most 102400
		// bytes; at 10 the result is kept even if it is still larger.
		while (baos.size() > 100 * 1024 && quality > 10) {
			baos.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		File file = new File(UPApplication.getInstance().getCacheDir(), "upload.jpg");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			baos.writeTo(fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			// If the cache file cannot be written, the original uncompressed path is returned
			// instead.
			return new File(srcPath);
		}
		return file;
	}

	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}

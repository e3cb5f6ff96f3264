/*
 * Turns a crop result Intent into a Uri: its data Uri if set, else the inline "data" bitmap
 * inserted into the media store, else null.
 */
package com.jalneria.BPOCS.tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

public class PictureUtil {

	// 裁剪结果：返回图片的Uri，只带回bitmap时先存入图库
	public static Uri pictrueCrop(Activity activity, Intent data) {
		if (data == null) {
			return null;
		}
		if (data.getData() != null) {
			return data.getData();
		}
		Bitmap bitmap = data.getParcelableExtra("data");
		if (bitmap == null) {
			return null;
		}
		// insertImage gives a Uri string, or null when the insert fails.
		String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, null, null);
		return path == null ? null : Uri.parse(path);
	}
}

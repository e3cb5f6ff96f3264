/*
 * Lets the user edit contact details and change the head picture. onCreate fills the form from the
 * UserInfoBean passed under "user". Save sends phone, tel and address through the Volley queue and
 * closes the screen when the reply's Code is 0. Tapping the picture opens a chooser dialog, and
 * the camera or gallery result comes back through onActivityResult. From there the image goes to
 * the system crop screen, is decoded from imageUri, shown, and uploaded as a file with
 * XHttpHelper. The camera and the crop both write to the shared imageUri, and the decode reads it.
 */
package com.jalneria.BPOCS.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.bean.UserInfoBean;
import com.jalneria.BPOCS.tools.BitmapUtil;
import com.jalneria.BPOCS.tools.ParamTools;
import com.jalneria.BPOCS.tools.SavePreferencesData;
import com.jalneria.BPOCS.tools.Tools;
import com.jalneria.BPOCS.tools.XHttpHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPersonalCenterActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.headerView)
	private ImageView headerView;

	@ViewInject(R.id.department)
	private TextView department;

	@ViewInject(R.id.company)
	private EditText company;

	@ViewInject(R.id.email)
	private EditText email;

	@ViewInject(R.id.mobilephone)
	private EditText mobilephone;

	@ViewInject(R.id.numberphone)
	private EditText numberphone;

	@ViewInject(R.id.address)
	private EditText address;

	@ViewInject(R.id.save)
	private Button save;

	@ViewInject(R.id.cancle)
	private Button cancle;

	private View mWindowView;
	private Dialog mCustomDialog;

	/**
	 * Target for both the camera shot and the cropped result; IMAGE_FILE_LOCATION is a
	 * compile-time constant, so it is already set here even though it is declared below.
	 */
	Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);
	private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";
	private static final int CROP_SMALL_PICTURE = 10;

	public static final int PHOTO_SIZE = 130; // 输出图像的大小
	public static final int PHOTO_QUALITY = 100; // 输出图像的质量
	public static final int PHOTO_REQUEST_TAKEPHOTO = 1; // 拍照
	public static final int PHOTO_REQUEST_GALLERY = 2; // 相册
	public static final int PHOTO_REQUEST_CUT = 3; // 裁剪
	public static final int MSG_PHOTO_UPLOAD_SUCCESS = 4;
	public static final int MSG_PHOTO_UPLOAD_FAIL = 5;

	private int screenWidth;

	private UserInfoBean userInfoBean;
	private String strPhone, strTel, strAddress;
	private SavePreferencesData data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_person_center);
		Tools.setTranslucentStatus1(this);

		ViewUtils.inject(this);
		initTitle();
		// The back arrow is hidden, so the user leaves through the cancel or save buttons.
		back.setVisibility(View.INVISIBLE);
		save.setOnClickListener(this);
		cancle.setOnClickListener(this);
		data = new SavePreferencesData(this);
		headerView.setOnClickListener(this);
		initValues();

		titleBar.setBackgroundColor(getResources().getColor(
				R.color.SlidingMenubackground));
	}

	private void initValues() {
		DisplayMetrics metric = getResources().getDisplayMetrics();
		screenWidth = metric.widthPixels;

		// Expects the launching intent to carry extras holding a serializable UserInfoBean under
		// "user"; when the bean is null the form stays blank.
		userInfoBean = (UserInfoBean) getIntent().getExtras().getSerializable(
				"user");

		if (null != userInfoBean) {
			// Appending "" turns each value into a String for setText, so a null field shows as
			// the text "null".
			department.setText(userInfoBean.getDeptName() + "");
			title.setText(userInfoBean.getUserName() + "");
			if (userInfoBean.getHeadPic() != null) {
				BitmapUtil.dispalyHttpBitmap1(headerView,
						userInfoBean.getHeadPic(), this);
			}
			company.setText(userInfoBean.getCompanyName() + "");
			email.setText(userInfoBean.getUserEmail() + "");
			mobilephone.setText(userInfoBean.getPhone() + "");
			numberphone.setText(userInfoBean.getTel() + "");
			address.setText(userInfoBean.getAddress() + "");
		}
	}

	/**
	 * Reply to the update request: Code 0 closes the screen, Code 1 shows the message and then
	 * calls Tools.dealErrorMsg, and any other code only shows the message. Unparsable JSON is only
	 * logged, and the dialog is already closed.
	 */
	@Override
	public void onResponse(String response, String url) {
		dismissLoading();
		JSONObject json;
		try {
			json = new JSONObject(response);
			int code = json.optInt("Code");
			if (code == 0) {
				finish();
			} else if (1 == code) {
				toastShow(json.optString("Message"));
				Tools.dealErrorMsg(this);
			} else {
				toastShow(json.optString("Message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			checkParams();
			break;
		case R.id.headerView:
			showHeadImageDialog();
			break;
		case R.id.cancle:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示修改头像的对话框
	 */
	@SuppressWarnings("deprecation")
	private void showHeadImageDialog() {
		mCustomDialog = null;
		// 加载对话框的窗口布局
		mWindowView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.dialog_choose_photo, null);

		// The width divides by 8 before multiplying by 7 in integer arithmetic, e.g. 1080 px gives
		// 1080 / 8 = 135, times 7 = 945. Both option listeners are attached before show.
		mCustomDialog = Tools.createDialog(this, // 需要一个Context对象
				mWindowView, // 对话框的窗口布局
				screenWidth / 8 * 7, // 对话框的宽度
				true); // 对话框的位置
		headCamera(mWindowView);
		headGallery(mWindowView);
		mCustomDialog.show();
	}

	/**
	 * 相机拍照
	 * 
	 * @param mWindowView
	 */
	private void headCamera(View mWindowView) {
		mWindowView.findViewById(R.id.takePhoto).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dismissPopupwindow();
						// The camera starts only when Tools.hasSdcard() reports true; otherwise
						// the tap just closes the chooser.
						if (Tools.hasSdcard()) {
							Intent it = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// With EXTRA_OUTPUT set, the camera writes the photo to imageUri,
							// which is why the PHOTO_REQUEST_TAKEPHOTO branch crops imageUri
							// instead of reading the result intent.
							it.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
							startActivityForResult(it, PHOTO_REQUEST_TAKEPHOTO);
						}
					}
				});
	}

	/**
	 * 从手机相册里选择
	 * 
	 * @param mWindowView
	 */
	private void headGallery(View mWindowView) {
		mWindowView.findViewById(R.id.choosePhoto).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dismissPopupwindow();
						try {
							// Picks from the external image store; the chosen item's Uri comes
							// back as data.getData().
							Intent intent = new Intent(Intent.ACTION_PICK,null);
							intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
							startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 调用系统裁剪图片
	 * 
	 * @param uri
	 */
	private void cropImageUri(Uri uri, int outputX, int outputY,
			int requestCode) {
		// Requests a square 1:1 crop scaled to outputX by outputY and written as JPEG to imageUri.
		// With return-data false no bitmap travels in the result intent, so the caller reads the
		// file back; a gallery pick also ends up in imageUri this way.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);// no face detection
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 关闭选择头像的弹窗
	 */
	void dismissPopupwindow() {
		if (mCustomDialog != null) {
			mCustomDialog.dismiss();
			mCustomDialog = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results that are not RESULT_OK are ignored and the current picture stays. Each step
		// returns here: a photo or gallery pick goes to a 280 by 280 crop, and CROP_SMALL_PICTURE
		// then decodes and applies the file.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_REQUEST_TAKEPHOTO:
				cropImageUri(imageUri, 280, 280, CROP_SMALL_PICTURE);
				break;

			case PHOTO_REQUEST_GALLERY:
				if (data != null)
					cropImageUri(data.getData(), 280, 280, CROP_SMALL_PICTURE);
				break;

			case CROP_SMALL_PICTURE:
				if (imageUri != null) {
					Bitmap bitmap = decodeUriAsBitmap(imageUri);
					setHeadImage(bitmap);
				}
				break;
			}
		}
	}

	/**
	 * Returns null when the stream cannot be opened or read; BitmapFactory also gives null for
	 * undecodable data, and setHeadImage then does nothing.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}


	private void setHeadImage(Bitmap bitmap) {
		if (bitmap != null) {
			// The new picture is shown before the upload, so the preview changes even if the
			// upload fails; an exception while preparing the file shows the upload-failure toast.
			headerView.setImageBitmap(bitmap);
			try {
				uploadHeaderImage(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
				toastShow(R.string.tips_upload_failuer);
			}
		}
	}
	/**
	 * Writes the bitmap as PNG to temp.png on external storage; PNG is lossless, so PHOTO_QUALITY
	 * does not change the output. Tools.getimage then returns the File to send, which is posted as
	 * a multipart body with a millisecond timestamp "t" and the UPApplication token as a query
	 * parameter.
	 */
	private void uploadHeaderImage(Bitmap bitmap) throws IOException {
		RequestParams params = new RequestParams();
		File file = new File(
				Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/temp.png");
		if (!file.exists()) {
			file.createNewFile();
		}
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(file));
		bitmap.compress(Bitmap.CompressFormat.PNG, PHOTO_QUALITY, bos);
		bos.flush();
		bos.close();
		file = Tools.getimage(file.getAbsolutePath());
		params.addBodyParameter("file", file);
		params.addBodyParameter("t", System.currentTimeMillis() + "");
		params.addQueryStringParameter("token", UPApplication.token);
		loading();
		showMessage("上传中...");
		new XHttpHelper(false, "http://appinterface.example:81/FileServer/AppUser/UploadHeadPic", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissLoading();
						String result = responseInfo.result;
						JSONObject json;
						try {
							json = new JSONObject(result);
							// Same Code handling as onResponse, except that Code 0 only shows the
							// message and the screen stays open.
							int code = json.optInt("Code");
							if (code == 0) {
								toastShow(json.optString("Message"));
							} else if (1 == code) {
								toastShow(json.optString("Message"));
								Tools.dealErrorMsg(EditPersonalCenterActivity.this);
							} else {
								toastShow(json.optString("Message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLoading();
						toastShow(getString(R.string.tips_upload_failuer));
					}
				});
	}

	/**
	 * 检测参数
	 */
	private void checkParams() {
		// Example: if all three fields are blank or only spaces after trim, there is nothing to
		// save and the screen closes without a request; if any one has text, all three are sent,
		// with empty ones as "".
		strPhone = mobilephone.getText().toString().trim();
		strTel = numberphone.getText().toString().trim();
		strAddress = address.getText().toString().trim();
		if (TextUtils.isEmpty(strPhone) && TextUtils.isEmpty(strTel)
				&& TextUtils.isEmpty(strAddress)) {
			finish();
		} else {
			updateData();
		}
	}

	private void updateData() {
		Map<String, String> parameterMap = new HashMap<String, String>();
		// The token here comes from saved preferences, whereas the picture upload uses
		// UPApplication.token.
		parameterMap.put("token", data.getStringData("Token"));
		parameterMap.put("phone", strPhone + "");
		parameterMap.put("tel", strTel + "");
		parameterMap.put("address", strAddress + "");
		mQueue.add(ParamTools.packParam("/User/UpdateUserInfo", this, this,
				parameterMap));
		loading();
		showMessage("正在保存");
	}
}

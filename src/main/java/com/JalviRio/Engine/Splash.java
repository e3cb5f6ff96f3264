/*
 * Startup screen that prepares the game's data folder and then launches the mcengine activity.
 * onCreate picks a layout, resolves the folder and starts a background thread. That thread
 * compares the stored ver.dat with the bundled one, copies and unpacks assets when they are
 * outdated or missing, and rejoins the split files listed in recoders.dat. It then waits one
 * second, starts mcengine with the folder as the "sdpath" extra and finishes. The thread writes
 * the progress text and counts, and updateUI shows them after being posted to the main-thread
 * Handler.
 */
package com.JalviRio.Engine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.JalviRio.MCEngine.mcengine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 程序启动界面
 */
public class Splash extends Activity {

	/**
	 * ActivityInfo's sensor orientations, which exist from API level 9
	 * (ANDROID_BUILD_GINGERBREAD).
	 */
	public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

	public static final int SCREEN_ORIENTATION_SENSOR_PORTRAIT = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

	public static final int ANDROID_BUILD_GINGERBREAD = Build.VERSION_CODES.GINGERBREAD;

	private ProgressBar myProgressBar;

	private byte[] buffer = new byte[8192];

	private String configFile = "/recoders.dat";

	private String ver = "/ver.dat";

	/**
	 * Stays 1 until updateUI first runs; that call sets up the progress bar and clears it.
	 */
	private int flag;

	private String SDCardFolder;

	/**
	 * Number of entries in the asset folder being copied; it becomes the progress bar maximum only
	 * on the first updateUI call.
	 */
	private int fileCount;

	private int current;

	private String procLable;

	private String process;

	private String processFile;

	private boolean m_bPaused = false;

	private boolean m_bSplashActive = true;

	/**
	 * CopyAssets sets this to whether the bundled version is newer than the stored one. It stays
	 * true when no ver.dat is stored, so a first install also combines files.
	 */
	boolean isNew = true;

	ImageView imageView;

	TextView textprocLable;

	TextView textview;

	/**
	 * Created on the main thread, so posts from the copy thread run updateUI there.
	 */
	final Handler cwjHandler = new Handler();
	
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			updateUI();
		}
	};

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// A bundled asset named screen_landscape selects the landscape layout and orientation;
		// otherwise the portrait layout is used.
		if (SetScreen() == 1) {
			setContentView(R.layout.splash_land);
		} else {
			setContentView(R.layout.splash);
		}

		imageView = (ImageView) findViewById(R.id.img1);
		textview = (TextView) findViewById(R.id.textView1);
		textprocLable = (TextView) findViewById(R.id.textView);
		myProgressBar = (ProgressBar) findViewById(R.id.procbar);

		flag = 1;
		// 拷贝文件
		SDCardFolder = getGamePath();
		mkdir(SDCardFolder);
		// 开启等待窗口
		Thread splashTimer = new Thread() {

			@Override
			public void run() {
				try {

					// isNew(String) returns true only when the stored version is at least the
					// bundled one. Assets are therefore copied when they are outdated or when no
					// ver.dat is stored yet.
					if (!isNew(SDCardFolder)) {
						try {
							CopyAssets("", SDCardFolder);
							// This is the field, not the method: split files are rejoined only
							// after a first install or an upgrade.
							if (isNew) {
								combineToFiles();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					sleep(1000);

					// 开启进入游戏界面
					Intent mainIntent = new Intent(Splash.this, mcengine.class);
					// 如果希望跳转到的新Activity不出现在任务栈中或需要更改既有Activity的启动模式，都可以通过flag参数设置。
					mainIntent
							.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					mainIntent.putExtra("sdpath", SDCardFolder);
					Splash.this.startActivity(mainIntent);
				} catch (Exception e) {
					Log.e("Splash", e.getMessage());
				} finally {
					// Runs even when copying or starting fails, so the splash always closes.
					Splash.this.finish();
				}
			}
		};
		splashTimer.start();
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private int SetScreen() {
		AssetManager assetManager = this.getAssets();
		try {
			// Only whether the asset exists matters; its contents are not read.
			assetManager.open("screen_landscape");
			SetScreenOrientation(true);
			return 1;
		} catch (IOException e) {
			return 0;
		}
	}
	
	public void SetScreenOrientation(Boolean flag)
    {
		if(!flag)
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// Sets the fixed orientation first, then on API 9 and later replaces it with the
			// sensor variant that allows both directions.
			if(Build.VERSION.SDK_INT>=ANDROID_BUILD_GINGERBREAD)
			{
				this.setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}
			else
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			if(Build.VERSION.SDK_INT>=ANDROID_BUILD_GINGERBREAD)
			{
				this.setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
			else
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
    }

	@Override
	protected void onPause() {
		super.onPause();
		m_bPaused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_bPaused = false;
	}

	@SuppressLint("NewApi")
	public String getGamePath() {
		String sdcardpath = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Above API 7 the app-specific external files folder is used and older versions get a
			// fixed path on the card; an unmounted card falls back to internal storage.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
				sdcardpath = getExternalFilesDir(null).getPath();
			} else {
				sdcardpath = "/sdcard/Android/data/MCENGINE/files";
			}
		} else {
			sdcardpath = getFilesDir().getPath();
		}

		return sdcardpath;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		switch (keyCode) {

		case KeyEvent.KEYCODE_MENU:
			m_bSplashActive = false;
			break;
		}
		// Runs the default handling first, then reports every key as handled; MENU also clears
		// m_bSplashActive.
		return true;
	}

	private void updateUI() {
		if (flag == 1) {
			myProgressBar.setIndeterminate(false);
			myProgressBar.setVisibility(View.VISIBLE);
			textview.setVisibility(View.VISIBLE);
			myProgressBar.setMax(fileCount);
			myProgressBar.setProgress(0);
			flag = 0;
		}

		textprocLable.setText(procLable);
		textview.setText(process + processFile);
		// Each posted update advances the bar by one, one step per copied asset or part file.
		myProgressBar.incrementProgressBy(1);

	}

	public void combineToFiles() throws IOException {
		// recoders.dat holds a count line, then for each file its name, a part-count line and that
		// many part names, all relative to the data folder.
		File f = new File(SDCardFolder + configFile);
		f.setReadOnly();
		if (f.exists()) {
			FileReader fr = new FileReader(SDCardFolder + configFile);
			BufferedReader br = new BufferedReader(fr);
			String FileCount = br.readLine();
			for (int j = 0; j < Integer.parseInt(FileCount); j++) {
				String FileName = br.readLine();
				File fExists = new File(SDCardFolder + "/" + FileName);
				// Removes any earlier copy so the parts are written into an empty target.
				if (fExists.exists()) {
					fExists.delete();
				}

				String splitCount = br.readLine();
				String[] partFile = new String[Integer.parseInt(splitCount)];
				for (int i = 0; i < Integer.parseInt(splitCount); i++) {
					partFile[i] = br.readLine();
				}
				try {
					this.combineFiles(FileName, partFile);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			br.close();
		}

	}
	
	// 拷贝
	private void CopyAssets(String assetFile, String path)
			throws NumberFormatException, IOException {
		// Copy assets 目录下文件到 path
		AssetManager assetManager = getAssets();
		String[] files = null;
		double oldVer=0;
		try {
			files = assetManager.list(assetFile);
		} catch (IOException e) {
			Log.e("tag", e.getMessage());
		}
		File verFile = new File(path + ver);
		if (verFile.exists()) {
			try {
				FileReader fr = new FileReader(verFile);
				BufferedReader br = new BufferedReader(fr);
				oldVer = Float.parseFloat(br.readLine());
				br.close();
				fr.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			InputStream newin = assetManager.open("ver.dat");
			byte[] byver = new byte[32];
			newin.read(byver);
			// The whole 32-byte buffer is converted; Float.parseFloat trims the trailing zero
			// bytes as whitespace.
			double newVer = Float.parseFloat(new String(byver));
			newin.close();
			isNew = newVer > oldVer;
		}
		
		// A subfolder is recursed into with a path that has no ver.dat, so once copying starts it
		// reaches every nested folder.
		if (isNew || !verFile.exists()) {
			procLable = "";
			// Reset on each recursive call, but updateUI reads it only once, for the first folder.
			fileCount = files.length;
			for (int i = 0; i < files.length; i++) {
				process = "初始化资源文件";
				processFile = "Resource";
				cwjHandler.post(mUpdateResults);
				String fullname = path + "/" + files[i];
				try {
					File file = new File(fullname);
					file.delete();

				} catch (Exception ex) {
					;
				}
				try {
					InputStream in;

					if (assetFile.length() == 0) {
						in = assetManager.open(files[i]);
					} else {

						in = assetManager.open(assetFile + "/" + files[i]);

					}
					OutputStream out = new FileOutputStream(fullname);

					copyFile(in, out);

					in.close();
					out.flush();
					out.close();
					String strTemp = "";
					// Takes the last four characters as the extension; names of four characters or
					// fewer are compared whole.
					if ((files[i] != null) && (files[i].length() > 4)) {
						strTemp = files[i].substring(files[i].length() - 4);
					} else {
						strTemp = files[i];
					}

					if ((strTemp).equalsIgnoreCase(".zip")) {
						// Zip assets are unpacked into the same folder, and the copied archive is
						// then deleted.
						ZipDecrypt.UnZip(fullname, path);
						new File(fullname).delete();
					}

				} catch (Exception e) // 文件夹不能读，所以抛错，并在此建立文件夹
				{
					// Opening a folder as an asset throws. If the exception message equals images,
					// sounds or webkit nothing is done; otherwise the folder is created and its
					// assets are copied into it recursively.
					Log.v("目录", e.getMessage());
					// 忽略三个特殊的目录

					if (e.getMessage().equalsIgnoreCase("images")) {
						;
					} else if (e.getMessage().equalsIgnoreCase("sounds")) {
						;
					} else if (e.getMessage().equalsIgnoreCase("webkit")) {
						;
					} else {

						new File(fullname).mkdirs();
						CopyAssets(assetFile.length() == 0 ? files[i] : assetFile + "/" + files[i], fullname);
					}

				}
			}
		}
	}

	// 拷贝文件
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		// Copies until read returns -1, writing only the bytes read each time.
		byte[] buffer = new byte[8192];
		while (true) {
			int read = in.read(buffer);
			if (read == -1) {
				break;
			}
			out.write(buffer, 0, read);
		}
	}
	
	public String mkdir(String folder) {
		File f = new File(folder);
		if (!f.exists()) {
			f.mkdirs();
		}
		return folder;
	}
	
	public boolean isExistsFile(String FileName) {
		// 得到SD卡根目录(字符串情势)
		File sdCard = Environment.getExternalStorageDirectory();
		String rootPath = sdCard.getPath() + "/" + FileName;
		File file = new File(rootPath);
		return file.exists();

	}

	public boolean isNew(String path) throws NumberFormatException, IOException {
		boolean result=false;
		float oldVer=0;
		File verFile = new File(path + ver);
		if (verFile.exists()) {
			try {
				FileReader fr = new FileReader(verFile);
				BufferedReader br = new BufferedReader(fr);
				oldVer = Float.parseFloat(br.readLine());
				br.close();
				fr.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			InputStream newin = getAssets().open("ver.dat");
			byte[] byver = new byte[32];
			newin.read(byver);
			float newVer = Float.parseFloat(new String(byver));
			newin.close();
			result = (oldVer >= newVer);
		}
		return result;
	}

	private static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			// Deletes depth first and stops at the first child that cannot be removed, leaving the
			// rest in place.
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		// The directory is now empty so delete it
		return dir.delete();
	}

	public void combineFiles(String Filename, String... args)
			throws IOException {
		int length = args.length;
		if (length > 0) {
			String zipPath = SDCardFolder;
			String rootPath = SDCardFolder + "/" + Filename;
			File[] partFiles = new File[length];
			File file = new File(rootPath);
			if (file.exists() && file.isFile()) {
				file.delete();
			}
			for (int i = 0; i < length; i++) {
				process = "初始化字体";
				processFile = "FontResource";
				cwjHandler.post(mUpdateResults);
				// Rewrites each argument in place into a full path under the data folder.
				args[i] = SDCardFolder + "/" + args[i];
				partFiles[i] = new File(args[i]);
			}
			// The target was deleted above, so this returns early only when it could not be
			// removed and still has content.
			if (file.exists() && file.length() != 0) {
				return;
			} else {

				FileOutputStream fos = new FileOutputStream(file);

				for (int i = 0; i < partFiles.length; i++) {
					FileInputStream fis = new FileInputStream(partFiles[i]);
					// Appends the parts in array order through the shared buffer and deletes each
					// part once it is copied.
					while ((current = fis.read(buffer, 0, 8 * 1024)) != -1) {
						fos.write(buffer, 0, current);
						fos.flush();
					}
					fis.close();
					partFiles[i].delete();
				}
				fos.close();
				// Any name containing zip, not only one ending in .zip, is unpacked into the data
				// folder and then deleted.
				if (Filename.lastIndexOf("zip") != -1) {
					process = "初始化资源文件";
					processFile = "Resource";
					cwjHandler.post(mUpdateResults);
					ZipDecrypt.UnZip(rootPath, zipPath);
					file.delete();
				}
			}
		}
	}
}

/*
 * Robolectric tests for three engine pieces: the BaseActivity web page opened with a "URL" extra,
 * ZipDecrypt.UnZip extracting an archive, and Recoder toggling recording and playback of one file.
 * Each test builds its input files in the TemporaryFolder rule, so every test starts from an empty
 * folder. Before the Recoder is created, the Recoder test registers media info and a failing data
 * source with ShadowMediaPlayer. That lets prepare and start on those paths run without real
 * audio.
 */
package com.JalviRio.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.JalviRio.Device.Recoder;
import com.JalviRio.WebView.BaseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {

	/**
	 * JUnit creates a fresh folder before each test and deletes it with everything in it
	 * afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void webPageLoadsUrlWithJavaScriptAndLeftButtonCloses() {
		// The page reads its address from the "URL" extra, and the assertions below expect that
		// exact string to reach the WebView.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class)
				.putExtra("URL", "http://api.example:81/index.html");
		BaseActivity page = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.spot_web);
		// The shadow records the argument of the last loadUrl call, so this checks what the page
		// asked for without any network access.
		assertEquals("http://api.example:81/index.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		// Clicking the top-left button has to call finish(), which is what makes isFinishing()
		// return true.
		page.findViewById(R.id.activity_base_top_left_btn).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void unZipExtractsEntriesAndReturnsTheLastName() throws Exception {
		File zip = tmp.newFile("a.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// The entries go in this order on purpose: a directory entry with no data, a file
			// inside it, then a top-level file. UnZip must create the folder and must return the
			// name of the last entry, "two.txt".
			out.putNextEntry(new ZipEntry("dir/"));
			out.putNextEntry(new ZipEntry("dir/one.txt"));
			out.write("1".getBytes(StandardCharsets.UTF_8));
			out.putNextEntry(new ZipEntry("two.txt"));
			out.write("2".getBytes(StandardCharsets.UTF_8));
		}
		File dest = tmp.newFolder("out");
		assertEquals("two.txt", ZipDecrypt.UnZip(zip.getPath(), dest.getPath()));
		assertEquals("1", new String(Files.readAllBytes(new File(dest, "dir/one.txt").toPath()), StandardCharsets.UTF_8));
		assertEquals("2", new String(Files.readAllBytes(new File(dest, "two.txt").toPath()), StandardCharsets.UTF_8));
		// A missing archive yields an empty string rather than an exception.
		assertEquals("", ZipDecrypt.UnZip(new File(dest, "missing.zip").getPath(), dest.getPath()));
	}

	@Test
	public void recoderRecordsToAndPlaysFromItsFile() throws Exception {
		String file = tmp.newFile("voice.amr").getPath();
		// MediaInfo(1000, 0) gives the file a 1000 ms duration and no preparation delay, so
		// playback prepares at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(1000, 0));
		Recoder recoder = new Recoder(RuntimeEnvironment.getApplication(), file);
		// Each toggle returns 1 only when it changes state. A second start while recording gives
		// 0, and a second stop after stopping gives 0.
		assertEquals(1, recoder.onRecord(true));
		assertEquals(0, recoder.onRecord(true));
		assertEquals(1, recoder.onRecord(false));
		assertEquals(0, recoder.onRecord(false));
		// a file that cannot be played leaves no player behind
		String missing = new File(tmp.getRoot(), "missing.amr").getPath();
		// Setting this path as a data source now throws FileNotFoundException. onPlay(true) must
		// catch it and report 0.
		ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new FileNotFoundException(missing));
		recoder.SetFilePath(missing);
		assertEquals(0, recoder.onPlay(true));
		// Switching back to the playable file shows that the failed attempt left nothing that
		// blocks the next play.
		recoder.SetFilePath(file);
		assertEquals(1, recoder.onPlay(true));
		assertEquals(0, recoder.onPlay(true));
		assertEquals(1, recoder.onPlay(false));
		assertEquals(0, recoder.onPlay(false));
	}
}

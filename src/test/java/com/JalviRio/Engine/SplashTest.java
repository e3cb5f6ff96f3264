/*
 * Tests the Splash activity's first-run setup in the app's external files folder, which Splash
 * also passes on as the "sdpath" extra. setUp writes a small archive split into two parts, plus
 * recoders.dat naming how they join, and each test may add a ver.dat before runSplash starts the
 * activity. runSplash keeps idling the main looper and polling for the next started activity for
 * up to ten seconds, so work that finishes off the main thread can post back. It then checks that
 * mcengine was started and that Splash is finishing. Whether files were copied, joined and
 * extracted depends on how the installed version compares with "1.0".
 */
package com.JalviRio.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.JalviRio.MCEngine.mcengine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	private File data;

	@Before
	public void setUp() throws Exception {
		// Marks external storage as mounted before asking for the external files folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		data = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
		// The folder may not exist yet, and the writes below need it.
		data.mkdirs();
		// a zip split in two parts, joined by recoders.dat
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		// The entries hold non-ASCII UTF-8 text, so the read-back checks that extraction keeps the
		// bytes unchanged.
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry("font.txt"));
			out.write("字体".getBytes(StandardCharsets.UTF_8));
			// a file in subfolders that the archive lists no folder entries for
			out.putNextEntry(new ZipEntry("fonts/cjk/bold.txt"));
			out.write("粗体".getBytes(StandardCharsets.UTF_8));
		}
		byte[] bytes = zip.toByteArray();
		// Neither half is a valid zip on its own. For a 301-byte archive, half is 150, so the
		// first part gets bytes 0-149 and the second gets 150-300, taking any odd byte.
		int half = bytes.length / 2;
		write("res.z1", java.util.Arrays.copyOfRange(bytes, 0, half));
		write("res.z2", java.util.Arrays.copyOfRange(bytes, half, bytes.length));
		// Names the joined archive res.zip and, after the count 2, its two parts in the order they
		// must be concatenated.
		write("recoders.dat", "1\nres.zip\n2\nres.z1\nres.z2\n".getBytes(StandardCharsets.UTF_8));
	}

	private void write(String name, byte[] bytes) throws Exception {
		try (FileOutputStream out = new FileOutputStream(new File(data, name))) {
			out.write(bytes);
		}
	}

	private Intent runSplash() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// The deadline stops the loop from spinning forever if Splash never starts the engine; the
		// assertNotNull then fails the test.
		long end = System.currentTimeMillis() + 10000;
		Intent next = null;
		while (next == null && System.currentTimeMillis() < end) {
			// Idling runs tasks posted to the main thread, and the sleep gives other threads time
			// to post them.
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
			Thread.sleep(50);
		}
		assertNotNull("engine started", next);
		assertEquals(mcengine.class.getName(), next.getComponent().getClassName());
		assertEquals(data.getPath(), next.getStringExtra("sdpath"));
		assertTrue(splash.isFinishing());
		return next;
	}

	private String read(String name) throws Exception {
		// trim drops any trailing newline or spaces Splash writes around the version, so the
		// comparisons see only the text.
		return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8).trim();
	}

	@Test
	public void firstRunCopiesAssetsJoinsSplitFilesAndStartsEngine() throws Exception {
		runSplash();
		assertEquals("1.0", read("ver.dat"));
		assertEquals("字体", read("font.txt"));
		assertEquals("粗体", read("fonts/cjk/bold.txt"));
		// After a successful install, both the parts and the joined archive are removed.
		assertFalse(new File(data, "res.z1").exists());
		assertFalse(new File(data, "res.zip").exists());
	}

	@Test
	public void failedExtractionNamesNoFile() throws Exception {
		// Rebuilds the whole archive by appending the second part to a copy of the first, the same
		// join Splash performs.
		write("whole.zip", Files.readAllBytes(new File(data, "res.z1").toPath()));
		Files.write(new File(data, "whole.zip").toPath(), Files.readAllBytes(new File(data, "res.z2").toPath()),
				java.nio.file.StandardOpenOption.APPEND);
		// the destination is a file, so nothing can be written below it
		assertEquals("", ZipDecrypt.UnZip(new File(data, "whole.zip").getPath(), new File(data, "recoders.dat").getPath()));
	}

	@Test
	public void olderInstalledVersionIsReplaced() throws Exception {
		// "0.5" is below "1.0", so Splash must reinstall and overwrite ver.dat.
		write("ver.dat", "0.5".getBytes(StandardCharsets.UTF_8));
		runSplash();
		assertEquals("1.0", read("ver.dat"));
		assertEquals("字体", read("font.txt"));
	}

	@Test
	public void newerInstalledVersionIsKept() throws Exception {
		// "2.0" is above "1.0", so Splash skips the install. The parts stay, nothing is extracted,
		// and ver.dat keeps "2.0", yet the engine still starts.
		write("ver.dat", "2.0".getBytes(StandardCharsets.UTF_8));
		runSplash();
		assertEquals("2.0", read("ver.dat"));
		assertTrue(new File(data, "res.z1").exists());
		assertFalse(new File(data, "font.txt").exists());
	}
}

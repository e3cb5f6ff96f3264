package com.jalneria.BPOCS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalneria.BPOCS.activity.LoginActivity;
import com.jalneria.BPOCS.activity.tab.MainTabActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

/** What the job tests share: the server stand-in, waiting for answers, the toast, signing in. */
public final class JobSupport {

	public static final String APPLICANT = "zhangsan@corp.example";
	public static final String APPROVER = "lisi@corp.example";
	public static final String PASSWORD = "123456";

	private JobSupport() {
	}

	/** The server stand-in, back at its seed data. */
	public static void server() {
		AppServer.start();
		AppServer.reset();
	}

	public interface SeedChange {
		void apply(JSONObject seed) throws Exception;
	}

	/** The server stand-in, back at its seed data as changed here. */
	public static void reseed(SeedChange change) throws Exception {
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8"));
		change.apply(seed);
		File file = File.createTempFile("seed", ".json");
		Files.write(file.toPath(), seed.toString().getBytes("UTF-8"));
		System.setProperty("appserver.seed", file.getPath());
		try {
			AppServer.reset();
		} finally {
			System.clearProperty("appserver.seed");
		}
	}

	/** Runs the main looper, whose clock moves with it, while the network answers, until the condition holds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the activity has started another screen and returns that intent. */
	public static Intent nextStarted(Activity from) {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Builds and shows the screen an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static Intent intent(Class<? extends Activity> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	/** The text of the latest toast (the app shows its own toast view). */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.content)).getText().toString();
	}

	/** Signs in through the login screen; returns the main screen's intent it starts. */
	public static Intent login(String email) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.userName)).setText(email);
		((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
		login.findViewById(R.id.login).performClick();
		Intent main = nextStarted(login);
		assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
		assertNotNull(com.jalneria.BPOCS.activity.UPApplication.token);
		return main;
	}
}

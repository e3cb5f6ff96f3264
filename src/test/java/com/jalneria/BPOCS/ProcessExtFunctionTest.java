/*
 * Robolectric tests of the engine activity and of ProcessExtFunction.ExtFunction. The first test
 * starts an mcengine activity and steps the main looper, checking that the child under the content
 * view's first group is still present at 400 ms and gone at 500 ms. The second test calls
 * ExtFunction with id 5 and checks that it returns 0 and that the last result is 0. Both tests
 * call ReturnResult(-1) before they act and only then read getLastResult.
 */
package com.jalneria.BPOCS;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.JalviRio.MCEngine.mcengine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProcessExtFunctionTest {

	@Test
	public void engineStartRemovesSplashImageAfterHalfASecond() {
		// -1 is passed first, so the later check for 0 cannot pass on a 0 left over from an
		// earlier test.
		mcengine.ReturnResult(-1);
		mcengine engine = Robolectric.buildActivity(mcengine.class).setup().get();
		ViewGroup root = (ViewGroup) ((ViewGroup) engine.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(0, mcengine.getLastResult());
		// Looper time is advanced in two steps, 400 ms and then 100 ms more, so the splash removal
		// must land after 400 ms and by 500 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(1, root.getChildCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(0, root.getChildCount());
	}

	@Test
	public void otherExtensionIdsOnlyReturnZero() {
		mcengine.ReturnResult(-1);
		// no removal is scheduled, so a context that is no engine host is never cast
		assertEquals(0, new ProcessExtFunction().ExtFunction(RuntimeEnvironment.getApplication(), 5, 0,
				null, null, null, null, null, null, null));
		assertEquals(0, mcengine.getLastResult());
		// Idling a full second runs anything the call may have posted, so a removal scheduled by
		// id 5 would fail the test here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}

/*
 * Checks that SDKUtil hides and shows the system UI on the activity's focused view and logs the
 * visibility changes, and that Init sends the package name to the server named by the
 * jf.sdk.server property and logs the server's answer.
 */
package jf.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import com.ixlerix.sdk.UnityIxlerixActivity;

import sdkserver.PackageSubmitServer;

@RunWith(RobolectricTestRunner.class)
public class SDKUtilTest {
	/**
	 * The two platform flags that SystemUiHider maps its full-screen and hide-navigation options
	 * to.
	 */
	static final int HIDDEN = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

	Activity activity = Robolectric.buildActivity(UnityIxlerixActivity.class).create().get();

	/**
	 * Looks only for an exact message under the given tag among everything logged so far.
	 */
	static boolean logged(String tag, String message) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
	}

	@Test
	public void hidesAndShowsSystemUiOnFocusedView() {
		View focused = new View(activity);
		// SDKUtil is expected to act on the activity's current focus, so the test supplies that
		// view.
		shadowOf(activity).setCurrentFocus(focused);

		SDKUtil.HideSystemUI(activity);
		// Masked with HIDDEN because other visibility bits may also be set.
		assertEquals(HIDDEN, focused.getSystemUiVisibility() & HIDDEN);
		// Fakes the system's report; SystemUiHider reports visible only when none of its hide
		// flags are set, so HIDDEN gives false here and 0 gives true below.
		focused.dispatchSystemUiVisibilityChanged(HIDDEN);
		assertTrue(logged("JFSDK", "onVisibilityChange:false"));

		SDKUtil.ShowSystemUI(activity);
		assertEquals(0, focused.getSystemUiVisibility() & HIDDEN);
		focused.dispatchSystemUiVisibilityChanged(0);
		assertTrue(logged("JFSDK", "onVisibilityChange:true"));
	}

	@Test
	public void initSubmitsPackageNameAndLogsRefusal() throws Exception {
		// Port 0 lets the server pick a free port, which getPort then reads.
		PackageSubmitServer server = new PackageSubmitServer(0);
		try {
			System.setProperty("jf.sdk.server", "http://127.0.0.1:" + server.getPort());
			SDKUtil.Init(activity);
			// Checked right after Init returns, so the test expects the request to be done by
			// then.
			assertEquals(Arrays.asList("com.ixlerix.sdk"), server.packages);
			assertTrue(logged("vfsdk", "submit Successful"));

			// With the /moved prefix the request path is no longer /package_submit.php, so the
			// server answers 404 and Init should log that code.
			System.setProperty("jf.sdk.server", "http://127.0.0.1:" + server.getPort() + "/moved");
			SDKUtil.Init(activity);
			assertTrue(logged("vfsdk", "submit failed with code:404"));
		} finally {
			System.clearProperty("jf.sdk.server");
			server.stop();
		}
	}
}

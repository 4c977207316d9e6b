/*
 * Launches the activity through StartExample, feeds it gyroscope events 20 ms apart and checks the
 * azimuth, pitch and roll it reports. Each test gets a fresh Robolectric environment, so each
 * launch registers a new gyroscope and starts integrating from the identity.
 */
package com.ixlerix.sdk;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HeadTrackingTest {

	@Test
	public void integratesGyroscopeWhileResumedOnly() {
		ActivityController<UnityIxlerixActivity> controller = StartExample.launch();
		// One second at 1 rad/s about z, then half a second about x.
		for (int i = 1; i <= 51; i++) {
			StartExample.deliver(i * 20000000L, 0, 0, 1);
		}
		// 51 events give 50 intervals of 0.02 s, so 1 rad/s turns 1 rad about z, and azimuth
		// atan2(R[1], R[4]) = atan2(-sin 1, cos 1) = -1.
		float[] expected = {-1, 0, 0};
		assertArrayEquals(expected, UnityIxlerixActivity.getActivity().getOrientation(), 1e-3f);

		controller.pause();
		// The test expects a paused activity to stop integrating, so these nine events about x
		// must leave the orientation unchanged.
		for (int i = 52; i <= 60; i++) {
			StartExample.deliver(i * 20000000L, 1, 0, 0);
		}
		assertArrayEquals(expected, UnityIxlerixActivity.getActivity().getOrientation(), 1e-3f);
	}

	@Test
	public void pitchFollowsRotationAboutX() {
		StartExample.launch();
		for (int i = 1; i <= 26; i++) {
			StartExample.deliver(i * 20000000L, 0.5f, 0, 0);
		}
		// 25 intervals at 0.5 rad/s turn 0.25 rad about x, so R[7] = sin 0.25 and pitch
		// asin(-R[7]) = -0.25.
		assertArrayEquals(new float[] {0, -0.25f, 0}, UnityIxlerixActivity.getActivity().getOrientation(), 1e-3f);
	}
}

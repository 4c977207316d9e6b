package com.ixlerix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * The start example: plays the Unity host's and the device's part. It launches
 * UnityIxlerixActivity, feeds it the gyroscope events of the file named by -Devents (one
 * "timestamp_ns x y z" line each), prints the orientation a Unity script reads, then pauses.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	static Sensor gyroscope;

	/** Adds a gyroscope to the device and launches the activity: create, start, resume. */
	static ActivityController<UnityIxlerixActivity> launch() {
		gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
		shadowOf(sensorManager()).addSensor(gyroscope);
		return Robolectric.buildActivity(UnityIxlerixActivity.class).create().start().resume();
	}

	static void deliver(long timestampNs, float x, float y, float z) {
		shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(gyroscope).setValues(new float[] {x, y, z}).setTimestamp(timestampNs).build());
	}

	private static SensorManager sensorManager() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	@Test
	public void run() throws Exception {
		ActivityController<UnityIxlerixActivity> controller = launch();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("events")))) {
			String[] f = line.trim().split("\\s+");
			if (f.length == 4) {
				deliver(Long.parseLong(f[0]), Float.parseFloat(f[1]), Float.parseFloat(f[2]), Float.parseFloat(f[3]));
			}
		}
		float[] o = UnityIxlerixActivity.getActivity().getOrientation();
		System.out.println("azimuth " + o[0] + " pitch " + o[1] + " roll " + o[2]);
		controller.pause();
	}
}

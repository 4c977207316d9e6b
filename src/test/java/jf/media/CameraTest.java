/*
 * Registers two fake cameras in the shadow, then checks which camera JFCamera opens, the preview
 * size each start mode gives, and that Pause, Resume, Stop and the surface's release act on the
 * shadow camera and Surface.
 */
package jf.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {

	/**
	 * Id 0 faces front and id 1 faces back, so the id asserted below tells which facing was
	 * chosen.
	 */
	@Before
	public void addCameras() {
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, front);
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(1, back);
	}

	@Test
	public void previewsBackCameraIntoSurface() {
		JFSurface surface = new JFSurface();
		surface.Init(5);
		assertEquals(5, surface.GetNativeID());
		assertTrue(surface.GetSurface().isValid());

		JFCamera camera = new JFCamera();
		// The camera is already open after construction, before Start is called.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		// As asserted, mode 0 gives a 1920x1080 preview and mode 1 below gives 1280x720.
		camera.Start(surface, 0);
		assertEquals(1920, camera.mCamera.getParameters().getPreviewSize().width);
		assertEquals(1080, camera.mCamera.getParameters().getPreviewSize().height);
		assertTrue(shadowOf(camera.mCamera).isPreviewing());
		camera.Pause();
		assertFalse(shadowOf(camera.mCamera).isPreviewing());
		camera.Resume();
		assertTrue(shadowOf(camera.mCamera).isPreviewing());
		// The shadow records the release, so mCamera is still readable here.
		camera.Stop();
		assertTrue(shadowOf(camera.mCamera).isReleased());

		// The released camera's surface is reused, which shows that stopping the camera leaves the
		// surface valid.
		JFCamera second = new JFCamera();
		second.Start(surface, 1);
		assertEquals(1280, second.mCamera.getParameters().getPreviewSize().width);
		assertEquals(720, second.mCamera.getParameters().getPreviewSize().height);

		surface.updateTexImage();
		// Releasing the surface makes its Surface report invalid.
		surface.release();
		assertFalse(surface.GetSurface().isValid());
	}
}

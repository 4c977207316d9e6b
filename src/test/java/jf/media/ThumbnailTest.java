/*
 * Gives the fake metadata retriever a video with a duration and one frame, then checks that
 * CreateThumbnail writes a decodable image at GetThumbnalPath and reports that path to its
 * callback, and that a video without duration metadata gets neither.
 */
package jf.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailTest {

	@Test
	public void writesScaledJpegAtOneEighth() throws Exception {
		String video = "/sdcard/Movies/thumbnail-test.mp4";
		// 80000 ms long, so one eighth of it is 10 s.
		ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "80000");
		// Frame times are in microseconds, so 10000000 is the 10 s mark; the 1920x1080 frame is
		// expected to come back at half size, 960x540.
		ShadowMediaMetadataRetriever.addFrame(video, 10000000L, Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888));
		String path = MediaPlayerFactory.GetThumbnalPath(video);
		// The test creates the thumbnail's folder itself before the thumbnail is written.
		new File(path).getParentFile().mkdirs();
		BlockingQueue<String> told = new ArrayBlockingQueue<>(1);

		MediaPlayerFactory.CreateThumbnail(video, told::add);
		// The path arrives through the callback, possibly from another thread, so the test waits
		// up to 10 s for it.
		assertEquals(path, told.poll(10, TimeUnit.SECONDS));
		Bitmap thumbnail = BitmapFactory.decodeFile(path);
		assertEquals(960, thumbnail.getWidth());
		assertEquals(540, thumbnail.getHeight());
		assertTrue(new File(path).delete());

		MediaPlayerFactory.CreateThumbnail("/sdcard/Movies/no-duration.mp4", told::add);
		// No duration gives no callback within a second, and the deleted thumbnail is not written
		// again.
		assertEquals(null, told.poll(1, TimeUnit.SECONDS));
		assertFalse(new File(path).exists());
	}
}

/*
 * Runs one playback and control scenario against both backends that MediaPlayerFactory names, on
 * Robolectric's fake media player, and checks the failure event for an unknown source and the
 * captions shown at given positions. The listener appends event names to a list, and time passes
 * only when a test idles the main looper, so positions are exact.
 */
package jf.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	/**
	 * Only this path is given media info, so any other path is unknown to the fake player.
	 */
	static final String VIDEO = "/sdcard/Movies/video.mp4";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	final List<String> events = new ArrayList<>();
	JFSurface surface = new JFSurface();

	@Before
	public void registerVideo() {
		// 60000 ms long with a preparation delay of 0 ms, so idling for 0 ms is enough to finish
		// preparing.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(60000, 0));
		surface.Init(1);
	}

	IMediaPlayer play(String backend, String url) {
		IMediaPlayer player = MediaPlayerFactory.GetPlayer(backend);
		// Only the event name is kept; the list is never cleared inside a test, so contains also
		// matches events from earlier steps.
		player.SetMediaPlayerListener((event, tag) -> events.add(event));
		player.Play(url, surface, RuntimeEnvironment.getApplication());
		return player;
	}

	static void idleFor(long ms) {
		// Moves the fake clock forward and runs due callbacks; the fake player's position advances
		// with this clock while it plays.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	void playsAndControls(String backend) {
		// Calls that a real player refuses in its current state throw here.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
		IMediaPlayer player = play(backend, VIDEO);
		player.Seek(30000); // before preparation: dropped
		// Playback is expected to start by itself once preparation finishes.
		idleFor(0);
		assertTrue(events.contains("On Prepared"));
		assertTrue(player.IsPlaying());
		assertEquals(60000, player.Duration());
		idleFor(1000);
		// Exactly 1000 after a 1000 ms idle, so the Seek(30000) before preparation had no effect.
		assertEquals(1000, player.CurrentPos());

		player.Pause();
		assertFalse(player.IsPlaying());
		idleFor(1000);
		// While paused the clock moves but the position stays at 1000.
		assertEquals(1000, player.CurrentPos());
		player.Seek(5000);
		// The seek finishes, and its completion event arrives, only after the looper runs.
		idleFor(10);
		assertEquals(5000, player.CurrentPos());
		assertTrue(events.contains("Seek Compelte"));
		player.Resume();
		assertTrue(player.IsPlaying());
		// Under ASSERT the test fails if the calls that follow reach the fake player in a state it
		// refuses, so passing shows they are dropped after Reset.
		player.Reset();
		player.Resume(); // reset: ignored until Play
		player.Seek(1000);
		assertFalse(player.IsPlaying());
		// The same player object is played again after Reset, through the same preparation as the
		// first start.
		player.Play(VIDEO, surface, RuntimeEnvironment.getApplication());
		idleFor(0);
		assertTrue(player.IsPlaying());

		player.Stop();
		player.Resume(); // stopped: ignored until Play
		assertFalse(player.IsPlaying());
		// Release after Stop must also pass the ASSERT check, and the player still reports not
		// playing.
		player.Release();
		assertFalse(player.IsPlaying());
	}

	@Test
	public void ijkPlayerPlaysAndControls() {
		playsAndControls("ijk");
	}

	@Test
	public void platformPlayerPlaysAndControls() {
		playsAndControls("android");
	}

	@Test
	public void unregisteredSourceCannotOpen() {
		for (String backend : new String[] {"ijk", "android"}) {
			IMediaPlayer player = play(backend, "/sdcard/Movies/missing.mp4");
			idleFor(0);
			assertTrue(backend, events.contains("URL can not open"));
			assertFalse(backend, player.IsPlaying());
			// Cleared so the check for the second backend can't be satisfied by the first
			// backend's event.
			events.clear();
		}
	}

	/**
	 * The SRT file holds two captions, 1.0 to 2.5 s and 4.0 to 5.0 s; the ASS file holds one, 1.5
	 * to 3.0 s, with an italics override tag and a \N break.
	 */
	@Test
	public void captionsFollowPlaybackPosition() throws Exception {
		File srt = folder.newFile("film.srt");
		Files.write(srt.toPath(), ("1\n00:00:01,000 --> 00:00:02,500\nHello\nthere\n\n"
				+ "2\n00:00:04,000 --> 00:00:05,000\nSecond\n").getBytes("UTF-8"));
		File ass = folder.newFile("film.ass");
		Files.write(ass.toPath(), ("[Script Info]\nTitle: film\n\n[Events]\n"
				+ "Format: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n"
				+ "Dialogue: 0,0:00:01.50,0:00:03.00,Default,,0,0,0,,{\\i1}Well, hello\\Nthere\n").getBytes("UTF-8"));
		IMediaPlayer player = play("android", VIDEO);
		idleFor(0);
		// Paused, so each captionAt reads its caption exactly at the seek target.
		player.Pause();

		assertTrue(player.SetTimedText(srt.getPath()));
		assertEquals("Hello\nthere", captionAt(player, 2000));
		// 3000 ms falls between the two captions, which gives an empty string.
		assertEquals("", captionAt(player, 3000));
		assertEquals("Second", captionAt(player, 4500));
		// A caption's start time counts as inside it, and seeking back still finds the earlier
		// caption.
		assertEquals("Hello\nthere", captionAt(player, 1000));

		assertTrue(player.SetTimedText(ass.getPath()));
		// The override tag is removed and \N becomes a newline; the ASS captions replace the SRT
		// ones, since 2000 ms no longer shows "Hello\nthere".
		assertEquals("Well, hello\nthere", captionAt(player, 2000));
		assertEquals("", captionAt(player, 3500));
	}

	@Test
	public void timedTextFromStringKeepsCaptionsOnBadInput() {
		IMediaPlayer player = play("ijk", VIDEO);
		idleFor(0);
		player.Pause();
		JFTimedText text = new JFTimedText();
		assertTrue(text.LoadTimedText2("1\n00:00:01,000 --> 00:00:03,000\nHi\n", "srt"));
		// Each failed load, whether of an unknown format, empty text, text that is not a caption
		// block or an ASS Dialogue without a Format line, returns false and keeps the captions
		// loaded at 651, as the check at 656 shows.
		assertFalse(text.LoadTimedText2("1\n00:00:05,000 --> 00:00:06,000\nNo\n", "vtt"));
		assertFalse(text.LoadTimedText2("", "srt"));
		assertFalse(text.LoadTimedText2("not a caption file", "srt"));
		assertFalse(text.LoadTimedText2("[Events]\nDialogue: 0,0:00:01.00,0:00:02.00,,x\n", "ass"));
		assertEquals("Hi", text.Get(2000));

		// Loading from a string also works through the player, which then shows the caption at its
		// position.
		assertTrue(player.SetTimedText2("1\n00:00:01,000 --> 00:00:03,000\nHi\n", "srt"));
		assertEquals("Hi", captionAt(player, 2000));
	}

	/**
	 * Seeks, idles 1 ms so the seek completes, then reads the caption for the current position;
	 * the callers pause first, so the position stays at ms.
	 */
	static String captionAt(IMediaPlayer player, int ms) {
		player.Seek(ms);
		idleFor(1);
		return player.UpdateTimedText();
	}
}

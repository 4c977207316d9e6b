/*
 * Wraps one android.media.MediaPlayer behind IMediaPlayer and tracks its state in status, so each
 * control call acts only in states where it is allowed. Play resets the player if needed, sets the
 * surface and source, and starts asynchronous preparation. It also installs callbacks that forward
 * each player event to the listener as a name plus a detail string. Preparation starts playback by
 * itself. SetMediaPlayerListener must come before Play, because the callbacks and Play's own error
 * path call the listener.
 */
package jf.media;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.Build;

@SuppressLint("NewApi")
public class AndroidMediaPlayer extends AbstructMediaPlayer {		
	protected AndroidMediaPlayerListener listener;
	/**
	 * Created with the object and reused by every Play through reset.
	 */
	protected MediaPlayer mp = new MediaPlayer();
	
	/**
	 * Mirrors the MediaPlayer state machine using the values set in this class: Idle, Started,
	 * Paused, PlaybackFinished, Stopped, Error and End.
	 */
	MediaPlayerStatus status=MediaPlayerStatus.Idle;
	
	@Override
	public void SetMediaPlayerListener(AndroidMediaPlayerListener l)
	{
		listener = l;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void Play(String url,JFSurface surface,Context ctx) 
	{
		// setDataSource is accepted only in the Idle state, so any earlier session is reset first.
		if(status!=MediaPlayerStatus.Idle)
		{
			mp.reset();			
			status=MediaPlayerStatus.Idle;
		}
		try{
			mp.setSurface(surface.GetSurface());
			mp.setDataSource(url);
			mp.prepareAsync();
		}catch(Exception e){
			e.printStackTrace();
			listener.OnPlayerEvent("URL can not open","");
			status=MediaPlayerStatus.Error;
		}		
		// Each Play installs new callbacks, replacing those from the previous call.
		mp.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// From PlaybackFinished, Resume restarts playback and Seek is still allowed.
				// Completion that follows an error keeps Error.
				if(status!=MediaPlayerStatus.Error)
					status=MediaPlayerStatus.PlaybackFinished;
				listener.OnPlayerEvent("Playback Finished","");
			}
		});
		mp.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				// The percent arrives as a decimal string detail, for example "45".
				listener.OnPlayerEvent("Buffer Updating",""+percent);
			}
		});
		mp.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Set before notifying, so a listener that calls IsPlaying already gets false.
				status=MediaPlayerStatus.Error;
				switch(what)
				{
					case MediaPlayer.MEDIA_ERROR_UNKNOWN:
						listener.OnPlayerEvent("MEDIA_ERROR_UNKNOWN","");
					break;
					case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
						listener.OnPlayerEvent("MEDIA_ERROR_SERVER_DIED","");
					break;
					case MediaPlayer.MEDIA_ERROR_IO:
						listener.OnPlayerEvent("MEDIA_ERROR_IO","");
					break;
					case MediaPlayer.MEDIA_ERROR_MALFORMED:
						listener.OnPlayerEvent("MEDIA_ERROR_MALFORMED","");
					break;
					case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
						listener.OnPlayerEvent("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK","");
					break;
					case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
						listener.OnPlayerEvent("MEDIA_ERROR_TIMED_OUT","");
					break;
					case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
						listener.OnPlayerEvent("MEDIA_ERROR_UNSUPPORTED","");
					break;	
					default:
						// Unlisted codes are passed as what-extra; for example, what 5 and extra 7
						// give "5-7".
						listener.OnPlayerEvent("Other Error",""+what+"-"+extra);
					break;
				}					
				// Returning false marks the error as unhandled, so MediaPlayer then calls the
				// completion listener, which leaves the status at Error.
				return false;
			}
		});
		mp.setOnSeekCompleteListener(new OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				listener.OnPlayerEvent("Seek Compelte","");
			}
		});
		mp.setOnInfoListener(new OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				// Each known info code is forwarded by name with an empty detail. Other codes go
				// out as what-extra, as errors do.
				switch(what)
				{
					case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
						listener.OnPlayerEvent("MEDIA_INFO_BAD_INTERLEAVING","");
					break;
					case MediaPlayer.MEDIA_INFO_BUFFERING_END:
						listener.OnPlayerEvent("MEDIA_INFO_BUFFERING_END","");
					break;
					case MediaPlayer.MEDIA_INFO_BUFFERING_START:
						listener.OnPlayerEvent("MEDIA_INFO_BUFFERING_START","");
					break;
					case 803:
						listener.OnPlayerEvent("MEDIA_INFO_EXTERNAL_METADATA_UPDATE","");
					break;
					case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
						listener.OnPlayerEvent("MEDIA_INFO_VIDEO_RENDERING_START","");
					break;
					case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
						listener.OnPlayerEvent("MEDIA_INFO_METADATA_UPDATE","");
					break;
					case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
						listener.OnPlayerEvent("MEDIA_INFO_NOT_SEEKABLE","");
					break;
					case MediaPlayer.MEDIA_INFO_STARTED_AS_NEXT:
						listener.OnPlayerEvent("MEDIA_INFO_STARTED_AS_NEXT","");
					break;
					case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
						listener.OnPlayerEvent("MEDIA_INFO_SUBTITLE_TIMED_OUT","");
					break;
					case 900:
						listener.OnPlayerEvent("MEDIA_INFO_TIMED_TEXT_ERROR","");
					break;
					case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
						listener.OnPlayerEvent("MEDIA_INFO_VIDEO_TRACK_LAGGING","");
					break;
					case MediaPlayer.MEDIA_INFO_UNKNOWN:
						listener.OnPlayerEvent("MEDIA_INFO_UNKNOWN","");
						break;
					case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE :
						listener.OnPlayerEvent("MEDIA_INFO_UNSUPPORTED_SUBTITLE","");
					break;
					default:
						listener.OnPlayerEvent("Other Info",""+what+"-"+extra);
					break;
				}
				// Returning false reports the info as not handled.
				return false;
			}
		});
		mp.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				// Size arrives as width-height, for example "1920-1080".
				listener.OnPlayerEvent("Video Size Changed",width+"-"+height);
			}
		});
		mp.setOnPreparedListener(new OnPreparedListener(){
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Playback begins as soon as preparation ends. Status then becomes Started and the
				// listener receives "On Prepared".
				mp.start();
				status=MediaPlayerStatus.Started;
				listener.OnPlayerEvent("On Prepared","");		
			}		
		});		
	}

	@Override
	public boolean IsPlaying() {
		// Returns false in Error and End without querying the player in those states.
		if(status==MediaPlayerStatus.Error||status==MediaPlayerStatus.End)
			return false;
		return mp.isPlaying();
	}

	@Override
	public void Pause() {
		// Only a started player pauses; any other state ignores the call.
		if(status==MediaPlayerStatus.Started)
		{
			status=MediaPlayerStatus.Paused;
			mp.pause();
		}	
	}

	@Override
	public void Resume() {
		// Other states, including Stopped, ignore the call, so a stopped player needs Play again.
		if(status==MediaPlayerStatus.Paused||status==MediaPlayerStatus.PlaybackFinished)
		{
			status=MediaPlayerStatus.Started;
			mp.start();
		}		
	}

	@Override
	public void Seek(int msec) {
		// Idle, Stopped, Error and End ignore the seek request.
		if(status==MediaPlayerStatus.Paused||status==MediaPlayerStatus.PlaybackFinished||status==MediaPlayerStatus.Started)
			mp.seekTo(msec);
	}

	@Override
	public void Release() {
		// Once status is End, IsPlaying, Pause, Resume and Seek no longer touch the released
		// player.
		status=MediaPlayerStatus.End;
		mp.release();
	}

	@Override
	public void Stop() {
		// Pause, Resume and Seek do not accept Stopped, so playback resumes only through a new
		// Play.
		status=MediaPlayerStatus.Stopped;
		mp.stop();		
	}

	/**
	 * Frame skipping has no effect with this player.
	 */
	@Override
	public void SetFrameSkip(int maxskip) {
	}

	@Override
	public int CurrentPos() {
		// Queries the player directly, whatever status holds.
		return mp.getCurrentPosition();
	}

	@Override
	public int Duration() {
		return mp.getDuration();
	}

	@Override
	public void Reset() {
		// Leaves status at Idle, so the next Play skips its own reset.
		mp.reset();
		status=MediaPlayerStatus.Idle;
	}

	@Override
	public void SetVolume(float leftVolume, float rightVolume) {
		mp.setVolume(leftVolume,rightVolume);
	}
}

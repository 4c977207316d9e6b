/*
 * Wraps an IjkMediaPlayer behind the IMediaPlayer contract and reports each native callback to one
 * AndroidMediaPlayerListener as an event name plus a string tag. Play resets the shared player if
 * needed, gives it the surface's Surface and the URL, prepares asynchronously and registers the
 * callbacks, and the prepared callback then starts playback. A local status field mirrors the
 * player state. Both the caller's methods and the callbacks write it, and it gates Pause, Resume
 * and Seek so they only reach the player in states where they apply. SetMediaPlayerListener has to
 * come before Play, since every callback and the open-failure path call the listener.
 */
package jf.media;

import android.content.Context;
import android.util.Log;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IJKMediaPlayer extends AbstructMediaPlayer {
    /**
     * One native player per instance, reused by every Play call; Reset and the reset inside Play
     * return it to Idle instead of creating a new one.
     */
    protected IjkMediaPlayer mp = new IjkMediaPlayer();
    protected IMediaPlayer.AndroidMediaPlayerListener listener;
    /**
     * Starts at Idle, so the first Play skips the reset. It is written both from the public
     * methods and from the callbacks registered in Play.
     */
    IMediaPlayer.MediaPlayerStatus status= IMediaPlayer.MediaPlayerStatus.Idle;

    @Override
    public void SetMediaPlayerListener(IMediaPlayer.AndroidMediaPlayerListener ls){
        listener = ls;
    }

    @Override
    public void Play(String url,JFSurface surface,Context context){
        // A player that has been started, stopped or has failed must be reset before it accepts a
        // new data source; Idle skips this so a fresh player does no extra work.
        if ( status != MediaPlayerStatus.Idle) {
            mp.reset();
            status = MediaPlayerStatus.Idle;
        }
        // Any exception in this block reports "URL can not open" and sets Error, yet the callbacks
        // below are still registered. prepareAsync returns before loading, so failures during
        // loading arrive later through onError instead of here.
        try {
            Log.i("jfplayer",""+surface.GetSurface());
            mp.setSurface(surface.GetSurface());
            mp.setMediaCodecEnabled(true);
            mp.setDataSource(url);
            mp.prepareAsync();
        }catch (Exception e){
            e.printStackTrace();
            listener.OnPlayerEvent("URL can not open","");
            status = MediaPlayerStatus.Error;
        }

        mp.setOnCompletionListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(tv.danmaku.ijk.media.player.IMediaPlayer mediaplayer) {
                // PlaybackFinished still allows Resume to restart and Seek to move. Completion
                // that follows an error keeps Error.
                if (status != MediaPlayerStatus.Error)
                    status = IMediaPlayer.MediaPlayerStatus.PlaybackFinished;
                listener.OnPlayerEvent("Playback Finished","");
            }
        });
        mp.setOnBufferingUpdateListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(tv.danmaku.ijk.media.player.IMediaPlayer mediaplayer, int percent) {
                // The tag is the percentage as text, e.g. 45 becomes "45".
                listener.OnPlayerEvent("Buffer Updating",percent+"");
            }
        });
        mp.setOnErrorListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(tv.danmaku.ijk.media.player.IMediaPlayer mediaplayer, int what, int extra) {
                // Error is set before the listener is told, so a listener that calls IsPlaying,
                // Pause or Seek sees the failed state: IsPlaying returns false and the other two
                // do nothing.
                status = MediaPlayerStatus.Error;
                switch (what)
                {
                    case tv.danmaku.ijk.media.player.IMediaPlayer.MEDIA_ERROR_IO:
                        listener.OnPlayerEvent("MEDIA_ERROR_IO", "");
                        break;
                    case tv.danmaku.ijk.media.player.IMediaPlayer.MEDIA_ERROR_MALFORMED:
                        listener.OnPlayerEvent("MEDIA_ERROR_MALFORMED", "");
                        break;
                    case tv.danmaku.ijk.media.player.IMediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                        listener.OnPlayerEvent("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK", "");
                        break;
                    case tv.danmaku.ijk.media.player.IMediaPlayer.MEDIA_ERROR_SERVER_DIED:
                        listener.OnPlayerEvent("MEDIA_ERROR_SERVER_DIED", "");
                        break;
                    case tv.danmaku.ijk.media.player.IMediaPlayer.MEDIA_ERROR_TIMED_OUT:
                        listener.OnPlayerEvent("MEDIA_ERROR_TIMED_OUT", "");
                        break;
                    case tv.danmaku.ijk.media.player.IMediaPlayer.MEDIA_ERROR_UNKNOWN:
                        listener.OnPlayerEvent("MEDIA_ERROR_UNKNOWN", "");
                        break;
                    case tv.danmaku.ijk.media.player.IMediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                        listener.OnPlayerEvent("MEDIA_ERROR_UNSUPPORTED", "");
                        break;
                    default:
                        // Codes without a case are passed as "what-extra", e.g. what 5 and extra 7
                        // give "5-7".
                        listener.OnPlayerEvent("Other Error",what+"-"+extra);
                        break;
                }
                // Returning false marks the error as unhandled. The player then goes on to report
                // completion, which leaves status at Error.
                return false;
            }
        });
        mp.setOnSeekCompleteListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(tv.danmaku.ijk.media.player.IMediaPlayer mediaplayer) {
                listener.OnPlayerEvent("Seek Compelte","");
            }
        });
        mp.setOnInfoListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(tv.danmaku.ijk.media.player.IMediaPlayer mediaplayer, int what, int ext) {
                // Each listed info code becomes an event with an empty tag, and unlisted ones use
                // the same what-ext tag as errors; status is never changed here.
                switch (what)
                {
                    case tv.danmaku.ijk.media.player.IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                        listener.OnPlayerEvent("MEDIA_INFO_VIDEO_TRACK_LAGGING", "");
                        break;
                    case tv.danmaku.ijk.media.player.IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                        listener.OnPlayerEvent("MEDIA_INFO_BAD_INTERLEAVING", "");
                        break;
                    case tv.danmaku.ijk.media.player.IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        listener.OnPlayerEvent("MEDIA_INFO_BUFFERING_END", "");
                        break;
                    case tv.danmaku.ijk.media.player.IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        listener.OnPlayerEvent("MEDIA_INFO_BUFFERING_START", "");
                        break;
                    case 803:
                        listener.OnPlayerEvent("MEDIA_INFO_EXTERNAL_METADATA_UPDATE", "");
                        break;
                    case tv.danmaku.ijk.media.player.IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                        listener.OnPlayerEvent("MEDIA_INFO_METADATA_UPDATE", "");
                        break;
                    case tv.danmaku.ijk.media.player.IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                        listener.OnPlayerEvent("MEDIA_INFO_NOT_SEEKABLE", "");
                        break;
                    case 902:
                        listener.OnPlayerEvent("MEDIA_INFO_SUBTITLE_TIMED_OUT", "");
                        break;
                    case 900:
                        listener.OnPlayerEvent("MEDIA_INFO_TIMED_TEXT_ERROR", "");
                        break;
                    case 901:
                        listener.OnPlayerEvent("MEDIA_INFO_UNSUPPORTED_SUBTITLE", "");
                        break;
                    case tv.danmaku.ijk.media.player.IMediaPlayer.MEDIA_INFO_UNKNOWN:
                        listener.OnPlayerEvent("MEDIA_INFO_UNKNOWN", "");
                        break;
                    case tv.danmaku.ijk.media.player.IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        listener.OnPlayerEvent("MEDIA_INFO_VIDEO_RENDERING_START", "");
                        break;
                    case 2:
                        listener.OnPlayerEvent("MEDIA_INFO_STARTED_AS_NEXT", "");
                        break;
                    default:
                        listener.OnPlayerEvent("Other Info",what+"-"+ext);
                        break;
                }
                return false;
            }
        });
        mp.setOnVideoSizeChangedListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged( tv.danmaku.ijk.media.player.IMediaPlayer mediaPlayer, int width, int height, int sar_num, int sar_den) {
                // sar_num and sar_den are dropped; the tag carries width and height only, e.g.
                // "1920-1080".
                listener.OnPlayerEvent("Video Size Changed",width+"-"+height);
            }
        });
        mp.setOnPreparedListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(tv.danmaku.ijk.media.player.IMediaPlayer p) {
                // Playback begins as soon as preparation ends, with no separate start call, so a
                // Pause made before this point is ignored because status is still Idle.
                p.start();
                status = MediaPlayerStatus.Started;
                listener.OnPlayerEvent("On Prepared","");
            }
        });
    }

    @Override
    public boolean IsPlaying() {
        // End is set by Release, so the released player is not queried. Error returns false
        // whatever the player reports.
        if (status == MediaPlayerStatus.Error
                || status == MediaPlayerStatus.End) {
            return false;
        }
        return mp.isPlaying();
    }

    @Override
    public void Pause(){
        // Only a started player can pause; calls in any other state are ignored.
        if (status == MediaPlayerStatus.Started) {
            status =  MediaPlayerStatus.Paused;
            mp.pause();
        }
    }

    @Override
    public void Resume(){
        // Resuming from PlaybackFinished restarts playback through start(). Stopped and Error are
        // not resumable and need Play or Reset.
        if ( status == MediaPlayerStatus.Paused ||  status == MediaPlayerStatus.PlaybackFinished) {
            status = MediaPlayerStatus.Started;
            mp.start();
        }
    }

    @Override
    public void Seek(int msec){
        // Seeking is skipped before preparation (Idle) and after Stop, Error or Release.
        if ( status == MediaPlayerStatus.Paused ||  status == MediaPlayerStatus.PlaybackFinished ||  status == MediaPlayerStatus.Started) {
            mp.seekTo(msec);
        }
    }

    @Override
    public void Release(){
        // Status is set first so a later IsPlaying returns false without touching the released
        // player.
        status =  MediaPlayerStatus.End;
        mp.release();
    }

    @Override
    public void Stop(){
        // Stopped is set from any state. After it, Resume and Seek are ignored until Play or Reset
        // returns the player to Idle.
        status =  MediaPlayerStatus.Stopped;
        mp.stop();
    }

    @Override
    public int CurrentPos(){
        // Milliseconds from the player, narrowed from long to int.
        return (int) mp.getCurrentPosition();
    }

    @Override
    public int Duration(){
        return (int) mp.getDuration();
    }

    @Override
    public void Reset() {
        // Leaves status at Idle so the next Play skips its own reset.
        mp.reset();
        status = MediaPlayerStatus.Idle;
    }

    @Override
    public void SetVolume(float leftVolume,float rightVolume){
        mp.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void SetFrameSkip(int maxskip){
        // The count is passed as a string option to the decoder, with no range check here.
        mp.setAvCodecOption("skip_frame",""+maxskip);
    }
}

/*
 * Defines the playback contract the player classes implement, along with a status enum they can
 * track and a listener that receives every event as a name and a string tag.
 */
package jf.media;

import android.content.Context;

public interface IMediaPlayer {
    interface AndroidMediaPlayerListener {
        void OnPlayerEvent(String event,String tag);
    }
    enum MediaPlayerStatus
    {
        Idle,
        Started,
        Paused,
        PlaybackFinished,
        Stopped,
        Error,
        End
    }

    void Play(String url,JFSurface surface,Context context);
    void Pause();
    void Resume();
    void Stop();
    void Release();
    boolean IsPlaying();
    int Duration();
    int CurrentPos();
    void Seek(int msec);
    void Reset();
    void SetVolume(float leftVolume,float rightVolume);
    void SetMediaPlayerListener(AndroidMediaPlayerListener ls);
    void SetFrameSkip(int maxskip);
    boolean SetTimedText(String path);
    boolean SetTimedText2(String content,String type);
    String UpdateTimedText();
}

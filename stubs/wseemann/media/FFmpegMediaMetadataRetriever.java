package wseemann.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Stand-in for FFmpegMediaMetadataRetriever, whose FFmpeg libraries are built for Android devices
 * only. It hands on to android.media.MediaMetadataRetriever, the platform's retriever.
 */
public class FFmpegMediaMetadataRetriever {
    public static final String METADATA_KEY_DURATION = "duration";

    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    public void setDataSource(String path) {
        retriever.setDataSource(path);
    }

    /**
     * The duration in milliseconds as text; null for any other key or when it is unknown.
     */
    public String extractMetadata(String key) {
        if (!METADATA_KEY_DURATION.equals(key)) {
            return null;
        }
        return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    public Bitmap getFrameAtTime(long timeUs) {
        return retriever.getFrameAtTime(timeUs);
    }

    public void release() {
        try {
            retriever.release();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }
}

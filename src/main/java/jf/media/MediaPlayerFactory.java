/*
 * Chooses player implementations and produces video thumbnails. CreateThumbnail runs on a new
 * thread. It reads the duration with FFmpegMediaMetadataRetriever, grabs one frame, scales wide
 * frames down, writes a JPEG to the path from GetThumbnalPath and reports that path to the
 * listener, which is therefore called on that worker thread.
 */
package jf.media;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class MediaPlayerFactory {

    /**
     * The extension is ignored; every call returns an IJK-backed player.
     */
    public static IMediaPlayer GetFitPlayer(String extension) {
        return new IJKMediaPlayer();
    }

    public static IMediaPlayer GetPlayer(String type) {
        // Only the exact, case-sensitive "ijk" selects IJK; any other value, null included, gets
        // AndroidMediaPlayer.
        if ("ijk".equals(type))
            return new IJKMediaPlayer();
        else
            return new AndroidMediaPlayer();
    }

    private static Bitmap createScaleBitmap(Bitmap src, int dstWidth, int dstHeight) {
        // Only frames wider than 960 are scaled, always to exactly dstWidth by dstHeight, so a
        // 1920x1080 or a 1280x720 frame both end up 960x540.
        if (src.getWidth() > 960) {
            Bitmap dst = Bitmap.createScaledBitmap(src, dstWidth, dstHeight, false);
            // createScaledBitmap can return src itself, so src is recycled only when a new bitmap
            // was made.
            if (src != dst) {
                src.recycle();
            }
            return dst;
        } else {
            return src;
        }
    }

    @SuppressLint("SdCardPath")
    static public String GetThumbnalPath(String s){
        File f = new File(s);
        // The file length is part of the key, so the same path with a different size gets a
        // different thumbnail name; the key's hashCode in hex becomes the file name.
        String key = s + " size:"+f.length();
        return "/sdcard/ExampleWorkshop/ExampleCinema/Thumbnails/"+Integer.toHexString(key.hashCode())+".jpg";
    }

    static public void CreateThumbnail(final String path,final OnThumbnailUpdateListener ls) {
        new Thread(new Runnable() {
            public void run() {
                FFmpegMediaMetadataRetriever mmr = new FFmpegMediaMetadataRetriever();
                mmr.setDataSource(path);

                String time = mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION);
                if (time == null) {
                    Log.e("MediaPlayer", path + "is not supportted format");
                    mmr.release();
                    return;
                }

                long t = Long.parseLong(time);
                // frame at one eighth of the duration, converted to microseconds
                t = 1000 * t / 8;
                Bitmap bitmap = mmr.getFrameAtTime(t);
                mmr.release();

                // 有时未能成功获取到视频的缩略图的，null。
                if (bitmap == null) {
                    Log.e("MediaPlayer", path + "is not supportted format");
                    return;
                }

                bitmap = createScaleBitmap(bitmap, 960, 540);
                File f = new File(GetThumbnalPath(path));
                try {
                    FileOutputStream out = new FileOutputStream(f);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Reached after a write failure too, since the catch blocks only print, so the
                // reported file may not exist.
                ls.OnThumbnailUpdate(GetThumbnalPath(path));
            }
        }).start();
    }

    public interface OnThumbnailUpdateListener {
        void OnThumbnailUpdate(String path);
    }

}

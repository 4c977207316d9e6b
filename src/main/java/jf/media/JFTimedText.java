/*
 * Loads SRT or ASS/SSA subtitles, from a file or from text, into a caption array and returns the
 * caption that covers a given time. Both loaders replace captions and reset lastidx only after
 * parsing succeeds, so a failed load keeps the previous subtitles. Get resumes its scan from
 * lastidx, the caption it last returned, so calls with steadily rising times do not restart from
 * the first caption.
 */
package jf.media;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import subtitleFile.Caption;
import subtitleFile.FormatASS;
import subtitleFile.FormatSRT;
import subtitleFile.TimedTextObject;

public class JFTimedText {
    protected Caption[] captions = null;
    /**
     * Index of the caption Get last returned; the loaders reset it to 0 so it stays inside the new
     * array.
     */
    protected int lastidx=0;

    public String Get(int time)
    {
        if (captions==null || captions.length==0) {
            return "";
        }
        Caption lastcap = captions[lastidx];
        // A time before the last caption's start, as after seeking backwards, makes the scan
        // restart from the first caption.
        if(time<lastcap.start.mseconds){
            lastidx=0;
        }
        // The captions must be ordered by start time, because the scan stops at the first later
        // start. E.g. with captions at 1000-2000 and 3000-4000 ms, Get(3500) skips the first,
        // returns the second and sets lastidx to 1; then Get(2500) rewinds to 0, passes the first
        // and stops at 3000 with "".
        for(int i=lastidx;i<captions.length;i++){
            Caption cap = captions[i];
            if(cap.start.mseconds>time){
                return "";
            }
            // Both bounds are inclusive, and with overlapping captions the earliest one in the
            // array wins.
            if(cap.start.mseconds<=time && cap.end.mseconds>=time) {
                lastidx = i;
                return cap.content;
            }
        }
        return "";
    }

    /**
     * content holds the subtitle text itself. type must be exactly "srt", "ass" or "ssa". A null
     * or empty input, an unknown type or a parse failure returns false and keeps the earlier
     * captions.
     */
    public boolean LoadTimedText2(String content,String type){
        boolean loaded=false;
        if(content==null || content.length()==0){
            Log.i("jfplayer","Invaild subtitles array");
        }else{
            try {
                TimedTextObject tto;
                // The text is turned into bytes with the platform default charset before parsing.
                InputStream is = new ByteArrayInputStream(content.getBytes());
                if(type.equals("srt")) {
                    FormatSRT af = new FormatSRT();
                    tto= af.parseFile("Subtitle",is);
                }else if(type.equals("ass") || type.equals("ssa")){
                    FormatASS af = new FormatASS();
                    tto = af.parseFile("Subtitle",is);
                }else{
                    is.close();
                    throw new IllegalArgumentException("Not Support Type");
                }
                is.close();
                captions = new Caption[tto.captions.size()];
                tto.captions.values().toArray(captions);
                lastidx=0;
            }catch (Exception e){
                e.printStackTrace();
                return loaded;
            }
            Log.i("jfplayer","Subtitle Readed:"+captions.length);
            loaded=true;
        }
        return loaded;
    }

    public boolean LoadTimedText(String path){
        boolean loaded=false;
        File f = new File(path);
        // A missing path or a directory returns false without touching the current captions.
        if(f.exists() && f.isFile()) {
            // The extension is everything after the last dot and is case sensitive, e.g.
            // "Movie.SRT" gives "SRT" and is rejected. A name without a dot is used whole.
            String extension = f.getName().substring(f.getName().lastIndexOf(".")+1);
            try (InputStream is = new FileInputStream(path)) {
                TimedTextObject tto;
                if(extension.equals("srt")) {
                    FormatSRT af = new FormatSRT();
                    tto= af.parseFile(path,is);
                }else if(extension.equals("ass") || extension.equals("ssa")){
                    FormatASS af = new FormatASS();
                    tto = af.parseFile(path,is);
                }else{
                    throw new IllegalArgumentException("Not Support Type");
                }
                captions = new Caption[tto.captions.size()];
                tto.captions.values().toArray(captions);
                lastidx=0;
            }catch (Exception e){
                e.printStackTrace();
                return loaded;
            }
            Log.i("jfplayer", "Subtitle Readed:" + captions.length);
            loaded = true;
        }
        return loaded;
    }
}

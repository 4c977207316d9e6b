package subtitleFile;

import java.util.TreeMap;

/**
 * Part of the replacement for the subtitle library that JFTimedText uses: the captions of one
 * file, ordered by start time.
 */
public class TimedTextObject {
    /** Keyed by start in milliseconds; a caption whose start is taken goes one key later. */
    public TreeMap<Integer, Caption> captions = new TreeMap<>();

    void add(Caption caption) {
        int key = caption.start.mseconds;
        while (captions.containsKey(key)) {
            key++;
        }
        captions.put(key, caption);
    }
}

package subtitleFile;

import java.util.regex.Matcher;

/**
 * Part of the replacement for the subtitle library that JFTimedText uses: a point in a caption
 * file, in milliseconds.
 */
public class Time {
    public int mseconds;

    public Time(int mseconds) {
        this.mseconds = mseconds;
    }

    /**
     * Reads hours, minutes, seconds and a fraction from four groups of m, starting at group; the
     * fraction counts units of unitMs milliseconds.
     */
    static Time parse(Matcher m, int group, int unitMs) {
        return new Time(((Integer.parseInt(m.group(group)) * 60 + Integer.parseInt(m.group(group + 1))) * 60
                + Integer.parseInt(m.group(group + 2))) * 1000 + Integer.parseInt(m.group(group + 3)) * unitMs);
    }
}

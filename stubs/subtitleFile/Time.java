package subtitleFile;

/**
 * Part of the replacement for the subtitle library that JFTimedText uses: a point in a caption
 * file, in milliseconds.
 */
public class Time {
    public int mseconds;

    public Time(int mseconds) {
        this.mseconds = mseconds;
    }
}

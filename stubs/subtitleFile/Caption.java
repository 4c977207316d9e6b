package subtitleFile;

/**
 * Part of the replacement for the subtitle library that JFTimedText uses: one caption, shown from
 * start to end.
 */
public class Caption {
    public Time start;
    public Time end;
    public String content = "";
}

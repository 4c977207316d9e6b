package subtitleFile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the replacement for the subtitle library that JFTimedText uses: reads the Dialogue lines
 * of the [Events] section of .ass and .ssa files, whose columns its Format line names.
 */
public class FormatASS {
    private static final Pattern TIME = Pattern.compile("(\\d+):(\\d\\d):(\\d\\d)\\.(\\d\\d)");

    public TimedTextObject parseFile(String fileName, InputStream is) throws IOException {
        TimedTextObject tto = new TimedTextObject();
        BufferedReader in = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
        boolean events = false;
        List<String> format = null;
        String line;
        while ((line = in.readLine()) != null) {
            line = line.replace("\uFEFF", "").trim();
            // Only the [Events] section is read, so style sections are skipped and no caption gets
            // a style, unlike the subtitle library, which reads the style sections and attaches
            // each caption's style.
            if (line.startsWith("[")) {
                events = line.equalsIgnoreCase("[Events]");
            } else if (events && line.startsWith("Format:")) {
                format = Arrays.asList(line.substring(7).replace(" ", "").split(","));
            } else if (events && line.startsWith("Dialogue:")) {
                if (format == null || !format.contains("Start") || !format.contains("End")
                        || !"Text".equals(format.get(format.size() - 1))) {
                    throw new IOException(fileName + ": Dialogue without a Format line naming Start, End and Text");
                }
                String[] columns = line.substring(9).trim().split(",", format.size());
                if (columns.length < format.size()) {
                    throw new IOException(fileName + ": short Dialogue line '" + line + "'");
                }
                Caption caption = new Caption();
                caption.start = time(fileName, columns[format.indexOf("Start")]);
                caption.end = time(fileName, columns[format.indexOf("End")]);
                caption.content = columns[format.size() - 1].replaceAll("\\{[^}]*\\}", "")
                        .replace("\\N", "\n").replace("\\n", "\n");
                tto.add(caption);
            }
        }
        return tto;
    }

    private static Time time(String fileName, String text) throws IOException {
        Matcher m = TIME.matcher(text.trim());
        if (!m.matches()) {
            throw new IOException(fileName + ": bad time '" + text + "'");
        }
        return Time.parse(m, 1, 10);
    }
}

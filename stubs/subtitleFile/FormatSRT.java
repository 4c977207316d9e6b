package subtitleFile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the replacement for the subtitle library that JFTimedText uses: reads SubRip (.srt)
 * files, numbered blocks of a timing line and text lines up to a blank line.
 */
public class FormatSRT {
    private static final Pattern TIMING = Pattern.compile(
            "(\\d+):(\\d\\d):(\\d\\d)[,.](\\d{3})\\s*-->\\s*(\\d+):(\\d\\d):(\\d\\d)[,.](\\d{3}).*");

    public TimedTextObject parseFile(String fileName, InputStream is) throws IOException {
        TimedTextObject tto = new TimedTextObject();
        BufferedReader in = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.replace("\uFEFF", "").trim();
            if (line.isEmpty()) {
                continue;
            }
            String timing = in.readLine();
            Matcher m = TIMING.matcher(timing == null ? "" : timing.trim());
            if (!line.matches("\\d+") || !m.matches()) {
                throw new IOException(fileName + ": no caption block at '" + line + "'");
            }
            Caption caption = new Caption();
            caption.start = Time.parse(m, 1, 1);
            caption.end = Time.parse(m, 5, 1);
            StringBuilder text = new StringBuilder();
            while ((line = in.readLine()) != null && !line.trim().isEmpty()) {
                text.append(text.length() == 0 ? "" : "\n").append(line);
            }
            caption.content = text.toString();
            tto.add(caption);
        }
        return tto;
    }
}

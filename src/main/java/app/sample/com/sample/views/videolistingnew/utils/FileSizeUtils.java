/*
 * Turns a decimal byte-count string into a label with one decimal in 1024-based units, keeping
 * plain bytes below 1024.
 */
package app.sample.com.sample.views.videolistingnew.utils;

import java.util.Locale;

/**
 * Formats file sizes for the video lists.
 */
public class FileSizeUtils {
    private static final String[] UNITS = {"KB", "MB", "GB", "TB"};

    /**
     * bytes is a decimal byte count, for example "1572864" gives "1.5 MB" and "512" gives "512 B".
     */
    public static String formatSize(String bytes) {
        // A string that is not a whole number throws NumberFormatException.
        long size = Long.parseLong(bytes);
        if (size < 1024) {
            return size + " B";
        }
        double value = size / 1024.0;
        int unit = 0;
        // Units stop at TB: 2^50 bytes divides down to 1024 at unit 3 and formats as "1024.0 TB".
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, UNITS[unit]);
    }
}

package com.quanenix.hdvideoplayer.helperClasses;

import java.util.Locale;

public class FileDataHelper {

    /** A duration in ms as mm:ss, or h:mm:ss when it reaches an hour. */
    public static String getFileDurationFormated(long duration) {
        long seconds = duration / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** A size in bytes as B, KB, MB or GB, steps of 1024. */
    public static String getFileSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? size + " B" : String.format(Locale.US, "%.2f %s", value, units[unit]);
    }
}

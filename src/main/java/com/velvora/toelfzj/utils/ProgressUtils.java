package com.velvora.toelfzj.utils;

import java.util.Locale;

/**
 * Download sizes and progress as the download lists show them.
 */
public class ProgressUtils {

    /** Bytes as megabytes with one decimal, e.g. 1572864 gives "1.5". */
    public static String toMegabytes(long bytes) {
        return String.format(Locale.US, "%.1f", bytes / 1048576.0);
    }

    /** current of total in whole percent; 0 when total is not known. */
    public static int getPercent(long current, long total) {
        if (total <= 0) {
            return 0;
        }
        return (int) (current * 100 / total);
    }
}

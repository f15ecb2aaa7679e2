/*
 * Turns a byte count into a FormattedSize holding that count divided by 1024. Its text form keeps
 * two decimals below 100 and one decimal from 100 up.
 */
package app.cache.net;

import java.text.DecimalFormat;

public class ByteFormat {

    public static class FormattedSize {
        public final double value;

        public FormattedSize(double value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return formatNumber(value);
        }
    }

    /**
     * Zero bytes yields 0.0. Every other size is divided by 1024, whichever branch it takes, so
     * 2048 gives 2.0 and 512 gives 0.5.
     */
    public static FormattedSize formatSize(long size) {
        DecimalFormat decimalFormat = new DecimalFormat("####");

        long B = 0;
        long MB = 1024 * 1024;
        long KB = 1024;

        if (size == B) {
            return new FormattedSize(0.0);
        } else if (size < KB) {
            return new FormattedSize((double) size / KB);
        } else if (size < MB) {
            return new FormattedSize((double) size / KB);
        } else {
            return new FormattedSize((double) size / KB);
        }
    }

    /**
     * DecimalFormat rounds half-even and drops trailing zeros, so 3.14159 prints as 3.14, 2.0
     * prints as 2, and 123.456 prints as 123.5.
     */
    public static String formatNumber(double num) {
        DecimalFormat df = new DecimalFormat("##.##");
        if (num >= 100) {
            df = new DecimalFormat("##.#");
        }
        return df.format(num);
    }
}

package app.image;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Names saved files: their time stamp, as TimeFormatter formats it, and a short random suffix
 * that keeps names taken within the same second apart.
 */
public class SearchListener extends TimeFormatter {

    /** Four random digits. */
    public static String getSuffix() {
        return String.valueOf(ThreadLocalRandom.current().nextInt(1000, 10000));
    }
}

/*
 * Shared numeric, duration, package-name and sentinel constants, all public static finals read
 * across the app; nothing here holds state or runs logic.
 */
package app.image;

import java.util.concurrent.TimeUnit;

public class AppConstants {

    public static final int SIX = 6;
    public static final int SEVENTY = 70;
    public static final int SIXTY_FOUR = 64;
    public static final int SIXTEEN_EIGHTY = 1680;

    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    public static final int ERROR_CODE = 1010;

    // Some useful constants for durations
    public static final long ONE_MINUTE_MILLIS    = 60 * 1000;
    /**
     * Built from the minute value: 60,000 × 60 × 24 = 86,400,000 ms. The week is 604,800,000 ms
     * and three hours is 10,800,000 ms, all computed as long.
     */
    public static final long ONE_DAY_MILLIS       = ONE_MINUTE_MILLIS * 60 * 24;
    public static final long ONE_WEEK_MILLIS      = ONE_DAY_MILLIS * 7;
    public static final long THREE_HOURS_MILLIS   = ONE_MINUTE_MILLIS * 60 * 3;
    public static final long NINETY_DAYS_MILLIS = TimeUnit.DAYS.toMillis(90); // 7,776,000,000 ms

    public static final String ALARM_ACTION = "INTENT_ALARM_ACTION";

    /**
     * -1 marks an absent value; ContactRecord uses the same -1 literal for its unset ids.
     */
    public static final int NO_VALUE_INT = -1;
    public static final long NO_VALUE_LONG = -1L;

    public static final String COUNTRY_US = "US";

    public static final int BUFFER_SIZE_SMALL = 64;
    public static final int BUFFER_SIZE_MEDIUM = 64;
    public static final int BUFFER_SIZE_LARGE = 256;

    public static final boolean DEBUG_ENABLED = false;

    public static final String DRIVE_PACKAGE = "com.google.drive";
    public static final String DROPBOX_PACKAGE = "com.dropbox.android";

    public static final long NINETY_DAYS_MILLIS_COPY = TimeUnit.DAYS.toMillis(90); // 7,776,000,000 ms
}

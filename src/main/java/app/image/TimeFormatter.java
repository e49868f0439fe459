/*
 * Turns epoch milliseconds into display text. Each style-taking method passes its arguments
 * unchanged to format, which switches on the style number and uses the device's date and time
 * formats from the Context. formatTimestamp(long) and formatDuration need no Context: the first
 * uses java.text formats in the default locale, and the second does plain arithmetic into a
 * clock-like length. isSameDay compares two instants by calendar day, and normalize hands text to
 * CallHelper.toUpperLocale.
 */
package app.image;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times for display. The style number picks the form:
 * 1 relative ("5 minutes ago"), 2 the time if today else the short date, 3 the time if today else
 * the short date and time, 4 the time, 5 the date, 6 the long date, 7 (and any other) the date and
 * time.
 */
public class TimeFormatter {
    public static final int STYLE_RELATIVE = 1;
    public static final int STYLE_TIME_OR_DATE = 2;
    public static final int STYLE_TIME_OR_DATE_TIME = 3;
    public static final int STYLE_TIME = 4;
    public static final int STYLE_DATE = 5;
    public static final int STYLE_LONG_DATE = 6;
    public static final int STYLE_DATE_TIME = 7;

    @NonNull
    public static String format(@NonNull Context context, long millis, int style) {
        // One Date serves every branch except the relative one, which works from the raw millis.
        Date date = new Date(millis);
        switch (style) {
            case STYLE_RELATIVE:
                // The span is measured from the current clock, and its smallest unit is minutes,
                // so seconds are never shown.
                return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(),
                        DateUtils.MINUTE_IN_MILLIS).toString();
            case STYLE_TIME_OR_DATE:
                // isToday uses the device clock and default time zone, so a time from 23:50
                // yesterday shows only the short date.
                return DateUtils.isToday(millis) ? DateFormat.getTimeFormat(context).format(date)
                        : DateFormat.getDateFormat(context).format(date);
            case STYLE_TIME_OR_DATE_TIME:
                // A day other than today gives the short date, a space, then the time in the
                // device's 12- or 24-hour setting.
                return DateUtils.isToday(millis) ? DateFormat.getTimeFormat(context).format(date)
                        : DateFormat.getDateFormat(context).format(date) + " "
                        + DateFormat.getTimeFormat(context).format(date);
            case STYLE_TIME:
                return DateFormat.getTimeFormat(context).format(date);
            case STYLE_DATE:
                // This style uses the medium date form, not the short one used by styles 2 and 3.
                return DateFormat.getMediumDateFormat(context).format(date);
            case STYLE_LONG_DATE:
                return DateFormat.getLongDateFormat(context).format(date);
            default:
                // Out-of-range style numbers, 0 included, also land here.
                return DateFormat.getMediumDateFormat(context).format(date) + " "
                        + DateFormat.getTimeFormat(context).format(date);
        }
    }

    @NonNull
    public static String formatDate(@NonNull Context context, long millis, int style) {
        // This and the other style-taking wrappers return exactly what format gives: the style,
        // not the method name, decides the output, so formatDate with STYLE_TIME gives only a
        // time.
        return format(context, millis, style);
    }

    @NonNull
    public static String formatTime(@NonNull Context context, long millis, int style) {
        return format(context, millis, style);
    }

    @NonNull
    public static String formatDateTime(@NonNull Context context, long millis, int style) {
        return format(context, millis, style);
    }

    @NonNull
    public static String formatTimestamp(@NonNull Context context, long millis, int style) {
        return format(context, millis, style);
    }

    /** The date and time in the default locale's medium form. */
    @NonNull
    public static String formatTimestamp(long millis) {
        // java.text formats are used here, so the result ignores the device's 12- or 24-hour
        // setting: medium date, short time.
        return java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM,
                java.text.DateFormat.SHORT).format(new Date(millis));
    }

    @NonNull
    public static String formatLastSeen(@NonNull Context context, long millis, int style) {
        return format(context, millis, style);
    }

    @NonNull
    public static String formatRelative(@NonNull Context context, long millis, int style) {
        return format(context, millis, style);
    }

    @NonNull
    public static String formatRelativeTime(@NonNull Context context, long millis, int style) {
        return format(context, millis, style);
    }

    /** A position or length in time as m:ss, or h:mm:ss from one hour up. */
    @NonNull
    public static String formatDuration(@Nullable Context context, long millis) {
        // Negative input counts as zero, and integer division drops the sub-second part. For
        // example 3,725,999 ms gives 3725 s, which is 1 h, 2 min and 5 s, so "1:02:05"; 59,999 ms
        // gives "0:59".
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        return hours > 0
                ? String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.getDefault(), "%d:%02d", minutes, seconds);
    }

    /** A playback position as m:ss. */
    @NonNull
    public static String formatTime(@Nullable Context context, long millis) {
        // Same result as formatDuration, so from one hour up the text is h:mm:ss.
        return formatDuration(context, millis);
    }

    public static boolean isSameDay(long first, long second) {
        // Two instances are needed because each holds one instant. Both use the default time zone,
        // and the day matches only when year and day of year both match, so 23:59 and 00:01 the
        // next day are different days.
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** The text in upper case, as CallHelper.toUpperLocale gives it. */
    public static String normalize(String value) {
        return CallHelper.toUpperLocale(value);
    }
}

/*
 * Static time helpers: epoch-millisecond strings for now and slightly later, a message time label
 * relative to today, a duration rendered as words, and a same-day check. Calendar.getInstance()
 * makes every date comparison use the device's default time zone and locale.
 */
package app.time;

import android.content.ContentResolver;
import android.text.format.DateFormat;

import java.util.Calendar;

public class TimeUtils {

    public static String currentTimestamp() {
        // Epoch milliseconds as a decimal string, for example "1700000000000".
        return String.valueOf(System.currentTimeMillis());
    }

    public static String futureTimestamp() {
        // Two seconds (2000 ms) ahead of the current time.
        return String.valueOf(System.currentTimeMillis() + 2000);
    }

    /**
     * Today gives 12-hour time with an AM/PM marker. The day before, in the same month, gives
     * "Yesterday " with its trailing space. Any other case gives "yyyy MM dd".
     */
    public static String formatMessageTime(long timeMillis) {
        Calendar createdAt = Calendar.getInstance();
        createdAt.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance();
        // Day-of-month only identifies today or yesterday within the same month
        boolean sameMonth = now.get(Calendar.YEAR) == createdAt.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) == createdAt.get(Calendar.MONTH);

        if (sameMonth && now.get(Calendar.DAY_OF_MONTH) == createdAt.get(Calendar.DAY_OF_MONTH)) {
            return (String) DateFormat.format("hh:mm aa", createdAt);
        } else if (sameMonth && now.get(Calendar.DAY_OF_MONTH) - createdAt.get(Calendar.DAY_OF_MONTH) == 1) {
            return "Yesterday ";
        } else if (now.get(Calendar.DAY_OF_MONTH) - createdAt.get(Calendar.DAY_OF_MONTH) > 1) {
            return DateFormat.format("yyyy MM dd", createdAt).toString();
        }
        // A later day this month, a negative difference, still gets the date.
        return DateFormat.format("yyyy MM dd", createdAt).toString();
    }

    /**
     * The absolute difference makes argument order irrelevant. Minutes show only under a day, and
     * seconds only under an hour. Example: 3,725,000 ms is 3725 s, or 1 hour 2 minutes 5 seconds,
     * giving "1 hour 2 minutes".
     */
    public static String formatDuration(long startMillis, long endMillis) {
        long total = Math.abs(startMillis - endMillis);
        long seconds = total / 1000;

        // Example: 90,061 s is 1 day with 3661 s left, then 1 hour with 61 s left. The result is
        // "1 day 1 hour" because days > 0 hides minutes and seconds.
        int days = (int) (seconds / 86400);
        seconds = seconds % 86400;

        int hrs = (int) (seconds / 3600);
        seconds = seconds % 3600;

        int mins = (int) (seconds / 60);
        int secs = (int) (seconds % 60);

        // Each unit adds its own trailing space, which the trim at the end removes. Zero or a
        // sub-second span yields "".
        StringBuffer buff = new StringBuffer();

        if (days > 0) {
            buff.append(days)
                    .append(" day");
            if (days > 1) {
                buff.append("s ");
            } else {
                buff.append(" ");
            }
        }
        if (hrs > 0) {
            buff.append(hrs)
                    .append(" hour");
            if (hrs > 1) {
                buff.append("s ");
            } else {
                buff.append(" ");
            }
        }
        if (days == 0) {
            if (mins > 0) {
                buff.append(mins)
                        .append(" minute");
                if (mins > 1) {
                    buff.append("s ");
                } else {
                    buff.append(" ");
                }
            }
            if (hrs == 0 && secs > 0) {
                buff.append(secs)
                        .append(" second");
                if (secs > 1) {
                    buff.append("s ");
                } else {
                    buff.append(" ");
                }
            }
        }

        return buff.toString().trim();
    }

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    public static boolean isSyncable(ContentResolver resolver, long authority, String account) {
        return false;
    }


    /**
     * True only when year, month and day of month all match today's, the same test as the
     * time-only branch of formatMessageTime.
     */
    public static boolean isSameDay(long timestamp) {
        Calendar targetDate = Calendar.getInstance();
        targetDate.setTimeInMillis(timestamp);
        Calendar today = Calendar.getInstance();
        if (today.get(Calendar.YEAR) == targetDate.get(Calendar.YEAR)
                && today.get(Calendar.MONTH) == targetDate.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) == targetDate.get(Calendar.DAY_OF_MONTH)) {
            return true;
        }
        return false;
    }
}

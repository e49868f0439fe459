/*
 * Hour (0 to 23) and minute held as ints and built from a TimePicker, a Calendar, epoch millis or
 * the current time. Comparison orders by hour, then minute. Formatting projects the time onto
 * today's date through toMillis.
 */
package app.model2;

import android.widget.TimePicker;

import app.data.DatabaseUtils2;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Calendar;

public class TimeOfDay implements Serializable, Cloneable {
    public int hour;
    public int minute;

    public TimeOfDay() {
    }

    public TimeOfDay(int h, int min) {
        hour = h;
        minute = min;
    }

    public static TimeOfDay fromTimePicker(@NonNull TimePicker tp) {
        // TimePicker.getHour() returns 0 to 23 even when the picker shows a 12-hour clock.
        return new TimeOfDay(tp.getHour(), tp.getMinute());
    }

    public static TimeOfDay fromCalendar(@NonNull Calendar cal) {
        return new TimeOfDay(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
    }


    public static TimeOfDay fromMillis(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        return fromCalendar(cal);
    }

    public static TimeOfDay now() {
        Calendar cal = Calendar.getInstance();
        return new TimeOfDay(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
    }

    @Override
    public TimeOfDay clone() {
        return new TimeOfDay(hour, minute);
    }

    public boolean isAfter(@NonNull TimeOfDay target) {
        // Equal times make both isAfter and isBefore return false.
        return hour > target.hour || (hour == target.hour && minute > target.minute);
    }

    public boolean isBefore(@NonNull TimeOfDay target) {
        return hour < target.hour || (hour == target.hour && minute < target.minute);
    }

    public String format3(String format) {
        return DatabaseUtils2.createUsDateFormat(format).format(toMillis());
    }

    public String[] splitFormatted(String format) {
        // Splits on colons, so a pattern such as "HH:mm" yields two parts and a pattern with no
        // colon yields one.
        return format3(format).split(":");
    }

    public final long toMillis() {
        Calendar cal = Calendar.getInstance();
        // The date is today and seconds and milliseconds are those of the call; only the hour and
        // minute are replaced.
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        return cal.getTimeInMillis();
    }
}

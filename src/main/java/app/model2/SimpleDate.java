/*
 * Calendar date kept as separate day, month and year ints, with months zero-based as in Calendar
 * and DatePicker. Factories read a picker, a Calendar, epoch millis or the current time in the
 * default time zone. Comparison is ordered year, then month, then day. Conversion back to millis
 * and formatted text goes through a Calendar set to the stored date.
 */
package app.model2;

import android.widget.DatePicker;

import app.data.DatabaseUtils2;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Calendar;

public class SimpleDate implements Serializable, Cloneable {
    public int day;
    public int month;
    public int year;

    public static SimpleDate fromDatePicker(@NonNull DatePicker dp) {
        SimpleDate result = new SimpleDate();
        result.day = dp.getDayOfMonth();
        // DatePicker months are zero-based like Calendar.MONTH, so both factories store the same
        // range.
        result.month = dp.getMonth();
        result.year = dp.getYear();
        return result;
    }

    public static SimpleDate fromCalendar(@NonNull Calendar cal) {
        SimpleDate result = new SimpleDate();
        result.day = cal.get(Calendar.DAY_OF_MONTH);
        result.month = cal.get(Calendar.MONTH);
        result.year = cal.get(Calendar.YEAR);
        return result;
    }

    public static SimpleDate fromMillis(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        return fromCalendar(cal);
    }

    public static SimpleDate now() {
        Calendar cal = Calendar.getInstance();
        return fromCalendar(cal);
    }

    @Override
    public SimpleDate clone() {
        SimpleDate date = new SimpleDate();
        date.year = year;
        date.month = month;
        date.day = day;
        return date;
    }

    public boolean isAfter(@NonNull SimpleDate target) {
        // With equal year and month, day 5 against day 4 gives true; equal dates make both isAfter
        // and isBefore return false.
        return year > target.year || (year == target.year && (month > target.month || (month == target.month && day > target.day)));
    }

    public boolean isBefore(@NonNull SimpleDate target) {
        return year < target.year || (year == target.year && (month < target.month || (month == target.month && day < target.day)));
    }

    public String format2(String format) {
        // Formats the millis from toMillis, so the time of day of the call is present in the value
        // but hidden by date-only patterns.
        return DatabaseUtils2.createUsDateFormat(format).format(toMillis());
    }

    public long toMillis() {
        Calendar cal = Calendar.getInstance();
        // Sets only the date fields; hour, minute, second and millisecond stay at the current
        // time, so repeated calls for the same date return different values.
        cal.set(year, month, day);
        return cal.getTimeInMillis();
    }
}

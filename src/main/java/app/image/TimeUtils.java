package app.image;

/**
 * Formats times for display, as TimeFormatter does.
 */
public class TimeUtils extends TimeFormatter {
}

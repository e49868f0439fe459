package app.telemetry2;

/**
 * One record of events dropped for a log source: the element type of LogSourceMetrics'
 * logEventsDropped list, under the name LogSourceMetrics uses. Its users only hold it in that list.
 */
public final class CursorUtils {
}

package logging;

import java.util.List;

import logapi.Marker;

/**
 * Read-only view of a logging event.
 */
public interface LoggingEvent
{

  Throwable getThrowable();

  /**
   * The implementations here return null from both argument getters when no arguments were set.
   */
  Object[] getArgumentArray();

  List<Object> getArgumentList();

  /**
   * The name of the logger
   * @return the name of the logger
   */
  String getLoggerName();

  /**
   * The string of the event caller. Returns null unless overridden
   * @return the name of the caller
   */
  default String getCallerFqcn() {
    return null;
  }


  List<Marker> getMarkers();

  /**
   * The name of the thread that generated the logging event
   * @return name of the thread
   */
  String getThreadName();

  List<KeyValuePair> getKeyValuePairs();

  long getTimeStamp();

  /**
   * The display name of the logger, which may differ from getLoggerName
   */
  String getLoggerDisplayName();

  Level getLevel();
}

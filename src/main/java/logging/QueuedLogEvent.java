/*
 * A mutable LoggingEvent record. Its public fields are filled through its setters, as
 * SubstituteLogger.log does, and read back unchanged through the interface getters. Nothing here
 * sets keyValuePairs, so getKeyValuePairs returns null unless the field is assigned directly.
 */
package logging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import logapi.Marker;

import logsupport.ContextLogger;

public class QueuedLogEvent implements LoggingEvent
{

  public Level level;
  public List<Marker> markers;
  public String loggerName;
  public ContextLogger delegate;
  public Object[] arguments;
  public List<KeyValuePair> keyValuePairs;
  public Throwable throwable;
  public String threadName;
  public String callerFqcn;
  public long timeStamp;

  @Override
  public Throwable getThrowable()
  {
    return throwable;
  }

  @Override
  public Object[] getArgumentArray()
  {
    return arguments;
  }

  /**
   * Returns a fixed-size list view over the stored array rather than a copy, so setting an element
   * through the list also changes the array; a null array gives null.
   */
  @Override
  public List<Object> getArgumentList()
  {
    if (arguments == null)
      return null;
    else
      return Arrays.asList(arguments);
  }

  @Override
  public String getLoggerName()
  {
    // Returns the name given to setLoggerName, as getLoggerDisplayName also does.
    return loggerName;
  }

  @Override
  public String getCallerFqcn()
  {
    return callerFqcn;
  }

  @Override
  public List<Marker> getMarkers()
  {
    return markers;
  }

  @Override
  public String getThreadName()
  {
    return threadName;
  }

  @Override
  public List<KeyValuePair> getKeyValuePairs()
  {
    return keyValuePairs;
  }

  @Override
  public long getTimeStamp()
  {
    return timeStamp;
  }

  @Override
  public String getLoggerDisplayName()
  {
    return loggerName;
  }

  @Override
  public Level getLevel()
  {
    return level;
  }

  /**
   * Null markers are ignored; the list is created on first use with room for two, and later
   * markers are appended in call order.
   */
  public void addMarker(Marker marker)
  {
    if (marker == null)
      return;

    if (markers == null)
    {
      markers = new ArrayList<Marker>(2);
    }

    markers.add(marker);
  }

  /**
   * Returns the ContextLogger stored by setDelegate, or null if none was set.
   */
  public ContextLogger getDelegate()
  {
    return delegate;
  }

  public void setArgumentArray(Object[] argArray)
  {
    arguments = argArray;
  }

  public void setLevel(Level level)
  {
    this.level = level;
  }

  public void setDelegate(ContextLogger delegate)
  {
    this.delegate = delegate;
  }

  public void setLoggerName(String loggerName)
  {
    this.loggerName = loggerName;
  }

  public void setCallerFqcn(String callerFqcn)
  {
    this.callerFqcn = callerFqcn;
  }

  public void setThreadName(String threadName)
  {
    this.threadName = threadName;
  }

  public void setThrowable(Throwable throwable)
  {
    this.throwable = throwable;
  }

  public void setTimeStamp(long timeStamp)
  {
    this.timeStamp = timeStamp;
  }
}

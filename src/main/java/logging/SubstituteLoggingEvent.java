/*
 * A LoggingEvent built step by step: the constructor fixes the level and source logger, and
 * arguments, key-value pairs and markers go into lists created only when the first item is added.
 * Arguments are held as a list, so getArgumentArray copies them into a fresh array on each call,
 * while getArgumentList returns the live list. The display name comes from the logger, whereas
 * getLoggerName returns only what setLoggerName stored, so the two can differ.
 */
package logging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import logapi.Marker;

import logapi.Logger2;

public class SubstituteLoggingEvent implements LoggingEvent
{

  public Logger2 logger;
  public Level level;
  public List<Marker> markers;
  public String loggerName;
  public List<Object> arguments;
  public List<KeyValuePair> keyValuePairs;
  public Throwable throwable;
  public String threadName;
  public String callerFqcn;
  public long timeStamp;


  public SubstituteLoggingEvent(Level level, Logger2 logger)
  {
    this.logger = logger;
    this.level = level;
  }


  /**
   * Creates the argument list on the first call with an initial capacity of three, which grows as
   * needed; later calls return the same list.
   */
  public final List<Object> getOrCreateArguments()
  {
    if(arguments == null)
      arguments = new ArrayList<>(3);
    return arguments;
  }

  public final List<KeyValuePair> getOrCreateKeyValues()
  {
    if (keyValuePairs == null)
    {
      keyValuePairs = new ArrayList<>(4);
    }

    return keyValuePairs;
  }

  public void addArgument(Object argument)
  {
    getOrCreateArguments().add(argument);
  }

  public void addArguments(Object... argArray)
  {
    // Appends the varargs in order after any arguments already added.
    getOrCreateArguments().addAll(Arrays.asList(argArray));
  }

  public void addKeyValue(String key, Object value)
  {
    getOrCreateKeyValues().add(new KeyValuePair(key, value));
  }

  /**
   * Unlike QueuedLogEvent.addMarker, there is no null check here, so a null marker is stored in
   * the list.
   */
  public void addMarker(Marker marker)
  {
    if(markers == null)
    {
      markers = new ArrayList<>(2);
    }

    markers.add(marker);
  }

  @Override
  public Throwable getThrowable()
  {
    return throwable;
  }

  @Override
  public Object[] getArgumentArray()
  {
    if (arguments == null)
      return null;
    else
      return arguments.toArray();
  }

  @Override
  public List<Object> getArgumentList()
  {
    return arguments;
  }

  @Override
  public String getLoggerName()
  {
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
    return logger.getName();
  }

  @Override
  public Level getLevel()
  {
    return level;
  }

  public void setCallerFqcn(String callerFqcn)
  {
    this.callerFqcn = callerFqcn;
  }

  public void setLoggerName(String loggerName)
  {
    this.loggerName = loggerName;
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

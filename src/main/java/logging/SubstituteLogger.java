/*
 * A logger that writes nothing itself: every log call becomes a QueuedLogEvent appended to the
 * queue passed to its constructor. Each event is stamped with the time, level, delegate, logger
 * name, caller and thread. All five level checks return true, so calls at any level reach log.
 */
package logging;

import java.util.Queue;

import logapi.Marker;

import logsupport.AbstractLogger;
import logsupport.ContextLogger;

public class SubstituteLogger extends AbstractLogger
{
  public Queue<QueuedLogEvent> eventQueue;
  public ContextLogger delegate;
  public String loggerName;

  /**
   * Tells the substitute logger to queue the logging events
   */
  public final static boolean ENABLED = true;

  public static final long serialVersionUID = -176083308134819629L;

  public SubstituteLogger(ContextLogger delegate, Queue<QueuedLogEvent> eventQueue)
  {
    super(0);
    this.delegate = delegate;
    // The name is read from the delegate once here; getName and every queued event use this copy.
    this.loggerName = delegate.getName();
    this.eventQueue = eventQueue;
  }


  @Override
  public boolean isTraceEnabled()
  {
    return true;
  }

  @Override
  public boolean isDebugEnabled()
  {
    return true;
  }

  @Override
  public String getName()
  {
    return loggerName;
  }

  @Override
  public boolean isInfoEnabled()
  {
    return true;
  }

  @Override
  public boolean isWarnEnabled()
  {
    return true;
  }

  @Override
  public boolean isErrorEnabled()
  {
    return true;
  }

  @Override
  public String getFullyQualifiedCallerName() {
    return null;
  }

  @Override
  public void log(Level level, Marker marker, String callerFQCN, Object[] arguments, Throwable throwable)
  {
    if (ENABLED)
    {
      QueuedLogEvent logEvent = new QueuedLogEvent();
      logEvent.setTimeStamp(System.currentTimeMillis());
      logEvent.setLevel(level);
      logEvent.setDelegate(delegate);
      logEvent.setLoggerName(loggerName);
      if (marker != null)
        logEvent.addMarker(marker);
      logEvent.setCallerFqcn(callerFQCN);
      // Captured at call time, this is the thread that logged, not whichever thread later reads
      // the queue.
      logEvent.setThreadName(Thread.currentThread().getName());
      logEvent.setArgumentArray(arguments);
      logEvent.setThrowable(throwable);
      // Events enter the queue in call order, and keyValuePairs is left null on each one.
      eventQueue.add(logEvent);
    }
  }

}

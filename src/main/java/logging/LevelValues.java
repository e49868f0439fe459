package logging;

/**
 * Integer values of the logging levels.
 */
public class LevelValues
{

  /**
   * Value of level ERROR.
   */
  public final static int ERROR_INT = 40;

  /**
   * Value of level WARN.
   */
  public final static int WARN_INT = ERROR_INT - 10;

  /**
   * Value of level INFO.
   */
  public final static int INFO_INT = WARN_INT - 10;

  /**
   * Value of level DEBUG.
   */
  public final static int DEBUG_INT = INFO_INT - 10;

  /**
   * Value of level TRACE.
   */
  public final static int TRACE_INT = DEBUG_INT - 10;

  /**
   * Name used by substitute loggers. The level values above step down by 10, from ERROR 40 to
   * TRACE 0.
   */
  public final static String LOGGER_NAME = "NA/SubstituteLogger";
}

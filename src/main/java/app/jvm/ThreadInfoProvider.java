package app.jvm;

/**
 * ThreadMXBean methods may not be available at runtime; this reports whether they are
 * and gives access to them.
 */
public interface ThreadInfoProvider {
  boolean isSupported();
  /**
   * Call this only when isSupported returns true; the unsupported implementation throws.
   */
  long getCpuTime(long threadId);
}

package app.jvm;

/**
 * Used when ThreadMXBean is not available; reports the methods as unsupported.
 */
public final class UnsupportedThreadInfo implements ThreadInfoProvider {

  public UnsupportedThreadInfo() {}

  @Override
  public boolean isSupported() {
    return false;
  }

  @Override
  public long getCpuTime(long threadId) {
    // Always throws; callers must check isSupported first.
    throw new UnsupportedOperationException();
  }

  public UnsupportedThreadInfo(int i) {}
}

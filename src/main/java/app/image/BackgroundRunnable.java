/*
 * Runs BadgeCounter.clearNotifications when executed; the int constructor argument is ignored.
 */
package app.image;

public final class BackgroundRunnable implements Runnable
{
  public BackgroundRunnable() {}

  public BackgroundRunnable(int i) {}

  public final void run()
  {
    BadgeCounter.clearNotifications();
  }
}

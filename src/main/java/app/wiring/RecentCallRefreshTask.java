package app.wiring;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.CTRecentCallActivity;

/**
 * Lets CTRecentCallActivity.markNewCallsListened go wherever a Runnable is expected.
 */
public final class RecentCallRefreshTask implements Runnable {
  @Override
  public final void run() {
    CTRecentCallActivity.markNewCallsListened();
  }
}

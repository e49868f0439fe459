package app.wiring;

import android.util.Pair;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.CTRecentCallActivity;

import java.util.function.Function;

/**
 * Adapts CTRecentCallActivity.getCallId to Function; input must be an android Pair.
 */
public final class RecentCallPairMapper implements Function {
  @Override
  public final Object apply(Object obj) {
    return CTRecentCallActivity.getCallId((Pair) obj);
  }
}

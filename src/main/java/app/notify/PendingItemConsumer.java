/*
 * BroadcastNotifier.flushQueue feeds each queued PendingItem here, and dispatchItem turns it into
 * an unknown-conversation sync request.
 */
package app.notify;

import java.util.function.Consumer;

public final class PendingItemConsumer implements Consumer {
   @Override
   public final void accept(Object item) {
      BroadcastNotifier.dispatchItem((BroadcastNotifier.PendingItem)item);
   }
}

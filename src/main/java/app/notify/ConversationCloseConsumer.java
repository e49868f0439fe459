/*
 * Forwards each Long it receives to SyncManager.requestProfile; an element of any other type fails
 * the cast.
 */
package app.notify;

import java.util.function.Consumer;

public final class ConversationCloseConsumer implements Consumer {
   @Override
   public final void accept(Object item) {
      SyncManager.requestProfile((Long)item);
   }
}

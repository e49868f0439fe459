/*
 * Consumer that passes a Long id to ContactCallbackHandler.removeAvatarFromCache.
 */
package app.bridge;

import java.util.function.Consumer;

public final /* synthetic */ class LongConsumer implements Consumer
{
    @Override
    public final void accept(final Object o) {
        ContactCallbackHandler.removeAvatarFromCache((Long)o);
    }
}

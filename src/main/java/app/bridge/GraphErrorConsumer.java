/*
 * Consumer that casts its argument to MSGraphException and passes it to
 * ContactCallbackHandler.logAvatarError.
 */
package app.bridge;

import com.dravenex.secureline.shim.container.valritor.graph.MSGraphException;

import java.util.function.Consumer;

public final /* synthetic */ class GraphErrorConsumer implements Consumer
{
    @Override
    public final void accept(final Object o) {
        ContactCallbackHandler.logAvatarError((MSGraphException)o);
    }
}

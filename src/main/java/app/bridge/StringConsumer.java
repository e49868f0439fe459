/*
 * Consumer that casts its argument to String and passes it to SimNumberHandler.logServerSimNumber.
 */
package app.bridge;

import java.util.function.Consumer;

public final /* synthetic */ class StringConsumer implements Consumer
{
    @Override
    public final void accept(final Object o) {
        SimNumberHandler.logServerSimNumber((String)o);
    }
}

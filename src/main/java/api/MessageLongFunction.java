/*
 * Raw ToLongFunction giving a MessageItem's created time; other input types throw
 * ClassCastException.
 */
package api;

import java.util.function.ToLongFunction;

public final class MessageLongFunction implements ToLongFunction {
    @Override
    public final long applyAsLong(Object object) {
        return ((MessageItem) object).getCreatedTime();
    }
}

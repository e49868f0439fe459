/*
 * Raw Function that casts its input to MessageItem and returns the same object.
 */
package api;

import java.util.function.Function;

public final class MessageCastFunction implements Function {
    @Override
    public final Object apply(Object object) {
        return (MessageItem) object;
    }
}

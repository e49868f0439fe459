/*
 * Raw Function mapping a MessageItem to its conversation id; other input types throw
 * ClassCastException.
 */
package api;

import java.util.function.Function;

public final class MessageKeyFunction implements Function {
    @Override
    public final Object apply(Object object) {
        return ((MessageItem) object).getConversationId();
    }
}

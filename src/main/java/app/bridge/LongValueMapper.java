/*
 * Maps a boxed Long through ContactCallbackHandler.ContactListUpdate.secureMemberOf; a non-Long
 * input throws ClassCastException before the call.
 */
package app.bridge;

import java.util.function.Function;

public final class LongValueMapper implements Function {

    public LongValueMapper() {}

    @Override
    public final Object apply(Object value) {
        return ContactCallbackHandler.ContactListUpdate.secureMemberOf((Long) value);
    }

    public LongValueMapper(int i) {}
}

/*
 * Raw Function adapter over ContactListUpdate.standardRemoved; the argument must be a Long, or the
 * cast throws ClassCastException.
 */
package app.bridge;

import java.util.function.Function;

/**
 * Maps a member id through {@link ContactCallbackHandler.ContactListUpdate#standardRemoved}.
 */
public final class LongMapper implements
        Function {
    public LongMapper() {}

    @Override
    public final Object apply(Object arg0) {
        return ContactCallbackHandler.ContactListUpdate.standardRemoved((Long) arg0);
    }

    public LongMapper(int i) {}
}

/*
 * Raw Function adapter over ContactListUpdate.isDeletedOrRemoved; the argument must be a
 * ContactChange, or the cast throws ClassCastException.
 */
package app.bridge;

import java.util.function.Function;

/**
 * Maps an entry through {@link ContactCallbackHandler.ContactListUpdate#isDeletedOrRemoved}.
 */
public final class MemberMapper implements
        Function {
    public MemberMapper() {}

    @Override
    public final Object apply(Object arg0) {
        return ContactCallbackHandler.ContactListUpdate.isDeletedOrRemoved((ContactCallbackHandler.ContactChange) arg0);
    }

    public MemberMapper(int i) {}
}

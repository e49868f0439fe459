package app.bridge;

import java.util.function.Function;

/**
 * Maps an entry through {@link ContactCallbackHandler.ContactListUpdate#isFavoriteOrBlocked}.
 */
public final class MemberMapper implements
        Function {
    public MemberMapper() {}

    @Override
    public final Object apply(Object arg0) {
        // The argument must be a ContactEntry. Any other type throws ClassCastException.
        return ContactCallbackHandler.ContactListUpdate.isFavoriteOrBlocked((ContactCallbackHandler.ContactEntry) arg0);
    }

    public MemberMapper(int i) {}
}

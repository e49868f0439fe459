package app.groupprofile;

import java.util.function.Predicate;

import app.model3.Contact2;

/**
 * Keeps only entries whose isSecure() is true. A non-Contact2 input throws ClassCastException.
 */
public final class ChatMessageFilter implements Predicate {
    public ChatMessageFilter() {}

    @Override
    public final boolean test(Object obj) {
        return ((Contact2) obj).isSecure();
    }

    public ChatMessageFilter(int i) {}
}

/*
 * Predicate that keeps only the Contact2 entries whose isSecure() returns true, checked per
 * element on each test.
 */
package app.groupprofile;

import java.util.function.Predicate;

import app.model3.Contact2;

public final class ChatMessageFilter implements Predicate<Contact2> {
    public ChatMessageFilter() {}

    @Override
    public final boolean test(Contact2 obj) {
        return obj.isSecure();
    }

    public ChatMessageFilter(int i) {}
}

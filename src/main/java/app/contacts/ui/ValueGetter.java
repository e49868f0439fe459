/*
 * Function mapping a Conversation to its member id; an argument of any other type fails the cast.
 */
package app.contacts.ui;

import java.util.function.Function;

import app.model3.Conversation;

public final class ValueGetter implements Function {
    public ValueGetter() {}

    @Override
    public final Object apply(Object obj) {
        return ((Conversation) obj).getMemberId();
    }

    public ValueGetter(int i) {}
}

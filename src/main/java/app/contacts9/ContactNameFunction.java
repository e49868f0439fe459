/*
 * Maps a distro conversation's StandardContact to its contact name, for any consumer of a Function
 * such as a stream.
 */
package app.contacts9;

import java.util.function.Function;

import app.distro.DistroConversation;

public final class ContactNameFunction implements Function {
    public ContactNameFunction() {}

    /** The argument is unused. */
    public ContactNameFunction(int flags) {}

    @Override
    public final Object apply(Object obj) {
        // An input of any other type throws ClassCastException.
        return ((DistroConversation.StandardContact) obj).getContactName();
    }
}

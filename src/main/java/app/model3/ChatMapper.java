/*
 * Function that wraps each Metadata in a new ContactAddress built from it.
 */
package app.model3;

import java.util.function.Function;

import app.contact3.ContactAddress;

public final class ChatMapper implements Function<Metadata, ContactAddress> {

    @Override
    public ContactAddress apply(Metadata meta) {
        return new ContactAddress( meta );
    }
}

/*
 * Wraps each ContactInfo in a new ContactCallbackHandler.ContactChange, so a stream of contact
 * infos can become a stream of changes.
 */
package app.bridge;

import app.contact3.ContactInfo;

import java.util.function.Function;

public final class DetailsWrapperMapper implements Function {

    public DetailsWrapperMapper() {}

    @Override
    public final Object apply(Object info) {
        return new ContactCallbackHandler.ContactChange((ContactInfo) info);
    }

    public DetailsWrapperMapper(int i) {}
}

/*
 * Adapts the Metadata constructor for internet channel records to a raw Function: apply casts its
 * argument to ContactInternet and returns a new Metadata.
 */
package app.model3;

import app.contact3.ContactInternet;

import java.util.function.Function;

public final class ContactInternetToMetadataMapper implements Function {
    public ContactInternetToMetadataMapper() {
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return new Metadata((ContactInternet) obj);
    }

    public ContactInternetToMetadataMapper(int i) {
    }
}

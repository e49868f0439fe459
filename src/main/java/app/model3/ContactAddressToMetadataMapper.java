/*
 * Adapts the Metadata constructor for address records to a raw Function: apply casts its argument
 * to ContactAddress and returns a new Metadata.
 */
package app.model3;

import app.contact3.ContactAddress;

import java.util.function.Function;

public final class ContactAddressToMetadataMapper implements Function {
    public ContactAddressToMetadataMapper() {
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return new Metadata((ContactAddress) obj);
    }

    public ContactAddressToMetadataMapper(int i) {
    }
}

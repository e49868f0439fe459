/*
 * Adapts the Metadata constructor for phone records to a raw Function: apply casts its argument to
 * PhoneRecord and returns a new Metadata.
 */
package app.model3;

import app.contact3.PhoneRecord;

import java.util.function.Function;

public final class PhoneRecordToMetadataMapper implements Function {
    public PhoneRecordToMetadataMapper() {
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return new Metadata((PhoneRecord) obj);
    }

    public PhoneRecordToMetadataMapper(int i) {
    }
}

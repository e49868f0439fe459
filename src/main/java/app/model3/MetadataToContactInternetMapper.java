/*
 * Raw Function that casts each input to Metadata and builds a ContactInternet from it, the reverse
 * of ContactInternetToMetadataMapper.
 */
package app.model3;

import app.contact3.ContactInternet;

import java.util.function.Function;

public final class MetadataToContactInternetMapper implements Function {
    public MetadataToContactInternetMapper() {
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return new ContactInternet((Metadata) obj);
    }

    public MetadataToContactInternetMapper(int i) {
    }
}

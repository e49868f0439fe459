package app.model3;

import java.util.function.Function;

/**
 * Function adapter giving the MetadataType of a Metadata through Contact2.typeOf.
 */
public final class ContactMapper implements Function<Metadata, MetadataType> {

    @Override
    public MetadataType apply(Metadata meta) {
        return Contact2.typeOf(meta);
    }
}

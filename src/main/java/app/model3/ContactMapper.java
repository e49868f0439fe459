package app.model3;

import java.util.function.Function;

/**
 * Function adapter turning Metadata into Contact2 through Contact2.typeOf.
 */
public final class ContactMapper implements Function<Metadata, Contact2> {

    @Override
    public Contact2 apply(Metadata meta) {
        return Contact2.typeOf(meta);
    }
}

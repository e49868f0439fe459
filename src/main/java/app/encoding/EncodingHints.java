package app.encoding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks for the getters of encoded values.
 */
public final class EncodingHints {
    private EncodingHints() {
    }

    /** The getter is not a field of the encoded value. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Skip {
    }

    /** The field's name in the value's schema. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Field {
        String name();
    }
}

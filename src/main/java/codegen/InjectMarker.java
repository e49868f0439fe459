package codegen;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the element carries a marker with no run-time effect.
 */
@Retention(RetentionPolicy.CLASS)
public @interface InjectMarker {
}

package multibinding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the class whose name keys a map binding.
 */
@Retention(RetentionPolicy.CLASS)
public @interface ClassKeyMarker {
    Class<?> value();
}

package binding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a generated class that holds the key of a binding.
 */
@Retention(RetentionPolicy.CLASS)
public @interface ModuleMarker {
}

package binding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a generated Hilt module, or a method of one that provides a value.
 */
@Retention(RetentionPolicy.CLASS)
public @interface ModuleWrapperMarker {
}

package modules;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a generated module method that provides a value.
 */
@Retention(RetentionPolicy.CLASS)
public @interface ModuleWrapperMarker {
}

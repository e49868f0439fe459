package app.dagger.multibindings;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a binding that goes into a map.
 */
@Retention(RetentionPolicy.CLASS)
public @interface ModuleInstanceMarker {
}

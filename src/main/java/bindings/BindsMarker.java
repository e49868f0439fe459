package bindings;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a generated module method that binds an implementation to the type it returns.
 */
@Retention(RetentionPolicy.CLASS)
public @interface BindsMarker {
}

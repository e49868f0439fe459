package modules;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a generated Hilt module.
 */
@Retention(RetentionPolicy.CLASS)
public @interface InstallInMarker {
}

package entrypoint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the Android class gets its members injected by Hilt.
 */
@Retention(RetentionPolicy.CLASS)
public @interface AndroidEntryPoint {
}

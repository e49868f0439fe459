package inject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the member is injected.
 */
@Retention(RetentionPolicy.CLASS)
public @interface Injected {
}

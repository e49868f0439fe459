package res;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the int is a string resource id.
 */
@Retention(RetentionPolicy.CLASS)
public @interface StringRes {
}

package j;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the int is a string resource id (stands where @StringRes would).
 */
@Retention(RetentionPolicy.CLASS)
public @interface g1_2 {
}

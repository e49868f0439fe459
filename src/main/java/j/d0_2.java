package j;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the int is a view or destination id (stands where @IdRes would).
 */
@Retention(RetentionPolicy.CLASS)
public @interface d0_2 {
}

package j;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the int is a drawable resource id (stands where @DrawableRes would).
 */
@Retention(RetentionPolicy.CLASS)
public @interface v_2 {
}

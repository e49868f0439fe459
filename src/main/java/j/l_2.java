package j;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the int is a colour value (stands where @ColorInt would).
 */
@Retention(RetentionPolicy.CLASS)
public @interface l_2 {
}

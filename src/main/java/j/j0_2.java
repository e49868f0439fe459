package j;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the int is an array resource id (stands where @ArrayRes would).
 */
@Retention(RetentionPolicy.CLASS)
public @interface j0_2 {
}

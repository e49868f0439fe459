package j;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the element needs at least the given API level (stands where @RequiresApi would).
 */
@Retention(RetentionPolicy.CLASS)
public @interface x0_2 {
    int value();
}

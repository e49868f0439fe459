package j;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the int is a colour resource id (stands where @ColorRes would).
 */
@Retention(RetentionPolicy.CLASS)
public @interface n_2 {
}

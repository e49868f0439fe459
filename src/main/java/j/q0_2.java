package j;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the value may be null (stands where @Nullable would).
 */
@Retention(RetentionPolicy.CLASS)
public @interface q0_2 {
}

package j;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the value is never null (stands where @NonNull would).
 */
@Retention(RetentionPolicy.CLASS)
public @interface o0_2 {
}

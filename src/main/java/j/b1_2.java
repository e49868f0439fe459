package j;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the caller must hold the given permission (stands where @RequiresPermission would).
 */
@Retention(RetentionPolicy.CLASS)
public @interface b1_2 {
    String value();
}

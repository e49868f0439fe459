package j;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that overriding methods must call super (stands where @CallSuper would).
 */
@Retention(RetentionPolicy.CLASS)
public @interface l0_2 {
}

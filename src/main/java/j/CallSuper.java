package j;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that overriding methods must call super.
 */
@Retention(RetentionPolicy.CLASS)
public @interface CallSuper {
}

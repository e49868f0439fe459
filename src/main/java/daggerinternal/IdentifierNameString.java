package daggerinternal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the string names a class.
 */
@Retention(RetentionPolicy.CLASS)
public @interface IdentifierNameString {
}

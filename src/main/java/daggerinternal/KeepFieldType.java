package daggerinternal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the field type is kept by code shrinking.
 */
@Retention(RetentionPolicy.CLASS)
public @interface KeepFieldType {
}

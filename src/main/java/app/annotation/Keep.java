package app.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the element is kept by code shrinking.
 */
@Retention(RetentionPolicy.CLASS)
public @interface Keep {
}

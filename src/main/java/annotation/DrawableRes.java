package annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the int is a drawable resource id.
 */
@Retention(RetentionPolicy.CLASS)
public @interface DrawableRes {
}

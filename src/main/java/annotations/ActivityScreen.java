package annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the class is a screen activity.
 */
@Retention(RetentionPolicy.CLASS)
public @interface ActivityScreen {
}

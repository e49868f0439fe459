package binding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a class written by the dependency-injection code generator.
 */
@Retention(RetentionPolicy.CLASS)
public @interface GeneratedModule {
}

package app.hilt.codegen;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the generated class was generated for the given top-level class.
 */
@Retention(RetentionPolicy.CLASS)
public @interface TopLevelClass {
    Class<?> topLevelClass();
}

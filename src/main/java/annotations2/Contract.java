/*
 * Annotation for methods and constructors, kept in class files, carrying a free-form contract
 * string, a purity flag and a mutation description, each with a default.
 */
package annotations2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.jetbrains.annotations.NonNls;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface Contract {
    @NonNls String value() default "";

    boolean pure() default false;

    @NonNls String mutates() default "";

}

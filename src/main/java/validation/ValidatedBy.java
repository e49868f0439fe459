/*
 * Meta-annotation for annotation types, read at runtime, naming the ValidationVisitor class that
 * checks elements carrying them.
 */
package validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE})
public @interface ValidatedBy {
    Class<? extends ValidationVisitor> value();
}

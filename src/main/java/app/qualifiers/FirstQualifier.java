/*
 * Runtime-retained meta-annotation, allowed only on annotation types, that names one annotation
 * class.
 */
package app.qualifiers;

import java.lang.annotation.Annotation;
import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface FirstQualifier {
    /**
     * Has no default, so each use must supply it.
     */
    Class<? extends Annotation> qualifier();
}

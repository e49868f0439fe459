/*
 * Checker Framework type qualifier directly below LocalVariableTypeAnnotation that carries a Class
 * element, is kept at runtime and can be written on type uses and type parameters.
 */
package annotations3;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.SubtypeOf;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE_USE, ElementType.TYPE_PARAMETER })
@SubtypeOf(LocalVariableTypeAnnotation.class)
public @interface ClassValueAnnotation
{
    Class<?> value() default Object.class;
}

/*
 * Default qualifier of the hierarchy, directly below LocalVariableTypeAnnotation. It applies
 * wherever no other default or annotation does, and it is also placed on implicit upper and lower
 * bounds and on caught exception parameters.
 */
package annotations3;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.DefaultFor;
import org.checkerframework.framework.qual.DefaultQualifierInHierarchy;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TypeUseLocation;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE_USE, ElementType.TYPE_PARAMETER })
@DefaultFor({
        TypeUseLocation.IMPLICIT_UPPER_BOUND,
        TypeUseLocation.IMPLICIT_LOWER_BOUND,
        TypeUseLocation.EXCEPTION_PARAMETER
})
@SubtypeOf(LocalVariableTypeAnnotation.class)
@DefaultQualifierInHierarchy
public @interface TypeBoundAnnotation
{
}

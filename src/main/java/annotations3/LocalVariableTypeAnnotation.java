/*
 * Top qualifier of this Checker Framework hierarchy, since it lists no supertypes; the checker
 * applies it by default to local and resource variables, and the other qualifiers in this package
 * sit beneath it.
 */
package annotations3;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.DefaultFor;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TypeUseLocation;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE_USE, ElementType.TYPE_PARAMETER })
@DefaultFor({ TypeUseLocation.LOCAL_VARIABLE, TypeUseLocation.RESOURCE_VARIABLE })
@SubtypeOf({})
public @interface LocalVariableTypeAnnotation
{
    Class<?> value() default Object.class;
}

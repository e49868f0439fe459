/*
 * Default qualifier of the hierarchy wherever no other default applies. It is also named as the
 * default for exception parameters and for the byte, short, int, long, float and double kinds and
 * their wrapper classes. It is the upper bound for float, double, Float and Double. It sits below
 * NoTypeQualifier and above PrimitiveKinds, so int and long literals, which get PrimitiveKinds,
 * fit any numeric type.
 */
package typeannotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.UpperBoundFor;
import org.checkerframework.framework.qual.DefaultQualifierInHierarchy;
import org.checkerframework.framework.qual.TypeKind;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.DefaultFor;
import org.checkerframework.framework.qual.TypeUseLocation;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@DefaultFor(typeKinds = {TypeKind.BYTE, TypeKind.INT, TypeKind.LONG,
                TypeKind.SHORT, TypeKind.FLOAT, TypeKind.DOUBLE
                }, value = TypeUseLocation.EXCEPTION_PARAMETER,
                types = {Byte.class, Integer.class, Long.class, Short.class, Float.class, Double.class})
@SubtypeOf(NoTypeQualifier.class)
@DefaultQualifierInHierarchy
@UpperBoundFor(typeKinds = {TypeKind.FLOAT, TypeKind.DOUBLE },
                  types = {Float.class, Double.class})
public @interface NumericTypeRange {
}

/*
 * Qualifier given to int, long and char literals. Because it is a subtype of both
 * CharTypeQualifier and NumericTypeRange, such a literal fits a char or a numeric type;
 * FloatingTypeQualifier sits below it.
 */
package typeannotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.LiteralKind;
import org.checkerframework.framework.qual.QualifierForLiterals;
import org.checkerframework.framework.qual.SubtypeOf;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@QualifierForLiterals(value = {LiteralKind.INT, LiteralKind.LONG, LiteralKind.CHAR})
@SubtypeOf(value = {CharTypeQualifier.class, NumericTypeRange.class})
public @interface PrimitiveKinds {
}

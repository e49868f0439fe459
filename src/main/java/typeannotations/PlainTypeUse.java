/*
 * Qualifier directly below NoTypeQualifier, on a branch of its own, so it is neither a subtype nor
 * a supertype of CharTypeQualifier, NumericTypeRange or the qualifiers below them.
 */
package typeannotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.SubtypeOf;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@SubtypeOf(value = { NoTypeQualifier.class })
public @interface PlainTypeUse {

}

/*
 * Top of this qualifier hierarchy: the empty SubtypeOf list gives it no supertype, and
 * PlainTypeUse, CharTypeQualifier and NumericTypeRange sit directly below it.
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
@SubtypeOf({})
public @interface NoTypeQualifier {

}

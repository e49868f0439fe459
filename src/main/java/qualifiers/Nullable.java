/*
 * Declares a runtime-retained nickname for JSR-305's @Nonnull(when = MAYBE), letting tools treat
 * an annotated method return, parameter or field as possibly null.
 */
package qualifiers;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.annotation.Nonnull;

import javax.annotation.meta.TypeQualifierNickname;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD})
@Nonnull(when = javax.annotation.meta.When.MAYBE)
@TypeQualifierNickname
public @interface Nullable {
}

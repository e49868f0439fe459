/*
 * Qualifier directly below PrimitiveKinds and above BoundedTypeQualifier; unlike its supertypes,
 * it carries no default or literal rule of its own.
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
@SubtypeOf(PrimitiveKinds.class)
public @interface FloatingTypeQualifier {

}

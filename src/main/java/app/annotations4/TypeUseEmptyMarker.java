/*
 * Declares the top qualifier of this hierarchy, since its SubtypeOf list is empty. The checker
 * applies it by default wherever no other qualifier from the hierarchy is written.
 */
package app.annotations4;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.DefaultQualifierInHierarchy;

@Target( {ElementType.TYPE_USE, ElementType.TYPE_PARAMETER} )
@Retention(RetentionPolicy.RUNTIME)
@Documented
@SubtypeOf({})
@DefaultQualifierInHierarchy
public @interface TypeUseEmptyMarker {
}

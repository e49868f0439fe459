/*
 * Declares the top qualifier of its Checker Framework hierarchy. The empty SubtypeOf makes it the
 * top, and DefaultQualifierInHierarchy applies it to unannotated types.
 */
package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.DefaultQualifierInHierarchy;

@Target(value = { ElementType.TYPE_USE, ElementType.TYPE_PARAMETER })
@DefaultQualifierInHierarchy
@Retention(RetentionPolicy.RUNTIME)
@SubtypeOf(value = {})
public @interface TypeNote {
  // Optional strings carried by the qualifier, empty when none are written.
  String[] value() default {};
}

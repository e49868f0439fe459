package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.qualifiers.f0_2;
import app.qualifiers.g0_2;
import app.qualifiers.i0_2;

/**
 * Kept at runtime, has no elements, and applies only to type uses and type parameters.
 */
@Target(value = { ElementType.TYPE_USE, ElementType.TYPE_PARAMETER })
@f0_2(value = TypeNote.class)
@g0_2(value = { i0_2.EXPLICIT_LOWER_BOUND, i0_2.EXPLICIT_UPPER_BOUND })
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeBounds {}

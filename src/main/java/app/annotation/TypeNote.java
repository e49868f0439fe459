package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.qualifiers.f0_2;
import app.qualifiers.h_2;

/**
 * Runtime retention lets this note be read through reflection on type uses and type parameters.
 */
@Target(value = { ElementType.TYPE_USE, ElementType.TYPE_PARAMETER })
@h_2
@Retention(RetentionPolicy.RUNTIME)
@f0_2(value = {})
public @interface TypeNote {
  // Defaults to empty, so the annotation can be written without arguments.
  String[] value() default {};
}

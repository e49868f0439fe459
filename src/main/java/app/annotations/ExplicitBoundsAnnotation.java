package app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.qualifiers.f0_2;
import app.qualifiers.g0_2;
import app.qualifiers.i0_2;

/**
 * Runtime retention keeps it readable through reflection. It may appear only on type uses and type
 * parameters, and it refers to LowerBoundAnnotation.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@f0_2(LowerBoundAnnotation.class)
@g0_2({i0_2.EXPLICIT_LOWER_BOUND, i0_2.EXPLICIT_UPPER_BOUND})
public @interface ExplicitBoundsAnnotation {
}

package app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.qualifiers.b0_2;
import app.qualifiers.e_2;
import app.qualifiers.f0_2;
import app.qualifiers.h_2;
import app.qualifiers.i0_2;
import app.qualifiers.q_2;
import app.qualifiers.s_2;

/**
 * Runtime retention, limited to type uses and type parameters. ExplicitBoundsAnnotation refers to
 * this class, so renaming or moving it affects that annotation too.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@b0_2(s_2.NULL)
@e_2(i0_2.LOWER_BOUND)
@f0_2({})
@h_2
@q_2
public @interface LowerBoundAnnotation {
}

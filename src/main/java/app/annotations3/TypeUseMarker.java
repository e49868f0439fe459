package app.annotations3;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.qualifiers.f0_2;
import app.qualifiers.h_2;
import app.qualifiers.q_2;

/**
 * Source retention only, so the compiler drops it and reflection never sees it on type uses or
 * type parameters.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@f0_2({})
@h_2
@q_2
public @interface TypeUseMarker {

}

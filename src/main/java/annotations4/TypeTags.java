package annotations4;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.qualifiers.f0_2;
import app.qualifiers.i0_2;

/**
 * Usable on type uses and type parameters, and kept for runtime reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE_USE, ElementType.TYPE_PARAMETER })
@ka0.e_2({i0_2.EXCEPTION_PARAMETER, i0_2.UPPER_BOUND})
@f0_2(TypeMarker.class)
@ka0.h_2
public @interface TypeTags {

    // Defaults to no tags.
    String[] value() default {};
}

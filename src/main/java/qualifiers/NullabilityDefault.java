package qualifiers;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import l20.g_2;

import n20.d_2;

/**
 * Only packages can carry it. The kinds it lists are methods and parameters, so fields are not
 * covered.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PACKAGE)
@g_2
@d_2({ElementType.METHOD, ElementType.PARAMETER})
public @interface NullabilityDefault {
}

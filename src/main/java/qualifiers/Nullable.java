package qualifiers;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import l20.g_2;

import n20.e_2;

/**
 * Same targets and retention as NonNull. It differs only in the MAYBE value passed to g_2.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD})
@g_2(when = n20.g_2.MAYBE)
@e_2
public @interface Nullable {
}

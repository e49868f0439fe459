/*
 * Top qualifier of this Checker Framework hierarchy, since it has no supertypes. It is assumed
 * wherever no other qualifier from the hierarchy is written or defaulted.
 */
package renlatia;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.DefaultQualifierInHierarchy;
import org.checkerframework.framework.qual.SubtypeOf;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER })
@DefaultQualifierInHierarchy
@SubtypeOf({})
public @interface Nullable {
}

/*
 * Checker Framework type qualifier declared polymorphic within the hierarchy rooted at Nullable.
 * It can annotate type uses and type parameters, and it is kept at runtime.
 */
package renlatia;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.PolymorphicQualifier;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE_USE, ElementType.TYPE_PARAMETER })
@PolymorphicQualifier(Nullable.class)
public @interface Nonnull {
}

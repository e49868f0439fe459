/*
 * Checker Framework type qualifier placed below both TagList and NameList. Checker messages omit
 * it, and it is applied by default to explicit wildcard and type-variable bounds.
 */
package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.DefaultFor;
import org.checkerframework.framework.qual.InvisibleQualifier;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TypeUseLocation;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@InvisibleQualifier
@DefaultFor({
	TypeUseLocation.EXPLICIT_LOWER_BOUND,
	TypeUseLocation.EXPLICIT_UPPER_BOUND
})
@SubtypeOf(value = {TagList.class, NameList.class})
public @interface Annotated {
}

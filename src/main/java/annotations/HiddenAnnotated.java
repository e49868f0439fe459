/*
 * Root of a separate Checker Framework hierarchy that MethodRef and MethodRefAnnotated descend
 * from. With no supertypes it is the top, the default for unannotated types and explicit bounds,
 * and hidden from checker messages.
 */
package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TypeUseLocation;
import org.checkerframework.framework.qual.InvisibleQualifier;
import org.checkerframework.framework.qual.DefaultQualifierInHierarchy;
import org.checkerframework.framework.qual.DefaultFor;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@InvisibleQualifier
@DefaultFor({
	TypeUseLocation.EXPLICIT_LOWER_BOUND,
	TypeUseLocation.EXPLICIT_UPPER_BOUND
})
@DefaultQualifierInHierarchy
@SubtypeOf({})
public @interface HiddenAnnotated {}

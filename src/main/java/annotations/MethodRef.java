/*
 * Visible type qualifier directly under HiddenAnnotated that records class names, method names and
 * integer params; no element has a default, so each use must supply all three arrays.
 */
package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.SubtypeOf;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@SubtypeOf(value=HiddenAnnotated.class)
public @interface MethodRef {
	String[] className();
	String[] methodName();
	int[] params();
}

/*
 * Top qualifier of a Checker Framework type hierarchy: the empty SubtypeOf list gives it no
 * supertype, and it applies to type uses.
 */
package annotations4;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.SubtypeOf;

@Retention(RetentionPolicy.RUNTIME)
@Target({
        ElementType.TYPE_USE,
        ElementType.TYPE_PARAMETER
})
@SubtypeOf({})
public @interface TypeMarker {

}

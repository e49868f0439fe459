/*
 * Declares the middle type-use qualifier, giving the chain TypeUseEmptyMarker, then TypeUseMarker,
 * then TypeUseBoundMarker, from top to bottom.
 */
package app.annotations4;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.SubtypeOf;

@Target( {ElementType.TYPE_USE, ElementType.TYPE_PARAMETER} )
@Retention(RetentionPolicy.RUNTIME)
@Documented
@SubtypeOf(TypeUseEmptyMarker.class)
public @interface TypeUseMarker {
}

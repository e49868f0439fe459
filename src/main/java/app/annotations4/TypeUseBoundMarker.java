package app.annotations4;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.qualifiers.BoundKind;
import app.qualifiers.QualifierBound;
import app.qualifiers.QualifierBounds;
import app.qualifiers.QualifierMeta;

/**
 * Same targets and runtime retention as TypeUseMarker, so it can sit on the same type uses and
 * type parameters.
 */
@Target( {ElementType.TYPE_USE, ElementType.TYPE_PARAMETER} )
@Retention(RetentionPolicy.RUNTIME)
@Documented
@QualifierMeta(TypeUseMarker.class)
@QualifierBounds({BoundKind.EXPLICIT_LOWER_BOUND, BoundKind.EXPLICIT_UPPER_BOUND})
@QualifierBound(BoundKind.LOWER_BOUND)
public @interface TypeUseBoundMarker {
}

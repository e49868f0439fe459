package typeannotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.qualifiers.FloatingTypeSpec;
import app.qualifiers.NumericRangeMarker;
import app.qualifiers.PrimitiveType;
import app.qualifiers.QualifierClasses;
import app.qualifiers.TypeKindSpec;
import app.qualifiers.TypeLocation;

/**
 * TypeKindSpec names byte, int, long, short, float and double with their boxed classes at the
 * EXCEPTION_PARAMETER location. FloatingTypeSpec repeats only float and double. Keep each
 * typeKinds list in step with its types list.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@TypeKindSpec(typeKinds = {PrimitiveType.BYTE, PrimitiveType.INT, PrimitiveType.LONG,
                PrimitiveType.SHORT, PrimitiveType.FLOAT, PrimitiveType.DOUBLE
                }, value = TypeLocation.EXCEPTION_PARAMETER,
                types = {Byte.class, Integer.class, Long.class, Short.class, Float.class, Double.class})
@QualifierClasses(NoTypeQualifier.class)
@NumericRangeMarker
@FloatingTypeSpec(typeKinds = {PrimitiveType.FLOAT, PrimitiveType.DOUBLE },
                  types = {Float.class, Double.class})
public @interface NumericTypeRange {
}

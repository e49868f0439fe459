package app.annotations2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

import app.qualifiers.ConnectivityError;
import app.qualifiers.QualifierLocations;
import app.qualifiers.QualifierParents;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Documented
@QualifierParents({})
@QualifierLocations({ConnectivityError.EXPLICIT_LOWER_BOUND, ConnectivityError.EXPLICIT_UPPER_BOUND})
public @interface TypeUseAnnotation {
}

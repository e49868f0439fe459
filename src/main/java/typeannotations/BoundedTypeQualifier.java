package typeannotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.qualifiers.BoundKinds;
import app.qualifiers.QualifierClasses;
import app.qualifiers.TypeLocation;

/**
 * Lists FloatingTypeQualifier as its qualifier class and names both the explicit lower and upper
 * bound locations.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@QualifierClasses(value = {FloatingTypeQualifier.class})
@BoundKinds(value = {TypeLocation.EXPLICIT_LOWER_BOUND, TypeLocation.EXPLICIT_UPPER_BOUND})
public @interface BoundedTypeQualifier {

}

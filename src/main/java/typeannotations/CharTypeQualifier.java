package typeannotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.qualifiers.FloatingTypeSpec;
import app.qualifiers.PrimitiveType;
import app.qualifiers.QualifierClasses;
import app.qualifiers.TypeKindSpec;

/**
 * Both specs name only char and Character, so the primitive and boxed forms stay paired.
 * NoTypeQualifier is the only qualifier class.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@TypeKindSpec(typeKinds = {PrimitiveType.CHAR}, types = {Character.class})
@QualifierClasses(value = { NoTypeQualifier.class})
@FloatingTypeSpec(typeKinds = {PrimitiveType.CHAR }, types = {Character.class})
public @interface CharTypeQualifier {

}

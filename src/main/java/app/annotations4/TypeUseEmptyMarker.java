package app.annotations4;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.qualifiers.QualifierMeta;
import app.qualifiers.QualifierNickname;

/**
 * Runtime retention is needed for reflection to read the nickname and meta values.
 */
@Target( {ElementType.TYPE_USE, ElementType.TYPE_PARAMETER} )
@Retention(RetentionPolicy.RUNTIME)
@Documented
@QualifierMeta({})
@QualifierNickname
public @interface TypeUseEmptyMarker {
}

/*
 * Declares a Checker Framework type qualifier kept only in source; it has no supertypes, is the
 * hierarchy's default qualifier, and @Target({}) lets it be written on no element.
 */
package app.annotations2;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.DefaultQualifierInHierarchy;
import org.checkerframework.framework.qual.SubtypeOf;

@Target({})
@Retention(RetentionPolicy.SOURCE)
@Documented
@SubtypeOf({})
@DefaultQualifierInHierarchy
public @interface SourceOnlyAnnotation {
}

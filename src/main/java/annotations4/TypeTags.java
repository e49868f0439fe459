/*
 * Checker Framework qualifier carrying string tags, placed directly below TypeMarker; it is the
 * hierarchy's default qualifier and also the default for exception parameters and upper bounds.
 */
package annotations4;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TypeUseLocation;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE_USE, ElementType.TYPE_PARAMETER })
@org.checkerframework.framework.qual.DefaultFor({TypeUseLocation.EXCEPTION_PARAMETER, TypeUseLocation.UPPER_BOUND})
@SubtypeOf(TypeMarker.class)
@org.checkerframework.framework.qual.DefaultQualifierInHierarchy
public @interface TypeTags {

    // Defaults to an empty array, so a bare @TypeTags holds no tags.
    String[] value() default {};
}

/*
 * Polymorphic qualifier for the TypeMarker hierarchy: within a method signature it stands for
 * whatever qualifier the call's arguments carry.
 */
package annotations4;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.PolymorphicQualifier;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({
    ElementType.TYPE_USE,
    ElementType.TYPE_PARAMETER
})
@PolymorphicQualifier(TypeMarker.class)
public @interface TypeUseMarker {

}

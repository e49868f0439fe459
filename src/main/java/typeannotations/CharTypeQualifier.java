/*
 * Qualifier applied by default to char and Character types and used as their upper bound. It sits
 * directly below NoTypeQualifier and above PrimitiveKinds, so char literals, which get
 * PrimitiveKinds, fit any char type.
 */
package typeannotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.UpperBoundFor;
import org.checkerframework.framework.qual.TypeKind;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.DefaultFor;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@DefaultFor(typeKinds = {TypeKind.CHAR}, types = {Character.class})
@SubtypeOf(value = { NoTypeQualifier.class})
@UpperBoundFor(typeKinds = {TypeKind.CHAR }, types = {Character.class})
public @interface CharTypeQualifier {

}

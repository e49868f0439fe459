package app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.qualifiers.g0_2;
import app.qualifiers.i0_2;
import app.qualifiers.w_2;

/**
 * Runtime retention keeps it readable through reflection. Its target is limited to type uses and
 * type parameters.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@g0_2({i0_2.RECEIVER, i0_2.RETURN})
@w_2
public @interface ReceiverReturnAnnotation {
}

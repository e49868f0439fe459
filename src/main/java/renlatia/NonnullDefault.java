package renlatia;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.qualifiers.DefaultFor;
import app.qualifiers.LiteralKind;
import app.qualifiers.QualifierForLiterals;
import app.qualifiers.SubtypeOf;
import app.qualifiers.TypeUseLocation;

/**
 * Applied to string literals and used as the default for lower bounds; sits below Nullable.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE_USE, ElementType.TYPE_PARAMETER })
@QualifierForLiterals(LiteralKind.STRING)
@DefaultFor(TypeUseLocation.LOWER_BOUND)
@SubtypeOf(Nullable.class)
public @interface NonnullDefault {
}

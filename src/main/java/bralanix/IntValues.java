/*
 * Marks a theory parameter with a fixed list of int values, which the JUnit Theories runner
 * obtains through IntValuesSupplier.
 */
package bralanix;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.junit.experimental.theories.ParametersSuppliedBy;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.PARAMETER)
@ParametersSuppliedBy(value = IntValuesSupplier.class)
public @interface IntValues {
    public int[] ints();
}

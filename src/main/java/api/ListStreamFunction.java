/*
 * Raw Function that turns an ArrayList into its stream; any other input type throws
 * ClassCastException.
 */
package api;

import java.util.ArrayList;
import java.util.function.Function;

public final class ListStreamFunction implements Function {
    @Override
    public final Object apply(Object object) {
        return ((ArrayList)object).stream();
    }
}

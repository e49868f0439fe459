/*
 * Casts its argument to CallPolicy.CallConstraints and returns getResult(); any other argument
 * type throws ClassCastException.
 */
package app.image;

import java.util.function.Function;

public final class ResultExtractor implements Function {
    public ResultExtractor() {}

    @Override
    public final Object apply(Object obj) {
        return ((CallPolicy.CallConstraints) obj).getResult();
    }

    public ResultExtractor(int i) {}
}

package app.image;

import java.util.function.Function;

/**
 * Java lambda function {@link Function} to normalize a string
 */
public final class NormalizeFunction implements Function {
    /**
     * Raw Function: the argument must be a String or apply throws ClassCastException.
     */
    public NormalizeFunction() {
    }

    @Override
    public Object apply(Object normalizeFunction) {
        return TimeFormatter.normalize((String) normalizeFunction);
    }

    /**
     * The argument is ignored; same as the no-argument constructor.
     */
    public NormalizeFunction(int i) {
    }
}

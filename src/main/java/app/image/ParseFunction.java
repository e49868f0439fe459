package app.image;

import java.util.function.Function;

/**
 * Java lambda function {@link Function} to parse a string in order to get type
 */
public final class ParseFunction implements Function {
    /**
     * Raw Function: the argument must be a String or apply throws ClassCastException.
     */
    public ParseFunction() {
    }

    @Override
    public Object apply(Object parseFunction) {
        return MimeTypes.getPrimaryType((String) parseFunction);
    }

    /**
     * The argument is ignored; same as the no-argument constructor.
     */
    public ParseFunction(int i) {
    }
}

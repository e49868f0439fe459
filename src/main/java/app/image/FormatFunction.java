package app.image;

import java.util.function.Function;

/**
 * Java lambda function {@link Function} to format a string to lower case locale
 */
public final class FormatFunction implements Function {
    /**
     * Raw Function: the argument must be a String or apply throws ClassCastException.
     */
    public FormatFunction() {
    }

    @Override
    public Object apply(Object formatFunction) {
        return MimeTypes.toLowerCaseLocale((String) formatFunction);
    }

    /**
     * The argument is ignored; same as the no-argument constructor.
     */
    public FormatFunction(int i) {
    }
}

package matcher;

import org.hamcrest.BaseDescription;

/** Hamcrest's BaseDescription with its two append steps under the names StringDescription overrides. */
public abstract class AbstractDescription extends BaseDescription {

    public abstract void appendChar(char c);

    public abstract void appendString(String text);

    @Override
    protected void append(char c) {
        appendChar(c);
    }

    @Override
    protected void append(String str) {
        appendString(str);
    }
}

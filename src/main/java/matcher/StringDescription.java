/*
 * Collects description text into an Appendable, a new StringBuilder by default, and returns that
 * buffer as a String. asString runs one describeTo into a fresh instance and returns the result.
 */
package matcher;

import java.io.IOException;

public class StringDescription extends AbstractDescription {

    public final Appendable out;

    public StringDescription() {
        this(new StringBuilder());
    }

    public StringDescription(Appendable out) {
        this.out = out;
    }


    /**
     * Same result as asString under another name.
     */
    public static String describeAsString(SelfDescribing selfDescribing) {
        return asString(selfDescribing);
    }

    public static String asString(SelfDescribing selfDescribing) {
        StringDescription description = new StringDescription();
        selfDescribing.describeTo(description);
        return description.out.toString();
    }


    @Override
    public void appendChar(char c) {
        // Appendable.append declares IOException. It is rethrown unchecked, so code that builds
        // descriptions needs no try blocks.
        try {
            out.append(c);
        } catch (IOException e) {
            throw new RuntimeException("Could not write description", e);
        }
    }

    @Override
    public void appendString(String text) {
        try {
            out.append(text);
        } catch (IOException e) {
            throw new RuntimeException("Could not write description", e);
        }
    }

    @Override
    public String toString() {
        return out.toString();
    }
}

/*
 * A Function that casts its input to CallLogEntry and returns that entry's normalized number;
 * neither constructor does anything.
 */
package app.data2;

import java.util.function.Function;

import app.model3.CallLogEntry;

public final class ValueExtractor implements Function {
    public ValueExtractor() {
    }

    @Override
    public final Object apply(Object obj) {
        return ((CallLogEntry) obj).getNormalizedNumber();
    }

    public ValueExtractor(int i) {
    }
}

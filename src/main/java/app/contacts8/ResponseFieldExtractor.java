/*
 * Function that reads the phoneId field of an MbnRelatedNumber input; a null input throws
 * NullPointerException and any other type throws ClassCastException.
 */
package app.contacts8;

import ellelia.MbnRelatedNumber;

import java.util.function.Function;

public final class ResponseFieldExtractor implements Function {
    public ResponseFieldExtractor() {
    }

    @Override
    public final Object apply(Object obj) {
        return ((MbnRelatedNumber) obj).phoneId;
    }

    public ResponseFieldExtractor(int i) {
    }
}

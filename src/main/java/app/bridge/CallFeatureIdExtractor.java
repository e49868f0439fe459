/*
 * Maps a CallFeature to its long id as a raw ToLongFunction.
 */
package app.bridge;

import app.config2.CallFeature;

import java.util.function.ToLongFunction;

public final class CallFeatureIdExtractor implements ToLongFunction {

    public CallFeatureIdExtractor() {}

    @Override
    public final long applyAsLong(Object feature) {
        // Non-CallFeature arguments throw ClassCastException, and null throws NullPointerException
        // when the field is read.
        return ((CallFeature) feature).id;
    }

    public CallFeatureIdExtractor(int i) {}
}

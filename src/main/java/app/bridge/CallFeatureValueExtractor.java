/*
 * Maps a CallFeature to its value field as a raw Function; arguments of other types throw
 * ClassCastException.
 */
package app.bridge;

import app.config2.CallFeature;

import java.util.function.Function;

public final class CallFeatureValueExtractor implements Function {

    public CallFeatureValueExtractor() {}

    @Override
    public final Object apply(Object feature) {
        return ((CallFeature) feature).value;
    }

    public CallFeatureValueExtractor(int i) {}
}

/*
 * Maps a StandardContactsRequest.StandardContact to its source type; any other argument throws
 * ClassCastException.
 */
package app.bridge;

import app.request.StandardContactsRequest;

import java.util.function.Function;

public final class ProfileMapper implements Function {
    public ProfileMapper() {}

    @Override
    public final Object apply(Object object0) {
        return ((StandardContactsRequest.StandardContact)object0).getSourceType();
    }

    public ProfileMapper(int i) {}
}

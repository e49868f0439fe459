/*
 * Maps a MediaFile to the value of its getExistingPath(), as a raw Function.
 */
package app.messaging.ui;

import app.bitmap.MediaFile;

import java.util.function.Function;

public final class MessageValueFunction implements Function {
    public MessageValueFunction() {
    }

    @Override
    public final Object apply(Object input) {
        return ((MediaFile) input).getExistingPath();
    }

    public MessageValueFunction(int i) {
    }
}

/*
 * Maps each MediaFile through CTConversationActivity.mapMessage, as a raw Function.
 */
package app.messaging.ui;

import app.bitmap.MediaFile;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTConversationActivity;

import java.util.function.Function;

public final class MessageMapFunction implements Function {
    public MessageMapFunction() {
    }

    @Override
    public final Object apply(Object input) {
        // A non-MediaFile input throws ClassCastException.
        return CTConversationActivity.mapMessage((MediaFile) input);
    }

    public MessageMapFunction(int i) {
    }
}

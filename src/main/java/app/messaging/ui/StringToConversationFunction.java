/*
 * Converts a string through CTConversationActivity.mapString, as a raw Function.
 */
package app.messaging.ui;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTConversationActivity;

import java.util.function.Function;

public final class StringToConversationFunction implements Function {
    public StringToConversationFunction() {
    }

    @Override
    public final Object apply(Object input) {
        // Input that is not a String throws ClassCastException.
        return CTConversationActivity.mapString((String) input);
    }

    public StringToConversationFunction(int i) {
    }
}

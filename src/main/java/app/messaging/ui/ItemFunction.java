/*
 * Maps each PhoneNumberProvisionedChannel through CTConversationActivity.mapChannel, as a raw
 * Function.
 */
package app.messaging.ui;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTConversationActivity;

import java.util.function.Function;

import app.phonenumber.model.PhoneNumberProvisionedChannel;

public final class ItemFunction implements Function {
    public ItemFunction() {
    }

    @Override
    public final Object apply(Object input) {
        // Input of another type throws ClassCastException.
        return CTConversationActivity.mapChannel((PhoneNumberProvisionedChannel) input);
    }

    public ItemFunction(int i) {
    }
}

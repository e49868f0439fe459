/*
 * Stateless Function that casts each input to PhoneNumberProvisionedChannel and returns
 * LorriDexController.toChannel of it. An input of any other type throws ClassCastException.
 */
package lorridex;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.profile.conversation.LorriDexController;

import java.util.function.Function;

import app.phonenumber.model.PhoneNumberProvisionedChannel;

public final class ContactSummaryFunction implements Function {
    public ContactSummaryFunction() {
    }

    @Override
    public final Object apply(Object arg1) {
        return LorriDexController.toChannel((PhoneNumberProvisionedChannel) arg1);
    }

    public ContactSummaryFunction(int i) {
    }
}

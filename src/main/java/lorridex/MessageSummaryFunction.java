/*
 * Stateless Function that casts each input to Contact2 and maps it through
 * LorriDexController.toParticipantPair, so one instance can be reused for any number of elements.
 */
package lorridex;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.profile.conversation.LorriDexController;

import java.util.function.Function;

import app.model3.Contact2;

public final class MessageSummaryFunction implements Function {
    public MessageSummaryFunction() {
    }

    @Override
    public final Object apply(Object arg1) {
        return LorriDexController.toParticipantPair((Contact2) arg1);
    }

    public MessageSummaryFunction(int i) {
    }
}

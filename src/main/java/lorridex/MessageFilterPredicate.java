/*
 * Stateless Predicate that casts each input to Contact2 and returns
 * LorriDexController.isEmptyParticipant for it. Any other input type throws ClassCastException.
 */
package lorridex;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.profile.conversation.LorriDexController;

import java.util.function.Predicate;

import app.model3.Contact2;

public final class MessageFilterPredicate implements Predicate {
    public MessageFilterPredicate() {
    }

    @Override
    public final boolean test(Object arg1) {
        return LorriDexController.isEmptyParticipant((Contact2) arg1);
    }

    public MessageFilterPredicate(int i) {
    }
}

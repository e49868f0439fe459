/*
 * A raw Function that casts each input to Participant and returns its member id; any other input
 * type throws ClassCastException.
 */
package dialogs;

import java.util.function.Function;

import app.model3.Participant;

public final class ConversationIdMapper implements Function {
    public ConversationIdMapper() {
    }

    public ConversationIdMapper(int i) {
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return ((Participant) obj).getMemberId();
    }
}

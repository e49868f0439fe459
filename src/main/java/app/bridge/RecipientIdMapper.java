/*
 * Maps a Participant to its recipient id through getRecipientId, so a participant stream can be
 * reduced to recipient ids.
 */
package app.bridge;

import app.conversation.Participant;

import java.util.function.Function;

public final class RecipientIdMapper implements Function {

    public RecipientIdMapper() {}

    @Override
    public final Object apply(Object participant) {
        return ((Participant) participant).getRecipientId();
    }

    public RecipientIdMapper(int i) {}
}

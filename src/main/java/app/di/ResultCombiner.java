/*
 * Adapts a two-argument Kotlin function to resolveSecure by casting the first argument to Boolean
 * and the second to Conversation; any other types throw ClassCastException.
 */
package app.di;

import app.model3.Conversation;

import kotlin.jvm.functions.Function2;

public final class ResultCombiner implements Function2 {
    public ResultCombiner() {}

    @Override
    public final Object invoke(Object secure, Object conversation) {
        return ConversationFragmentViewModel.resolveSecure((Boolean) secure, (Conversation) conversation);
    }

    public ResultCombiner(int i) {}
}

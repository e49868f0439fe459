/*
 * Keeps a coroutine scope, a ContactUseCase, a timeout, an account id and several settings objects
 * from construction. When invoked as a four-argument function, it passes all of them, together
 * with the call's arguments, to ContactUseCase.startGroupConversation and returns that result. The
 * fields are final, so every invocation reuses the same captured values.
 */
package app.contact;

import app.conversation.ConversationChannel;

import java.util.List;

import messaging.MessagingTemplateSelectable;

import na.ConversationType;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public final class DeferredSessionFactory implements Function4 {

    public final CoroutineScope scope;
    public final ContactUseCase session;
    public final long timeoutMs;
    public final String accountId;
    public final ConversationChannel settings;

    public final ConversationType store;
    public final MessagingTemplateSelectable clock;
    public final boolean enabled;

    public final Function3 callback;

    public DeferredSessionFactory(CoroutineScope scope, ContactUseCase session, long timeoutMs, String accountId,
                                  ConversationChannel conv, ConversationType store, MessagingTemplateSelectable clock,
                                  boolean notifyNumbers, Function3 callback) {
        this.scope = scope;
        this.session = session;
        this.timeoutMs = timeoutMs;
        this.accountId = accountId;
        this.settings = conv;
        this.store = store;
        this.clock = clock;
        this.enabled = notifyNumbers;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object ok, Object phoneDescriptor, Object ref2, Object id3) {
        // The arguments are cast in order to Boolean, List, List and String, so a value of another
        // type throws ClassCastException before startGroupConversation runs. The constructor's
        // notifyNumbers reaches the call as enabled.
        return ContactUseCase.startGroupConversation(scope, session, timeoutMs, accountId, settings, store, clock,
                enabled, callback, (Boolean) ok, (List) phoneDescriptor, (List) ref2, (String) id3);
    }
}

/*
 * One-argument Kotlin callback that casts its argument to a VoiceManager voice result. It passes
 * the result, with the held dialog, to the static handleCallResultStatic and returns Unit.
 */
package app.contact.filter;

import app.client.VoiceManager;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class ResultHandler implements Function1 {
    public final ContactActionsBottomDialog dialog;

    public ResultHandler(ContactActionsBottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object result) {
        ContactActionsBottomDialog.handleCallResultStatic(dialog, (VoiceManager.VoiceResult) result);
        return Unit.INSTANCE;
    }
}

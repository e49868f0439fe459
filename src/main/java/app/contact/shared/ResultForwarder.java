/*
 * Kotlin Function1 that passes each VoiceManager.VoiceResult it receives, together with the view
 * model given at construction, to ContactsMainActionsSharedViewModel.onCallResultUpdated.
 */
package app.contact.shared;

import app.client.VoiceManager;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class ResultForwarder implements Function1 {
    public final ContactsMainActionsSharedViewModel dispatcher;

    public ResultForwarder(ContactsMainActionsSharedViewModel viewModel) {
        this.dispatcher = viewModel;
    }

    @Override
    public final Object invoke(Object src) {
        // An argument of any other type throws ClassCastException here.
        VoiceManager.VoiceResult result = (VoiceManager.VoiceResult) src;
        ContactsMainActionsSharedViewModel.onCallResultUpdated(this.dispatcher, result);
        // Kotlin expects Unit from a Function1 lambda.
        return Unit.INSTANCE;
    }
}

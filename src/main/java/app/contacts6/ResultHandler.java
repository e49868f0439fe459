/*
 * Forwards each VoiceManager.VoiceResult to the owning view model's static handleVoiceResult and
 * returns Unit, which a Kotlin one-argument function must return.
 */
package app.contacts6;

import app.client.VoiceManager;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class ResultHandler
implements Function1 {
    public final ContactsMainFragmentViewModel owner;

    public ResultHandler(ContactsMainFragmentViewModel owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object object) {
        // A non-VoiceResult argument fails this cast with ClassCastException before the owner is
        // called.
        ContactsMainFragmentViewModel.handleVoiceResult(this.owner, (VoiceManager.VoiceResult)object);
        return Unit.INSTANCE;
    }
}

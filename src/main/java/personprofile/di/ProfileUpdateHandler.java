/*
 * Kotlin one-argument callback: it casts the argument to VoiceManager.VoiceResult, hands it to
 * PersonProfileViewModel.onVoiceCallResult and returns Unit.INSTANCE. Any other argument type
 * throws ClassCastException.
 */
package personprofile.di;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.person_profile.PersonProfileViewModel;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import app.client.VoiceManager;

public final class ProfileUpdateHandler implements Function1 {
    public final PersonProfileViewModel target;
    public ProfileUpdateHandler(PersonProfileViewModel target) {
        this.target = target;
    }

    @Override
    public final Object invoke(Object p1) {
        target.onVoiceCallResult((VoiceManager.VoiceResult) p1);
        return Unit.INSTANCE;
    }
}

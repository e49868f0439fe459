/*
 * Forwards a Kotlin two-argument callback to PersonProfileViewModel.onSmsResult. The first
 * argument must be a Boolean and the second a String, or the casts throw. Returns Unit.INSTANCE.
 */
package personprofile.di;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.person_profile.PersonProfileViewModel;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class ProfileStatusHandler implements Function2 {
    public final PersonProfileViewModel target;
    public ProfileStatusHandler(PersonProfileViewModel target) {
        this.target = target;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        target.onSmsResult((Boolean) p1, (String) p2);
        return Unit.INSTANCE;
    }
}

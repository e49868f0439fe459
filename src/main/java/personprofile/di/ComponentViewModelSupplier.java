/*
 * Kotlin no-argument supplier that reads target.stateHolder.current() afresh on every invoke, so
 * callers get the view model's state at call time, not at construction.
 */
package personprofile.di;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.person_profile.PersonProfileViewModel;

import kotlin.jvm.functions.Function0;

public final class ComponentViewModelSupplier implements Function0 {
    public final PersonProfileViewModel target;
    public ComponentViewModelSupplier(PersonProfileViewModel target) {
        this.target = target;
    }

    @Override
    public final Object invoke() {
        return target.stateHolder.current();
    }
}

/*
 * Kotlin no-argument supplier that calls getProvider() on the captured view model's
 * exchangeDataSourceProvider at each invoke, so callers see the current result.
 */
package personprofile.di;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.person_profile.PersonProfileViewModel;

import kotlin.jvm.functions.Function0;

public final class ViewModelStoreSupplier implements Function0 {
    public final PersonProfileViewModel target;
    public ViewModelStoreSupplier(PersonProfileViewModel target) {
        this.target = target;
    }

    @Override
    public final Object invoke() {
        return target.exchangeDataSourceProvider.getProvider();
    }
}

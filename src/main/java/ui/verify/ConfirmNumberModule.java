/*
 * Registers CallVerificationViewModel with Hilt. The ViewModelComponent module binds the injected
 * instance into the view model map, and the ActivityRetainedComponent module adds the same lazy
 * class key to the Hilt view model key set.
 */
package ui.verify;

import androidx.lifecycle.ViewModel;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.CallVerificationViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(topLevelClass = CallVerificationViewModel.class)
public final class ConfirmNumberModule {

    @Module
    @InstallIn(ViewModelComponent.class)
    public abstract static class CallVerificationViewModelModule {
        @IntoMap
        @LazyClassKey(CallVerificationViewModel.class)
        @Binds
        @HiltViewModelMap
        public abstract ViewModel provideViewModel(CallVerificationViewModel callVerificationViewModel);
    }

    @Module
    @InstallIn(ActivityRetainedComponent.class)
    public static final class ConfirmNumberFlagModule {
        @IntoMap
        @LazyClassKey(CallVerificationViewModel.class)
        @Provides
        @HiltViewModelMap.KeySet
        public static boolean provideFlag() {
            // Only the key's presence in the set matters; the true value itself is not what Hilt
            // reads.
            return true;
        }
    }
}

/*
 * Registers SMSVerificationViewModel with Hilt through two nested modules. One adds its class to
 * the Hilt view model key set; the other binds the injected instance into the view model map under
 * the same lazy class key.
 */
package ui.verify;

import androidx.lifecycle.ViewModel;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.SMSVerificationViewModel;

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

@OriginatingElement(topLevelClass = SMSVerificationViewModel.class)
public final class CallVerificationModule {

    @Module
    @InstallIn(ActivityRetainedComponent.class)
    public static final class CallVerificationFlagModule {
        @IntoMap
        @LazyClassKey(SMSVerificationViewModel.class)
        @Provides
        @HiltViewModelMap.KeySet
        public static boolean provideFlag() {
            // The true value only marks membership in the key set; lookups use the class key, not
            // this value.
            return true;
        }
    }

    @Module
    @InstallIn(ViewModelComponent.class)
    public abstract static class CallVerificationViewModelModule {
        @IntoMap
        @LazyClassKey(SMSVerificationViewModel.class)
        @Binds
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(SMSVerificationViewModel verificationViewModel);
    }
}

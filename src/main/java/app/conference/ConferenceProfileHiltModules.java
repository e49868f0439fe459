/*
 * Registers ConferenceCallProfileViewModel with Hilt's view model map through two nested modules.
 * ViewModelModule binds the view model into the map installed in the ViewModelComponent, keyed
 * lazily by its class. ActivityModule adds the same class key to the key set installed in the
 * ActivityRetainedComponent. The class needs both entries to be found.
 */
package app.conference;

import androidx.lifecycle.ViewModel;

import dagger.hilt.InstallIn;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.conference_call_profile.ConferenceCallProfileViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

import dagger.Module;
import dagger.Provides;

@dagger.hilt.codegen.OriginatingElement(topLevelClass = ConferenceCallProfileViewModel.class)
public final class ConferenceProfileHiltModules {

    @Module
    @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
    public abstract static class ViewModelModule {
        @IntoMap
        @LazyClassKey(ConferenceCallProfileViewModel.class)
        @dagger.Binds
        @HiltViewModelMap
        public abstract ViewModel createViewModel(ConferenceCallProfileViewModel arg0);

    }

    @Module
    @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
    public static final class ActivityModule {
        @IntoMap
        @LazyClassKey(ConferenceCallProfileViewModel.class)
        @Provides
        @HiltViewModelMap.KeySet
        public static boolean isEnabled() {
            // The value is always true; what matters is that the class key is present in the key
            // set.
            return true;
        }
    }
}

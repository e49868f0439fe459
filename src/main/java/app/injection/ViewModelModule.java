/*
 * Registers VCardDataSelectorViewModel with Hilt's view-model lookup in two parts. KeyModule, in
 * the activity-retained component, adds the class to the key set with the value true.
 * ViewModelBinding, in the view-model component, maps the same class key to the injected instance.
 * Both entries are keyed by the same lazy class key, so moving or renaming the view model affects
 * both.
 */
package app.injection;

import androidx.lifecycle.ViewModel;

import dagger.hilt.InstallIn;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.multibindings.IntoMap;

import dagger.Module;
import dagger.Provides;

@dagger.hilt.codegen.OriginatingElement(topLevelClass = VCardDataSelectorViewModel.class)
public final class ViewModelModule {
    @Module
    @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
    public static final class KeyModule {
        @IntoMap
        @dagger.multibindings.LazyClassKey(VCardDataSelectorViewModel.class)
        @Provides
        @HiltViewModelMap.KeySet
        public static boolean provideEnabled() {
            return true;
        }
    }

    @Module
    @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
    public abstract static class ViewModelBinding {
        @IntoMap
        @dagger.multibindings.LazyClassKey(VCardDataSelectorViewModel.class)
        @dagger.Binds
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(VCardDataSelectorViewModel viewModel);
    }
}

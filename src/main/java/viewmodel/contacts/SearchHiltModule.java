/*
 * Holds two Dagger modules that register SearchContactsViewModel with Hilt: one binds the class
 * into the view-model map, and the other adds its class key to the key set.
 */
package viewmodel.contacts;

import androidx.lifecycle.ViewModel;

import dagger.hilt.codegen.OriginatingElement;

import dagger.hilt.android.components.ActivityRetainedComponent;

import dagger.hilt.android.components.ViewModelComponent;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.hilt.InstallIn;

import dagger.Binds;

import dagger.Module;

import dagger.Provides;

import dagger.multibindings.IntoMap;

import dagger.multibindings.LazyClassKey;

@OriginatingElement(topLevelClass = SearchContactsViewModel.class)
public final class SearchHiltModule {

    @Module
    @InstallIn(ViewModelComponent.class)
    public abstract static class ViewModelBindingModule {
        @IntoMap
        @LazyClassKey(SearchContactsViewModel.class)
        @HiltViewModelMap
        @Binds
        public abstract ViewModel bindFactory(SearchContactsViewModel impl);
    }

    @Module
    @InstallIn(ActivityRetainedComponent.class)
    public static final class FlagModule {
        @HiltViewModelMap.KeySet
        @IntoMap
        @LazyClassKey(SearchContactsViewModel.class)
        @Provides
        public static boolean provideFlag() {
            // The entry's key marks the class as a Hilt view model; the value is always true.
            return true;
        }
    }
}

/*
 * Registers SearchViewModel with Hilt's view-model lookup in two parts. ViewModelBinding binds it
 * into the HiltViewModelMap inside the view-model component. FlagModule adds a true entry under
 * the same lazy class key to the KeySet map in the activity-retained component.
 */
package app.search;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.hilt.InstallIn;

import dagger.multibindings.LazyClassKey;
import dagger.multibindings.IntoMap;

import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(topLevelClass = SearchViewModel.class)
public final class SearchActivityModule {
    @Module
    @InstallIn(ViewModelComponent.class)
    public abstract static class ViewModelBinding {
        public ViewModelBinding() {
        }

        /**
         * Keyed by SearchViewModel's class; the KeySet entry in isEnabled must use the same key so
         * the two maps line up.
         */
        @IntoMap
        @LazyClassKey(SearchViewModel.class)
        @Binds
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(SearchViewModel vm);
    }

    @Module
    @InstallIn(ActivityRetainedComponent.class)
    public static final class FlagModule {
        public FlagModule() {
        }

        @IntoMap
        @LazyClassKey(SearchViewModel.class)
        @Provides
        @HiltViewModelMap.KeySet
        public static boolean isEnabled() {
            return true;
        }
    }
}

/*
 * Registers SearchMessagesViewModel with Hilt's view-model lookup in two parts. BindsModule, in
 * ViewModelComponent, puts the view model into the HiltViewModelMap under a lazy class key.
 * FlagModule, in ActivityRetainedComponent, adds the same class key with the value true to the
 * KeySet map.
 */
package app.search2;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

import dagger.hilt.InstallIn;

import dagger.hilt.codegen.OriginatingElement;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;

import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(topLevelClass = SearchMessagesViewModel.class)
public final class ViewModelModule {

    @Module
    @InstallIn(value = ViewModelComponent.class)
    public abstract static class BindsModule {
        @IntoMap
        @LazyClassKey(SearchMessagesViewModel.class)
        @Binds
        @HiltViewModelMap
        public abstract ViewModel bindViewModelFactory(SearchMessagesViewModel searchMessagesViewModel);
    }

    @Module
    @InstallIn(value = ActivityRetainedComponent.class)
    public static final class FlagModule {
        @IntoMap
        @LazyClassKey(SearchMessagesViewModel.class)
        @Provides
        @HiltViewModelMap.KeySet
        public static boolean provideFlag() {
            return true;
        }
    }
}

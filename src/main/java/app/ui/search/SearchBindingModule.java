/*
 * Registers SearchConversationsViewModel with Hilt's view-model lookup in two parts.
 * SearchViewModelBinding, in the view-model component, binds the injected instance into the
 * view-model map. KeyModule, in the activity-retained component, puts true into the key set. Both
 * use the same lazy class key, so moving or renaming the view model affects both entries.
 */
package app.ui.search;

import androidx.lifecycle.ViewModel;

import dagger.hilt.InstallIn;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.multibindings.IntoMap;

@dagger.hilt.codegen.OriginatingElement(topLevelClass = SearchConversationsViewModel.class)
public final class SearchBindingModule {

    @dagger.Module
    @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
    public abstract static class SearchViewModelBinding {
        @IntoMap
        @dagger.multibindings.LazyClassKey(SearchConversationsViewModel.class)
        @dagger.Binds
        @HiltViewModelMap
        public abstract ViewModel bindViewModelFactory(SearchConversationsViewModel viewModel);
    }

    @dagger.Module
    @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
    public static final class KeyModule {
        @IntoMap
        @dagger.multibindings.LazyClassKey(SearchConversationsViewModel.class)
        @dagger.Provides
        @HiltViewModelMap.KeySet
        public static boolean provideEnabled() {
            return true;
        }
    }
}

/*
 * Registers ConversationFragmentViewModel with Hilt in two places. The view model component binds
 * the class into the view model map. The activity-retained component adds the class to the key
 * set, the set Hilt checks to see which classes have a map binding. Both entries use the same lazy
 * class key, so they must name the same class.
 */
package app.di;

import androidx.lifecycle.ViewModel;

import dagger.hilt.InstallIn;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

import dagger.Module;
import dagger.Provides;

@dagger.hilt.codegen.OriginatingElement(
        topLevelClass = ConversationFragmentViewModel.class
)
public final class ViewModelModule {
    @Module
    @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
    public abstract static class ViewModelBindingModule {
        @IntoMap
        @LazyClassKey(ConversationFragmentViewModel.class)
        @dagger.Binds
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(ConversationFragmentViewModel vm);
    }

    @Module
    @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
    public static final class ProvidesTrueModule {
        @IntoMap
        @LazyClassKey(ConversationFragmentViewModel.class)
        @Provides
        @HiltViewModelMap.KeySet
        public static boolean provideFlag() {
            // The key set entry is the class named in LazyClassKey. The returned true is the value stored
            // for it.
            return true;
        }
    }
}

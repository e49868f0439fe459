package app.di;

import androidx.lifecycle.ViewModel;

import b10.e_2;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import h20.d_2;
import h20.f_2;

import dagger.Module;
import dagger.Provides;

@dagger.hilt.codegen.OriginatingElement(
        topLevelClass = ConversationFragmentViewModel.class
)
public final class ViewModelModule {
    @Module
    @e_2(d10.f_2.class)
    public abstract static class ViewModelBindingModule {
        @d_2
        @f_2(ConversationFragmentViewModel.class)
        @dagger.Binds
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(ConversationFragmentViewModel vm);
    }

    @Module
    @e_2(d10.b_2.class)
    public static final class ProvidesTrueModule {
        @d_2
        @f_2(ConversationFragmentViewModel.class)
        @Provides
        @HiltViewModelMap.KeySet
        public static boolean provideFlag() {
            // The key set entry is the class named in f_2. The returned true is the value stored
            // for it.
            return true;
        }
    }
}

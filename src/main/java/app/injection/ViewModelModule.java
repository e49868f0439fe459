package app.injection;

import androidx.lifecycle.ViewModel;

import b10.e_2;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import h20.d_2;

import z00.h_2;
import z00.i_2;

@dagger.hilt.codegen.OriginatingElement(topLevelClass = VCardDataSelectorViewModel.class)
public final class ViewModelModule {
    @h_2
    @e_2(d10.b_2.class)
    public static final class KeyModule {
        @d_2
        @h20.f_2(VCardDataSelectorViewModel.class)
        @i_2
        @HiltViewModelMap.KeySet
        public static boolean provideEnabled() {
            return true;
        }
    }

    @h_2
    @e_2(d10.f_2.class)
    public abstract static class ViewModelBinding {
        @d_2
        @h20.f_2(VCardDataSelectorViewModel.class)
        @dagger.Binds
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(VCardDataSelectorViewModel viewModel);
    }
}

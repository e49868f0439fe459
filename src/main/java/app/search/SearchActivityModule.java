package app.search;

import androidx.lifecycle.ViewModel;

import bindings.BindsMarker;
import bindings.InstallInMarker;
import bindings.ProvidesMarker;

import components.ViewModelComponentModule;
import components.ViewModelLifecycleModule;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import install.ModuleSpec;

import multibinding.ClassKeyMarker;
import multibinding.IntoMapMarker;

import origin.TopLevelClass;

@TopLevelClass(topLevelClass = SearchViewModel.class)
public final class SearchActivityModule {
    @InstallInMarker
    @ModuleSpec(ViewModelLifecycleModule.class)
    public abstract static class ViewModelBinding {
        public ViewModelBinding() {
        }

        /**
         * Binds SearchViewModel into the ViewModel map, keyed by its class.
         */
        @IntoMapMarker
        @ClassKeyMarker(SearchViewModel.class)
        @BindsMarker
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(SearchViewModel vm);
    }

    @InstallInMarker
    @ModuleSpec(ViewModelComponentModule.class)
    public static final class FlagModule {
        public FlagModule() {
        }

        @IntoMapMarker
        @ClassKeyMarker(SearchViewModel.class)
        @ProvidesMarker
        @HiltViewModelMap.KeySet
        public static boolean isEnabled() {
            return true;
        }
    }
}

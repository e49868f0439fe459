/*
 * Hilt modules that register VoiceMailListViewModel with Hilt's view model map. The binding
 * module, installed in the view model component, binds the view model into the map under a lazy
 * class key. The enabled module, installed in the activity retained component, adds the same key
 * to the key set with the value true, so Hilt treats the view model as available.
 */
package app.voicemail.ui;

import androidx.lifecycle.ViewModel;

import dagger.hilt.InstallIn;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.voice_mail.list.VoiceMailListViewModel;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

import dagger.hilt.codegen.OriginatingElement;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

@OriginatingElement(topLevelClass = VoiceMailListViewModel.class)
public final class VoiceMailModule {
    @Module
    @InstallIn(ViewModelComponent.class)
    public abstract static class ViewModelBindingModule {
        @Binds
        @HiltViewModelMap
        @IntoMap
        @LazyClassKey(VoiceMailListViewModel.class)
        public abstract ViewModel bindViewModel(VoiceMailListViewModel vm);
    }

    @Module
    @InstallIn(ActivityRetainedComponent.class)
    public static final class EnabledModule {
        @HiltViewModelMap.KeySet
        @IntoMap
        @Provides
        @LazyClassKey(VoiceMailListViewModel.class)
        public static boolean provideIsEnabled() {
            return true;
        }
    }
}

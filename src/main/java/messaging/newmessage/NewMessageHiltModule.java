/*
 * Registers NewMessageViewModel with Hilt in two halves. A ViewModelComponent module binds the
 * class into the Hilt view-model map under a lazy class key, and an ActivityRetainedComponent
 * module puts true into the matching key set. The outer class only carries the originating-element
 * annotation.
 */
package messaging.newmessage;

import androidx.lifecycle.ViewModel;

import dagger.hilt.InstallIn;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_message.NewMessageViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

import dagger.Module;
import dagger.Provides;

@dagger.hilt.codegen.OriginatingElement(topLevelClass = NewMessageViewModel.class)
public final class NewMessageHiltModule {

    @Module
    @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
    public abstract static class NewMessageViewModelModule {
        @IntoMap
        @LazyClassKey(NewMessageViewModel.class)
        @dagger.Binds
        @HiltViewModelMap
        public abstract ViewModel provideViewModel(NewMessageViewModel newMessageViewModel);
    }

    @Module
    @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
    public static final class NewMessageKeyModule {
        /**
         * The returned true is the key-set value stored under NewMessageViewModel's class key.
         */
        @IntoMap
        @LazyClassKey(NewMessageViewModel.class)
        @Provides
        @HiltViewModelMap.KeySet
        public static boolean provideEnabled() {
            return true;
        }
    }
}

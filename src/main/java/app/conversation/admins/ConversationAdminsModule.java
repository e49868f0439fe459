/*
 * Registers EditConversationAdminsViewModel for injected view-model creation. It does this with
 * two modules, both keyed lazily by that class.
 */
package app.conversation.admins;

import androidx.lifecycle.ViewModel;

import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.multibindings.LazyClassKey;
import dagger.multibindings.IntoMap;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.conversation_admins.EditConversationAdminsViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

@OriginatingElement(topLevelClass = EditConversationAdminsViewModel.class)
public final class ConversationAdminsModule {
  /**
   * Installed in the view-model component, this binds the concrete view model into the ViewModel
   * map under its class key, so the wrapped factory can build it.
   */
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class ViewModelBindingModule {
    @IntoMap
    @LazyClassKey(EditConversationAdminsViewModel.class)
    @Binds
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(EditConversationAdminsViewModel vm);
  }

  /**
   * Installed in the activity-retained component, this adds the class to the key set that marks
   * which view models are built by injection.
   */
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class ViewModelFlagModule {
    @IntoMap
    @LazyClassKey(EditConversationAdminsViewModel.class)
    @Provides
    @HiltViewModelMap.KeySet
    public static boolean provideIsEnabled() {
      // The key-set entry only needs to exist under this class key; its value is always true.
      return true;
    }
  }
}

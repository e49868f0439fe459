/*
 * Registers MessagingTemplateListViewModel with Hilt in two maps keyed lazily by its class.
 * ViewModelFlagModule, in the activity-retained component, adds true to the KeySet map that marks
 * the class as a Hilt view model. ViewModelBindingModule, in the view model component, binds the
 * class as a ViewModel in HiltViewModelMap, so Hilt's factory can build it with its injected
 * repository.
 */
package app.messaging.template;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(topLevelClass = MessagingTemplateListViewModel.class)
public final class MessagingTemplateViewModelModule {

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class ViewModelFlagModule {
    @IntoMap
    @LazyClassKey(MessagingTemplateListViewModel.class)
    @Provides
    @HiltViewModelMap.KeySet
    public static boolean isEnabled() {
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class ViewModelBindingModule {
    @IntoMap
    @LazyClassKey(MessagingTemplateListViewModel.class)
    @Binds
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(MessagingTemplateListViewModel viewModel);
  }
}

/*
 * Registers MessagingTemplateDetailsViewModel with Hilt through two map entries keyed by its
 * class. A KeySet entry in the activity-retained component marks the class as a Hilt view model. A
 * binding in the view model component maps the same key to the instance Dagger builds.
 */
package hilt.generated;

import androidx.lifecycle.ViewModel;

import dagger.hilt.InstallIn;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.messaging_template.details.MessagingTemplateDetailsViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

import dagger.Module;
import dagger.Provides;

@dagger.hilt.codegen.OriginatingElement(topLevelClass = MessagingTemplateDetailsViewModel.class)
public final class ViewModelModule {
  @Module
  @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class ViewModelFlagModule {
    /**
     * The true value carries no data; the map entry itself is what lists the class.
     */
    @IntoMap
    @LazyClassKey(MessagingTemplateDetailsViewModel.class)
    @Provides
    @HiltViewModelMap.KeySet
    public static boolean provideEnabled() {
      return true;
    }
  }

  @Module
  @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public static abstract class ViewModelBindingModule {
    /**
     * Exposes the view model under the ViewModel type, so a lookup by class key can return it.
     */
    @IntoMap
    @LazyClassKey(MessagingTemplateDetailsViewModel.class)
    @dagger.Binds
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(MessagingTemplateDetailsViewModel viewModel);
  }
}

/*
 * Registers PersonProfileViewModel with Hilt's view model machinery through two nested modules.
 * One puts the class key, mapped to true, into the key set in ActivityRetainedComponent. The other
 * binds the view model into the ViewModel map in ViewModelComponent.
 */
package personprofile.di;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

import dagger.hilt.codegen.OriginatingElement;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.person_profile.PersonProfileViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.hilt.InstallIn;

import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;

@OriginatingElement(
    topLevelClass = PersonProfileViewModel.class
)
public final class PersonProfileModule {


  @Module
  @InstallIn(
      ActivityRetainedComponent.class
  )
  public static final class ViewModelBindingModule {
    @IntoMap
    @LazyClassKey(PersonProfileViewModel.class)
    @Provides
    @HiltViewModelMap.KeySet
    public static boolean provideEnabled() {
      // The value is always true; the entry's class key is what records the view model.
      return true;
    }
  }
  @Module
  @InstallIn(
      ViewModelComponent.class
  )
  public abstract static class EnabledFlagModule {

    @IntoMap
    @LazyClassKey(PersonProfileViewModel.class)
    @Binds
    @HiltViewModelMap
    public abstract ViewModel bindFactory(PersonProfileViewModel profileUiMapper);
  }



}

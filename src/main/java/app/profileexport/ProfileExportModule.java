/*
 * Registers ProfileExportViewModel with Hilt's view model support in two maps, each keyed lazily
 * by the view model class. The view model component binds the key to the view model instance, and
 * the activity retained component adds true to the key set.
 */
package app.profileexport;

import androidx.lifecycle.ViewModel;

import dagger.hilt.InstallIn;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.qr.profile_export.ProfileExportViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

import dagger.Module;

@dagger.hilt.codegen.OriginatingElement(
    topLevelClass = com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.qr.profile_export.ProfileExportViewModel.class
)
public final class ProfileExportModule {
  @Module
  @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public static abstract class ProfileExportViewModelModule {
    public ProfileExportViewModelModule() {
    }

    @IntoMap
    @LazyClassKey(com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.qr.profile_export.ProfileExportViewModel.class)
    @dagger.Binds
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(ProfileExportViewModel instance);
  }

  @Module
  @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class ProfileExportFlagModule {
    public ProfileExportFlagModule() {
    }

    /**
     * The value is always true; KeySetProvider, under the same key set qualifier, returns the same
     * constant.
     */
    @IntoMap
    @LazyClassKey(com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.qr.profile_export.ProfileExportViewModel.class)
    @dagger.Provides
    @HiltViewModelMap.KeySet
    public static boolean provideFlag() {
      boolean ret = true;
      return ret;
    }
  }
}

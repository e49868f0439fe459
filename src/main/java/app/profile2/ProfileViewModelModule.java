/*
 * Registers MyProfileViewModel with Hilt's view model lookup through two nested modules, both
 * keyed on that class.
 */
package app.profile2;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.InstallIn;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.my_profile.MyProfileViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

@OriginatingElement(topLevelClass = MyProfileViewModel.class)
public final class ProfileViewModelModule {

    @Module
    @InstallIn(ActivityRetainedComponent.class)
    public static final class ProfileFlagModule {
        @IntoMap
        @LazyClassKey(MyProfileViewModel.class)
        @Provides
        @HiltViewModelMap.KeySet
        public static boolean provideFlag() {
            return true;
        }
    }

    @Module
    @InstallIn(ViewModelComponent.class)
    public static abstract class ProfileBindingModule {
        @IntoMap
        @LazyClassKey(MyProfileViewModel.class)
        @Binds
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(MyProfileViewModel profileViewModel);
    }
}

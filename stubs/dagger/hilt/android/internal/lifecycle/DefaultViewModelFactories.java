// Stand-in for Hilt's DefaultViewModelFactories: the default ViewModelProvider.Factory of Hilt activities and fragments.
package dagger.hilt.android.internal.lifecycle;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.internal.Preconditions;
import java.util.Map;

public final class DefaultViewModelFactories {
  private DefaultViewModelFactories() {
  }

  /** The factory for an activity: Hilt view models from its component, the rest from delegateFactory. */
  public static ViewModelProvider.Factory getActivityFactory(ComponentActivity activity,
      ViewModelProvider.Factory delegateFactory) {
    return EntryPoints.get(activity, ActivityEntryPoint.class).getInternalFactoryFactory()
        .getHiltViewModelFactory(delegateFactory);
  }

  /** The factory for a fragment: Hilt view models from its component, the rest from delegateFactory. */
  public static ViewModelProvider.Factory getFragmentFactory(Fragment fragment,
      ViewModelProvider.Factory delegateFactory) {
    return EntryPoints.get(fragment, FragmentEntryPoint.class).getInternalFactoryFactory()
        .getHiltViewModelFactory(delegateFactory);
  }

  /** Holds the activity's view model keys and the ViewModelComponent builder. */
  public static final class InternalFactoryFactory {
    private final Map<Class<?>, Boolean> keySet;
    private final ViewModelComponentBuilder viewModelComponentBuilder;

    InternalFactoryFactory(Map<Class<?>, Boolean> keySet,
        ViewModelComponentBuilder viewModelComponentBuilder) {
      this.keySet = keySet;
      this.viewModelComponentBuilder = viewModelComponentBuilder;
    }

    ViewModelProvider.Factory getHiltViewModelFactory(ViewModelProvider.Factory delegateFactory) {
      return new HiltViewModelFactory(keySet, Preconditions.checkNotNull(delegateFactory),
          viewModelComponentBuilder);
    }
  }

  /** Entry point on the ActivityComponent. */
  public interface ActivityEntryPoint {
    InternalFactoryFactory getInternalFactoryFactory();
  }

  /** Entry point on the FragmentComponent. */
  public interface FragmentEntryPoint {
    InternalFactoryFactory getInternalFactoryFactory();
  }
}

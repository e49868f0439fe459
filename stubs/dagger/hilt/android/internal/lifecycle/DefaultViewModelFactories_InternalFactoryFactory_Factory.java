// Stand-in for Hilt's generated DefaultViewModelFactories_InternalFactoryFactory_Factory: creates the InternalFactoryFactory for the generated ActivityComponent.
package dagger.hilt.android.internal.lifecycle;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import java.util.Map;

/**
 * Has only the static newInstance, which calls the constructor with its two arguments.
 */
public final class DefaultViewModelFactories_InternalFactoryFactory_Factory {
  private DefaultViewModelFactories_InternalFactoryFactory_Factory() {
  }

  public static DefaultViewModelFactories.InternalFactoryFactory newInstance(
      Map<Class<?>, Boolean> keySet, ViewModelComponentBuilder viewModelComponentBuilder) {
    return new DefaultViewModelFactories.InternalFactoryFactory(keySet, viewModelComponentBuilder);
  }
}

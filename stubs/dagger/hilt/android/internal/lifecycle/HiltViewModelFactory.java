// Stand-in for Hilt's HiltViewModelFactory: builds @HiltViewModel classes through a new ViewModelComponent and hands every other class to the delegate factory.
package dagger.hilt.android.internal.lifecycle;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;
import dagger.hilt.EntryPoints;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import java.util.Map;
import javax.inject.Provider;

/**
 * Builds a view model class through a new ViewModelComponent only when the class is a key in
 * hiltViewModelKeys; any other class goes to the delegate factory.
 */
public final class HiltViewModelFactory implements ViewModelProvider.Factory {
  private final Map<Class<?>, Boolean> hiltViewModelKeys;
  private final ViewModelProvider.Factory delegateFactory;
  private final ViewModelComponentBuilder viewModelComponentBuilder;

  public HiltViewModelFactory(Map<Class<?>, Boolean> hiltViewModelKeys,
      ViewModelProvider.Factory delegateFactory, ViewModelComponentBuilder viewModelComponentBuilder) {
    this.hiltViewModelKeys = hiltViewModelKeys;
    this.delegateFactory = delegateFactory;
    this.viewModelComponentBuilder = viewModelComponentBuilder;
  }

  @Override
  public <T extends ViewModel> T create(Class<T> modelClass) {
    return create(modelClass, CreationExtras.Empty.INSTANCE);
  }

  @Override
  public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
    if (!hiltViewModelKeys.containsKey(modelClass)) {
      return delegateFactory.create(modelClass, extras);
    }
    RetainedLifecycleImpl lifecycle = new RetainedLifecycleImpl();
    ViewModelComponent component;
    synchronized (viewModelComponentBuilder) {
      // The extras are not read here, and each view model gets a new, empty SavedStateHandle,
      // unlike Hilt, which builds the handle from the creation extras.
      component = viewModelComponentBuilder
          .savedStateHandle(new SavedStateHandle())
          .viewModelLifecycle(lifecycle)
          .build();
    }
    // Only the provider map is consulted; the assisted map is never read.
    Provider<ViewModel> provider =
        EntryPoints.get(component, ViewModelFactoriesEntryPoint.class).getHiltViewModelMap().get(modelClass);
    if (provider == null) {
      throw new IllegalStateException("@HiltViewModel class " + modelClass.getName()
          + " has a key in @HiltViewModelMap.KeySet but no provider in @HiltViewModelMap.");
    }
    ViewModel viewModel = provider.get();
    // The ViewModelLifecycle ends when the ViewModel is cleared.
    viewModel.addCloseable(ViewModelLifecycle.class.getName(), lifecycle::dispatchOnCleared);
    return modelClass.cast(viewModel);
  }

  /** Entry point on the ViewModelComponent. */
  public interface ViewModelFactoriesEntryPoint {
    Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap();

    Map<Class<?>, Object> getHiltViewModelAssistedMap();
  }

  /** Entry point on the ActivityComponent. */
  public interface ActivityCreatorEntryPoint {
    Map<Class<?>, Boolean> getViewModelKeys();

    ViewModelComponentBuilder viewModelComponentBuilder();
  }
}

// Stand-in for Hilt's ActivityRetainedComponentManager: keeps one ActivityRetainedComponent per activity in a retained ViewModel, so it survives configuration changes.
package dagger.hilt.android.internal.managers;

import android.app.Application;
import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;
import dagger.hilt.EntryPoints;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public final class ActivityRetainedComponentManager
    implements GeneratedComponentManager<ActivityRetainedComponent> {
  private final ComponentActivity activity;
  private final Object componentLock = new Object();
  private volatile ActivityRetainedComponentViewModel holder;

  public ActivityRetainedComponentManager(ComponentActivity activity) {
    this.activity = activity;
  }

  @Override
  public ActivityRetainedComponent generatedComponent() {
    return holder().component;
  }

  public SavedStateHandleHolder getSavedStateHandleHolder() {
    return holder().savedStateHandleHolder;
  }

  private ActivityRetainedComponentViewModel holder() {
    if (holder == null) {
      synchronized (componentLock) {
        if (holder == null) {
          holder = new ViewModelProvider(activity, new RetainedComponentFactory(activity.getApplication()))
              .get(ActivityRetainedComponentViewModel.class);
        }
      }
    }
    return holder;
  }

  /** Builds the retained component from the application's component. */
  private static final class RetainedComponentFactory implements ViewModelProvider.Factory {
    private final Application application;

    RetainedComponentFactory(Application application) {
      this.application = application;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
      Preconditions.checkState(application instanceof GeneratedComponentManager,
          "A Hilt activity needs an application that holds a Hilt component, found %s.",
          application == null ? null : application.getClass());
      SavedStateHandleHolder savedStateHandleHolder = new SavedStateHandleHolder(extras);
      ActivityRetainedComponent component =
          EntryPoints.get(application, ActivityRetainedComponentBuilderEntryPoint.class)
              .retainedComponentBuilder()
              .savedStateHandleHolder(savedStateHandleHolder)
              .build();
      return modelClass.cast(new ActivityRetainedComponentViewModel(component, savedStateHandleHolder));
    }
  }

  /** The retained ViewModel that holds the component; clearing it clears the retained lifecycle. */
  public static final class ActivityRetainedComponentViewModel extends ViewModel {
    final ActivityRetainedComponent component;
    final SavedStateHandleHolder savedStateHandleHolder;

    ActivityRetainedComponentViewModel(ActivityRetainedComponent component,
        SavedStateHandleHolder savedStateHandleHolder) {
      this.component = component;
      this.savedStateHandleHolder = savedStateHandleHolder;
    }

    @Override
    protected void onCleared() {
      super.onCleared();
      ActivityRetainedLifecycle lifecycle =
          EntryPoints.get(component, ActivityRetainedLifecycleEntryPoint.class).getActivityRetainedLifecycle();
      ((RetainedLifecycleImpl) lifecycle).dispatchOnCleared();
      savedStateHandleHolder.clear();
    }
  }

  /** Entry point on the SingletonComponent. */
  public interface ActivityRetainedComponentBuilderEntryPoint {
    ActivityRetainedComponentBuilder retainedComponentBuilder();
  }

  /** Entry point on the ActivityRetainedComponent. */
  public interface ActivityRetainedLifecycleEntryPoint {
    ActivityRetainedLifecycle getActivityRetainedLifecycle();
  }
}

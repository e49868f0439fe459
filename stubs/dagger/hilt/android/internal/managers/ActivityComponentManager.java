// Stand-in for Hilt's ActivityComponentManager: creates an activity's ActivityComponent, once, under the activity's retained component.
package dagger.hilt.android.internal.managers;

import android.app.Activity;
import androidx.activity.ComponentActivity;
import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public class ActivityComponentManager implements GeneratedComponentManager<Object> {
  private final Activity activity;
  private final ActivityRetainedComponentManager activityRetainedComponentManager;
  private final Object componentLock = new Object();
  private volatile Object component;

  public ActivityComponentManager(Activity activity) {
    this.activity = activity;
    this.activityRetainedComponentManager =
        new ActivityRetainedComponentManager((ComponentActivity) activity);
  }

  @Override
  public Object generatedComponent() {
    if (component == null) {
      synchronized (componentLock) {
        if (component == null) {
          component = createComponent();
        }
      }
    }
    return component;
  }

  public final SavedStateHandleHolder getSavedStateHandleHolder() {
    return activityRetainedComponentManager.getSavedStateHandleHolder();
  }

  private Object createComponent() {
    Preconditions.checkState(activity.getApplication() instanceof GeneratedComponentManager,
        "Hilt activity %s needs an application that holds a Hilt component, found %s.",
        activity.getClass(),
        activity.getApplication() == null ? null : activity.getApplication().getClass());
    return EntryPoints.get(activityRetainedComponentManager, ActivityComponentBuilderEntryPoint.class)
        .activityComponentBuilder()
        .activity(activity)
        .build();
  }

  /** Entry point on the ActivityRetainedComponent. */
  public interface ActivityComponentBuilderEntryPoint {
    ActivityComponentBuilder activityComponentBuilder();
  }
}

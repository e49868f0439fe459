// Stand-in for Hilt's FragmentComponentManager: creates a fragment's FragmentComponent, once, from its host activity's component.
package dagger.hilt.android.internal.managers;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import androidx.fragment.app.Fragment;
import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public class FragmentComponentManager implements GeneratedComponentManager<Object> {
  private final Fragment fragment;
  private final Object componentLock = new Object();
  private volatile Object component;

  public FragmentComponentManager(Fragment fragment) {
    this.fragment = fragment;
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

  private Object createComponent() {
    Activity host = fragment.getActivity();
    Preconditions.checkNotNull(host, "A Hilt fragment must be attached before its component is created.");
    Preconditions.checkState(host instanceof GeneratedComponentManager,
        "Hilt fragment %s must be attached to a Hilt activity, found %s.",
        fragment.getClass(), host.getClass());
    return EntryPoints.get(host, FragmentComponentBuilderEntryPoint.class)
        .fragmentComponentBuilder()
        .fragment(fragment)
        .build();
  }

  /** The activity under the given context's chain of ContextWrappers, or the innermost context. */
  public static final Context findActivity(Context context) {
    while (context instanceof ContextWrapper && !(context instanceof Activity)) {
      context = ((ContextWrapper) context).getBaseContext();
    }
    return context;
  }

  /** Entry point on the ActivityComponent. */
  public interface FragmentComponentBuilderEntryPoint {
    FragmentComponentBuilder fragmentComponentBuilder();
  }
}

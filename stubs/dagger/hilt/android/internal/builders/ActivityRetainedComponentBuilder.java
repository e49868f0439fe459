// Stand-in for Hilt's ActivityRetainedComponentBuilder: the builder interface of the ActivityRetainedComponent, implemented by the generated component code.
package dagger.hilt.android.internal.builders;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.components.ActivityRetainedComponent;

public interface ActivityRetainedComponentBuilder {
  ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder);

  ActivityRetainedComponent build();
}

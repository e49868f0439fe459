// Stand-in for Hilt's ActivityComponentBuilder: the builder interface of the ActivityComponent, implemented by the generated component code.
package dagger.hilt.android.internal.builders;

import android.app.Activity;
import dagger.hilt.android.components.ActivityComponent;

public interface ActivityComponentBuilder {
  ActivityComponentBuilder activity(Activity activity);

  ActivityComponent build();
}

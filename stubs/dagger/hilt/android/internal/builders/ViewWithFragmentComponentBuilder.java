// Stand-in for Hilt's ViewWithFragmentComponentBuilder: the builder interface of the ViewWithFragmentComponent, implemented by the generated component code.
package dagger.hilt.android.internal.builders;

import android.view.View;
import dagger.hilt.android.components.ViewWithFragmentComponent;

public interface ViewWithFragmentComponentBuilder {
  ViewWithFragmentComponentBuilder view(View view);

  ViewWithFragmentComponent build();
}

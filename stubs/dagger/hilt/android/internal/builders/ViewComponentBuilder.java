// Stand-in for Hilt's ViewComponentBuilder: the builder interface of the ViewComponent, implemented by the generated component code.
package dagger.hilt.android.internal.builders;

import android.view.View;
import dagger.hilt.android.components.ViewComponent;

public interface ViewComponentBuilder {
  ViewComponentBuilder view(View view);

  ViewComponent build();
}

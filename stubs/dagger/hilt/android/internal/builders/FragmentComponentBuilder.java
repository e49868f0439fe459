// Stand-in for Hilt's FragmentComponentBuilder: the builder interface of the FragmentComponent, implemented by the generated component code.
package dagger.hilt.android.internal.builders;

import androidx.fragment.app.Fragment;
import dagger.hilt.android.components.FragmentComponent;

public interface FragmentComponentBuilder {
  FragmentComponentBuilder fragment(Fragment fragment);

  FragmentComponent build();
}

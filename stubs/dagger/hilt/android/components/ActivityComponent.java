// Stand-in for Hilt's ActivityComponent: the standard Hilt component interface, child of ActivityRetainedComponent.
package dagger.hilt.android.components;

import dagger.hilt.DefineComponent;
import dagger.hilt.android.scopes.ActivityScoped;

@ActivityScoped
@DefineComponent(parent = ActivityRetainedComponent.class)
public interface ActivityComponent {
}

// Stand-in for Hilt's generated marker _dagger_hilt_android_components_ActivityComponent: names the ActivityComponent for the component tree.
package dagger.hilt.processor.internal.definecomponent.codegen;

import dagger.hilt.internal.definecomponent.DefineComponentClasses;

@DefineComponentClasses(component = "dagger.hilt.android.components.ActivityComponent")
public final class _dagger_hilt_android_components_ActivityComponent {
}

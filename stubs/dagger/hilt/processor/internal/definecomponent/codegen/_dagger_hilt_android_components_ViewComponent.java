// Stand-in for Hilt's generated marker _dagger_hilt_android_components_ViewComponent: names the ViewComponent for the component tree.
package dagger.hilt.processor.internal.definecomponent.codegen;

import dagger.hilt.internal.definecomponent.DefineComponentClasses;

@DefineComponentClasses(component = "dagger.hilt.android.components.ViewComponent")
public final class _dagger_hilt_android_components_ViewComponent {
}

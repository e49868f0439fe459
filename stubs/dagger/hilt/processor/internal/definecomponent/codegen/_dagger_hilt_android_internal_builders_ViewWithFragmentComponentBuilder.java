// Stand-in for Hilt's generated marker _dagger_hilt_android_internal_builders_ViewWithFragmentComponentBuilder: names the ViewWithFragmentComponentBuilder for the component tree.
package dagger.hilt.processor.internal.definecomponent.codegen;

import dagger.hilt.internal.definecomponent.DefineComponentClasses;

@DefineComponentClasses(builder = "dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder")
public final class _dagger_hilt_android_internal_builders_ViewWithFragmentComponentBuilder {
}

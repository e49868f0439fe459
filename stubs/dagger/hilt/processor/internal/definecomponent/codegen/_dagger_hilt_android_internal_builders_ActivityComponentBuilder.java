// Stand-in for Hilt's generated marker _dagger_hilt_android_internal_builders_ActivityComponentBuilder: names the ActivityComponentBuilder for the component tree.
package dagger.hilt.processor.internal.definecomponent.codegen;

import dagger.hilt.internal.definecomponent.DefineComponentClasses;

@DefineComponentClasses(builder = "dagger.hilt.android.internal.builders.ActivityComponentBuilder")
public final class _dagger_hilt_android_internal_builders_ActivityComponentBuilder {
}

// Stand-in for Hilt's generated marker _dagger_hilt_android_internal_builders_ServiceComponentBuilder: names the ServiceComponentBuilder for the component tree.
package dagger.hilt.processor.internal.definecomponent.codegen;

import dagger.hilt.internal.definecomponent.DefineComponentClasses;

@DefineComponentClasses(builder = "dagger.hilt.android.internal.builders.ServiceComponentBuilder")
public final class _dagger_hilt_android_internal_builders_ServiceComponentBuilder {
}

/*
 * Hilt entry point installed in the fragment component, exposing an inject method for
 * VCardDataSelectorBottomDialog; HiltBaseFragment casts its component to this type.
 */
package app.injection;

import dagger.hilt.InstallIn;

import dagger.hilt.android.components.FragmentComponent;

@InstallIn(FragmentComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = VCardDataSelectorBottomDialog.class)
@dagger.hilt.internal.GeneratedEntryPoint
public interface SettingsFragmentInjector {
    void inject(VCardDataSelectorBottomDialog contextSupplier);
}

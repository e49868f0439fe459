package app.injection;

import b10.e_2;

import d10.c_2;

@dagger.hilt.InstallIn(c_2.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = VCardDataSelectorBottomDialog.class)
@dagger.hilt.internal.GeneratedEntryPoint
public interface SettingsFragmentInjector {
    void inject(VCardDataSelectorBottomDialog contextSupplier);
}

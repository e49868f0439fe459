package app.injection;

import dagger.hilt.InstallIn;

import d10.c_2;

@InstallIn(c_2.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = VCardDataSelectorBottomDialog.class)
@dagger.hilt.internal.GeneratedEntryPoint
public interface SettingsFragmentInjector {
    void inject(VCardDataSelectorBottomDialog contextSupplier);
}

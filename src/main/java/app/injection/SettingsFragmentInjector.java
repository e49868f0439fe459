package app.injection;

import b10.e_2;

import d10.c_2;

@e_2(c_2.class)
@q10.a_2(topLevelClass = ContextSupplier.class)
@s10.e_2
public interface SettingsFragmentInjector {
    void inject(ContextSupplier contextSupplier);
}

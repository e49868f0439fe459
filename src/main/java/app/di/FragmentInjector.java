package app.di;

import dagger.hilt.InstallIn;

import d10.c_2;

@InstallIn(c_2.class)
@dagger.hilt.codegen.OriginatingElement(
    topLevelClass = ConversationFragment.class
)
@dagger.hilt.internal.GeneratedEntryPoint
public interface FragmentInjector {
    void inject(ConversationFragment fragment);
}

package app.di;

import b10.e_2;

import d10.c_2;

@e_2(c_2.class)
@q10.a_2(
    topLevelClass = ConversationFragment.class
)
@s10.e_2
public interface FragmentInjector {
    void inject(ConversationFragment fragment);
}

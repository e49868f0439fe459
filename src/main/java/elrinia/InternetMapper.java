package elrinia;

import t30.l_2;

public final class InternetMapper implements l_2 {

    public InternetMapper() {
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast without a check, so any other type throws ClassCastException.
        return ListContactFoldersResponse.Companion.configureJson((k50.g_2) obj);
    }

    public InternetMapper(int i) {
    }
}

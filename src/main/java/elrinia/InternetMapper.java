package elrinia;

import kotlin.jvm.functions.Function1;

public final class InternetMapper implements Function1 {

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

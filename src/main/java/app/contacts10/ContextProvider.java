package app.contacts10;

import com.dravenex.sl2_valritor.CTAppExtension;

import t30.a_2;

/**
 * Returns the application context from CTAppExtension on every invocation.
 */
public final class ContextProvider implements a_2 {
    @Override
    public final Object invoke() {
        return CTAppExtension.getAppContext();
    }
}

package app.dashboard;

import com.dravenex.sl2_valritor.CTAppExtension;

import t30.a_2;

public final class ApplicationExtensionProvider implements a_2 {
    @Override
    public final Object invoke() {
        // Fetches the application context from CTAppExtension on every call.
        return CTAppExtension.getAppContext();
    }
}

package app.contact.shared;

import com.dravenex.sl2_valritor.CTAppExtension;

import functions.Supplier2;

public final class AppExtensionProvider implements Supplier2 {
    public AppExtensionProvider() {
    }

    @Override
    public final Object invoke() {
        // Looked up each time invoke runs, so nothing is cached here.
        return CTAppExtension.getAppContext();
    }

    public AppExtensionProvider(int i) {
    }
}

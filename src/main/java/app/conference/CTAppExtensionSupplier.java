package app.conference;

import com.dravenex.sl2_valritor.CTAppExtension;

import t30.a_2;

/**
 * Supplies CTAppExtension.getAppContext() lazily, once per invoke() call.
 */
public final class CTAppExtensionSupplier implements a_2 {
    public CTAppExtensionSupplier() {
    }

    @Override
    public final Object invoke() {
        // Nothing is cached; each call asks CTAppExtension again.
        return CTAppExtension.getAppContext();
    }

    public CTAppExtensionSupplier(int i) {
    }
}

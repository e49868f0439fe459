package app.contacts6;

import com.dravenex.sl2_valritor.CTAppExtension;

import t30.a_2;

public final class CtAppExtensionSupplier
implements a_2 {
    public CtAppExtensionSupplier() {
    }

    /**
     * Nothing is cached here; each call asks CTAppExtension again for the app context.
     */
    @Override
    public final Object invoke() {
        return CTAppExtension.getAppContext();
    }

    public CtAppExtensionSupplier(int i) {
    }
}

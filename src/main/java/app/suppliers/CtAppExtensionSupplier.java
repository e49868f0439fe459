package app.suppliers;

import com.dravenex.sl2_valritor.CTAppExtension;

import app.functions.Supplier2;

/**
 * Each call to invoke reads the context from CTAppExtension again; nothing is cached here.
 */
public final class CtAppExtensionSupplier implements Supplier2 {
    public CtAppExtensionSupplier() {}

    @Override
    public final Object invoke() {
        return CTAppExtension.getAppContext();
    }

    /**
     * The int argument is ignored, so this acts the same as the no-argument constructor.
     */
    public CtAppExtensionSupplier(int i) {}
}

package avatar;

import com.dravenex.sl2_valritor.CTAppExtension;

import t30.a_2;

/**
 * Supplier that returns the application context on each invoke.
 */
public final class AppContextSupplier implements a_2 {
    public AppContextSupplier() {}

    @Override
    public final Object invoke() {
        return CTAppExtension.getAppContext();
    }

    public AppContextSupplier(int i) {}
}

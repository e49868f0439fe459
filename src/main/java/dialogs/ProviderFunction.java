package dialogs;

import functions.Supplier2;

public final class ProviderFunction implements Supplier2 {
    public ProviderFunction() {}

    /**
     * Each call returns a new FileSources.create() result.
     */
    @Override
    public final Object invoke() {
        return FileSources.create();
    }

    /**
     * The int argument is ignored.
     */
    public ProviderFunction(int i) {}
}

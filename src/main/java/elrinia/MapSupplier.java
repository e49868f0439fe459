package elrinia;

import t30.a_2;

public final class MapSupplier implements a_2 {

    public MapSupplier() {
    }

    @Override
    public final Object invoke() {
        // Every call returns whatever createDefault gives, and nothing is cached here.
        return ListContactFoldersResponse.createDefault();
    }

    public MapSupplier(int i) {
    }
}

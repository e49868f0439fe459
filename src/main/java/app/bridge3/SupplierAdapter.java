package app.bridge3;

public final class SupplierAdapter implements t30.a_2 {

    @Override
    public final Object invoke() {
        // Each invoke calls buildGraphClient again; this class keeps no result.
        return MSGraphHelper.buildGraphClient();
    }

}

/*
 * Kotlin Function0 returning MSGraphHelper.buildGraphClient() on each invocation.
 */
package app.bridge3;

public final class SupplierAdapter implements kotlin.jvm.functions.Function0 {

    @Override
    public final Object invoke() {
        return MSGraphHelper.buildGraphClient();
    }

}

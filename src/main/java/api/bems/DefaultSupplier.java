/*
 * Kotlin Function0 that returns BEMSListContactsResponse's contact serializer each time it is
 * invoked.
 */
package api.bems;

import kotlin.jvm.functions.Function0;

public final class DefaultSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return BEMSListContactsResponse.contactSerializer();
    }
}

package api.bems;

import t30.a_2;

/**
 * Supplies the contact serializer from BEMSListContactsResponse on each invocation.
 */
public final class DefaultSupplier implements a_2 {
    @Override
    public final Object invoke() {
        return BEMSListContactsResponse.contactSerializer();
    }
}

package api.bems;

import t30.l_2;

/**
 * Casts the single argument to k50.g_2 and returns Companion.configureJson's result.
 */
public final class ResultHandler implements l_2 {
    @Override
    public final Object invoke(Object o) {
        return BEMSListContactsResponse.Companion.configureJson((k50.g_2) o);
    }
}

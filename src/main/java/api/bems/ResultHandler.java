package api.bems;

import kotlin.jvm.functions.Function1;

/**
 * Casts the single argument to a JsonBuilder and applies Companion.configureJson to it.
 */
public final class ResultHandler implements Function1 {
    @Override
    public final Object invoke(Object o) {
        BEMSListContactsResponse.Companion.configureJson((kotlinx.serialization.json.JsonBuilder) o);
        return kotlin.Unit.INSTANCE;
    }
}

/*
 * Casts its argument to a kotlinx JsonBuilder, hands it to
 * ListContactFoldersResponse.Companion.configureJson and returns Unit; the int constructor ignores
 * its argument.
 */
package elrinia;

import kotlin.jvm.functions.Function1;

public final class InternetMapper implements Function1 {

    public InternetMapper() {
    }

    @Override
    public final Object invoke(Object obj) {
        ListContactFoldersResponse.Companion.configureJson((kotlinx.serialization.json.JsonBuilder) obj);
        return kotlin.Unit.INSTANCE;
    }

    public InternetMapper(int i) {
    }
}

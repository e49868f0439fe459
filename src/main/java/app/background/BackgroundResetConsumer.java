/*
 * Adapts BackgroundManager.resetInvalidBackground into a Consumer of map entries for forEach in
 * resetEntries; the int constructor argument is ignored.
 */
package app.background;

import java.util.Map;
import java.util.function.Consumer;

public final class BackgroundResetConsumer implements Consumer {
    public BackgroundResetConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        BackgroundManager.resetInvalidBackground((Map.Entry) obj);
    }

    public BackgroundResetConsumer(int i) {
    }
}

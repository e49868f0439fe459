/*
 * Maps an ActionData item to its content intent, for use as an untyped
 * java.util.function.Function.
 */
package app.notification2;

import java.util.function.Function;

public final class ItemIdExtractor implements Function {
    public ItemIdExtractor() {}

    /**
     * Any item that is not an ActionData throws ClassCastException.
     */
    @Override
    public final Object apply(Object item) {
        return ((ActionData) item).getContentIntent();
    }

    public ItemIdExtractor(int i) {}
}

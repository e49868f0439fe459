/*
 * Function that maps each BackgroundType to its selectable item through
 * BackgroundManager.itemForType; the int constructor argument is ignored.
 */
package app.background;

import java.util.function.Function;

public final class TypeToItemMapper implements Function {
    public TypeToItemMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return BackgroundManager.itemForType((BackgroundType) obj);
    }

    public TypeToItemMapper(int i) {
    }
}

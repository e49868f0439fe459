/*
 * Predicate that casts each item to ActionData and passes it on to
 * NotificationHelper.isPrimaryAction.
 */
package app.notification2;

import java.util.function.Predicate;

public final class ItemPredicateB implements Predicate {
    public ItemPredicateB() {}

    /**
     * Neither constructor keeps any state.
     */
    @Override
    public final boolean test(Object item) {
        return NotificationHelper.isPrimaryAction((ActionData) item);
    }

    public ItemPredicateB(int i) {}
}

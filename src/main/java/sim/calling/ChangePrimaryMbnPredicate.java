/*
 * Tests each value by casting it to ContactNumber and returning CTChangePrimaryMbnScreen.accept's
 * verdict, so it can filter ContactNumber collections; other non-null types throw
 * ClassCastException.
 */
package sim.calling;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.CTChangePrimaryMbnScreen;

import java.util.function.Predicate;

import app.model3.ContactNumber;

// Интерфейс: Predicate
public final class ChangePrimaryMbnPredicate implements Predicate {
    public ChangePrimaryMbnPredicate() {}

    @Override
    public final boolean test(Object value) {
        return CTChangePrimaryMbnScreen.accept((ContactNumber) value);
    }

    public ChangePrimaryMbnPredicate(int i) {}
}

/*
 * Predicate over android.util.Pair that delegates to LorriDexActivity.isSecondTrue. It is paired
 * with PairFlagPredicate, which calls isSecondFalse instead.
 */
package lorridex;

import android.util.Pair;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.profile.conversation.LorriDexActivity;

import java.util.function.Predicate;

public final class PairFilterPredicate implements Predicate {
    public PairFilterPredicate() {
    }

    @Override
    public final boolean test(Object arg1) {
        return LorriDexActivity.isSecondTrue((Pair) arg1);
    }

    public PairFilterPredicate(int i) {
    }
}

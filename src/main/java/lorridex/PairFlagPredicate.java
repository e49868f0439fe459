/*
 * Predicate over android.util.Pair that delegates to LorriDexActivity.isSecondFalse, while
 * PairFilterPredicate calls isSecondTrue. A non-Pair input throws ClassCastException.
 */
package lorridex;

import android.util.Pair;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.profile.conversation.LorriDexActivity;

import java.util.function.Predicate;

public final class PairFlagPredicate implements Predicate {
    public PairFlagPredicate() {
    }

    @Override
    public final boolean test(Object arg1) {
        return LorriDexActivity.isSecondFalse((Pair) arg1);
    }

    public PairFlagPredicate(int i) {
    }
}

/*
 * Function over android.util.Pair that returns LorriDexActivity.toFirstLongValue for the pair.
 * PairNameFunction differs only in calling toFirstLong.
 */
package lorridex;

import android.util.Pair;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.profile.conversation.LorriDexActivity;

import java.util.function.Function;

public final class PairKeyFunction implements Function {
    public PairKeyFunction() {
    }

    @Override
    public final Object apply(Object arg1) {
        return LorriDexActivity.toFirstLongValue((Pair) arg1);
    }

    public PairKeyFunction(int i) {
    }
}

/*
 * Function over android.util.Pair that returns LorriDexActivity.toFirstLong for the pair after
 * casting the input. PairKeyFunction calls toFirstLongValue instead.
 */
package lorridex;

import android.util.Pair;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.profile.conversation.LorriDexActivity;

import java.util.function.Function;

public final class PairNameFunction implements Function {
    public PairNameFunction() {
    }

    @Override
    public final Object apply(Object arg1) {
        return LorriDexActivity.toFirstLong((Pair) arg1);
    }

    public PairNameFunction(int i) {
    }
}

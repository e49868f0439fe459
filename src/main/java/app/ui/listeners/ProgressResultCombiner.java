/*
 * Two-argument function that casts its inputs to ProgressObserver.ProgressState and Contact2 and
 * returns ProgressObserver.combineResults for them; an argument of another type throws
 * ClassCastException.
 */
package app.ui.listeners;

import app.model3.Contact2;

import kotlin.jvm.functions.Function2;

public final class ProgressResultCombiner implements Function2 {
    public ProgressResultCombiner() {}

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ProgressObserver.combineResults((ProgressObserver.ProgressState) obj, (Contact2) obj2);
    }

    public ProgressResultCombiner(int i) {}
}

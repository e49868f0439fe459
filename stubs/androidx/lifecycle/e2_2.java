// Stand-in for the obfuscated name e2_2 that some callers give androidx.lifecycle's Transformations: f is distinctUntilChanged, h is map.
package androidx.lifecycle;

import kotlin.jvm.functions.Function1;

import java.util.Objects;

public final class e2_2 {
    private e2_2() {
    }

    private abstract static class Derived<X, Y> extends d1_2<Y> implements Observer<X> {
        private final LiveData<X> source;

        Derived(LiveData<X> source) {
            this.source = source;
        }

        @Override
        protected void onActive() {
            source.observeForever(this);
        }

        @Override
        protected void onInactive() {
            source.removeObserver(this);
        }
    }

    /** distinctUntilChanged: follows the source, skipping values equal to the last one. */
    public static <X> LiveData<X> f(LiveData<X> source) {
        return new Derived<X, X>(source) {
            private boolean first = true;

            @Override
            public void onChanged(X value) {
                if (first || !Objects.equals(getValue(), value)) {
                    first = false;
                    setValue(value);
                }
            }
        };
    }

    /** map: follows the source through the given function. */
    public static <X, Y> LiveData<Y> h(LiveData<X> source, final Function1<X, Y> transform) {
        return new Derived<X, Y>(source) {
            @Override
            public void onChanged(X value) {
                setValue(transform.invoke(value));
            }
        };
    }
}

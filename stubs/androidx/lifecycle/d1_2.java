// Stand-in for the obfuscated name d1_2 that some callers give androidx.lifecycle's MutableLiveData; o(value) sets it from any thread.
package androidx.lifecycle;

public class d1_2<T> extends MutableLiveData<T> {
    public d1_2() {
        super();
    }

    /** The int is the default-arguments mask of the Kotlin constructor; the value is always given here. */
    public d1_2(T value, int defaultsMask) {
        super(value);
    }

    /** Sets the value at once on the main thread, otherwise posts it there. */
    public void o(T value) {
        r(value);
    }
}

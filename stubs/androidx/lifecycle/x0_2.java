// Stand-in for the obfuscated name x0_2 that some callers give androidx.lifecycle's LiveData: the observable view that LiveData implements.
package androidx.lifecycle;

public abstract class x0_2<T> {
    public abstract void observe(LifecycleOwner owner, Observer<? super T> observer);

    public abstract void observeForever(Observer<? super T> observer);

    public abstract void removeObserver(Observer<? super T> observer);

    public abstract T getValue();
}

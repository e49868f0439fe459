// Stand-in for androidx.lifecycle's Observer: receives LiveData changes.
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T value);
}

/*
 * Overrides set, setException and setFuture of AbstractResultFuture as public methods that only
 * delegate to the superclass. create is a static factory, and use is restricted to the library
 * group.
 */
package app.cache;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import com.google.common.util.concurrent.ListenableFuture;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class ResultFuture<V> extends AbstractResultFuture<V> {
    public ResultFuture() { }

    public static <V> ResultFuture<V> create() {
        return new ResultFuture<>();
    }

    @Override
    public boolean set(@Nullable V value) {
        return super.set(value);
    }

    @Override
    public boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }

    @Override
    public boolean setFuture(ListenableFuture<? extends V> future) {
        return super.setFuture(future);
    }
}

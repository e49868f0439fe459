/*
 * Receives one result, which may be null, from an asynchronous load request.
 */
package app.data2;

import androidx.annotation.Nullable;

public interface ResultCallback<T> {
    void onResult(@Nullable T result);
}

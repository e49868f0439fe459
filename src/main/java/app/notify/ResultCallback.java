package app.notify;

import j.o0_2;
import androidx.annotation.Nullable;

// Callback with the status of an operation and optional result data
public interface ResultCallback<T> {
    // Delivers the outcome of the operation
    void onResult(@o0_2 SyncResult result, @Nullable T value);
}

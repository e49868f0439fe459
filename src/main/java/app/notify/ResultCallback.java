package app.notify;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

// Callback with the status of an operation and optional result data
public interface ResultCallback<T> {
    // Delivers the outcome of the operation
    void onResult(@NonNull SyncResult result, @Nullable T value);
}

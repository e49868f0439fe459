package app.notify;

import j.o0_2;
import j.q0_2;

// Callback with the status of an operation and optional result data
public interface ResultCallback<T> {
    // Delivers the outcome of the operation
    void onResult(@o0_2 SyncResult result, @q0_2 T value);
}

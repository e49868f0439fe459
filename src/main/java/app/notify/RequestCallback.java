package app.notify;

import app.data2.ResultCallback;

/**
 * Receives the outcome of a server request, as a ResultCallback does.
 */
public interface RequestCallback<T> extends ResultCallback<T> {
}

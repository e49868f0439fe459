package app.notify;

/**
 * Receives the outcome of a server request, as a ResultCallback does: its status and the result.
 */
public interface RequestCallback<T> extends ResultCallback<T> {
}

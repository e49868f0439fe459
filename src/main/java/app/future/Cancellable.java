/*
 * Declares a single no-argument cancel returning a boolean; AbstractFuture implements it.
 */
package app.future;

public interface Cancellable {
    public boolean cancel();
}

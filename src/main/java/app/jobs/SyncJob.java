/*
 * Subclass of j_2 whose two enqueue methods make the same q20.a_2.n call, passing 2 or 1 as the
 * last argument.
 */
package app.jobs;

import q20.j_2;

public class SyncJob extends j_2 {
    @Override
    public void U() {

    }

    public void enqueueHighPriority() {
        q20.a_2.n(null, 1, 2);
    }

    public void enqueueLowPriority() {
        q20.a_2.n(null, 1, 1);
    }
}

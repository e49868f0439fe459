// Stand-in for androidx.work's Operation: the outcome of a WorkManager call, done once the call returns here.
package androidx.work;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class Operation {
    public static final class State {
        public static final class SUCCESS {
            SUCCESS() {
            }
        }

        private State() {
        }
    }

    static final Operation SUCCESS = new Operation();

    private Operation() {
    }

    public ListenableFuture<State.SUCCESS> getResult() {
        return Futures.immediateFuture(new State.SUCCESS());
    }
}

/*
 * Hands out int IDs from one process-wide counter. getInstance creates the shared instance on
 * first use with double-checked locking on a volatile field, and next returns the current value
 * and then adds one atomically. After creation or reset the first next() gives 2 and the following
 * one gives 3.
 */
package app.notification2;

import java.util.concurrent.atomic.AtomicInteger;

public class IdCounter {
    public static final int INITIAL_VALUE = 2;

    public AtomicInteger counter;

    public IdCounter() {
        this.counter = new AtomicInteger(INITIAL_VALUE);
    }

    public static volatile IdCounter instance;

    public static IdCounter getInstance() {
        IdCounter localInstance = instance;
        if (localInstance == null) {
            synchronized (IdCounter.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new IdCounter();
                }
            }
        }

        return localInstance;
    }

    public int next() {
        return counter.getAndIncrement();
    }

    public void reset() {
        this.counter.set(INITIAL_VALUE);
    }
}

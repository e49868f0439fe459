/*
 * Contract for named objects that report a timeout in milliseconds.
 */
package app.errors3;

import java.util.concurrent.TimeUnit;

public interface Expirable {
    /**
     * One hour converted through TimeUnit, that is 3,600,000 milliseconds.
     */
    long HOUR_MILLIS = TimeUnit.HOURS.toMillis(1);
    long getTimeoutMillis();
    String getName();
}

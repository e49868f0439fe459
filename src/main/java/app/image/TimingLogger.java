/*
 * Measures the wall-clock milliseconds between startTimer and logElapsed for the same name. It
 * uses one lazily created shared instance whose map holds each start time until it is logged.
 */
package app.image;

import app.logging.CategoryLogger;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;

public class TimingLogger {

    public static TimingLogger instance;
    public static String tagPrefix;
    public ConcurrentHashMap<String, Long> timings;

    public TimingLogger() {
        timings = new ConcurrentHashMap<String, Long>();
        tagPrefix = "@TIME@ ";
    }

    public static void startTimer(@NonNull String timer) {
        getInstance().timings.put(timer, System.currentTimeMillis());
    }

    public static void logElapsed(@NonNull String timer) {
        Long start = getInstance().timings.get(timer);
        if (start != null) {
            CategoryLogger.debugCategorized(tagPrefix + timer,
                    null, "Time=" + (System.currentTimeMillis() - start));
        }
        // The entry is removed whether or not a start existed, so calling logElapsed again without
        // a new startTimer logs nothing.
        getInstance().timings.remove(timer);
    }

    public static TimingLogger getInstance() {
        if (instance == null) {
            instance = new TimingLogger();
        }

        return instance;
    }
}

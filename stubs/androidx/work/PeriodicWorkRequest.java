// Stand-in for androidx.work's PeriodicWorkRequest: work run again every interval (at least 15 minutes).
package androidx.work;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class PeriodicWorkRequest extends WorkRequest {
    public static final long MIN_PERIODIC_INTERVAL_MILLIS = 15 * 60 * 1000L;

    final long intervalMillis;
    final long flexMillis;

    PeriodicWorkRequest(Builder builder) {
        super(builder.workerClass, builder.constraints, builder.tags);
        this.intervalMillis = builder.intervalMillis;
        this.flexMillis = builder.flexMillis;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public static final class Builder {
        final Class<? extends ListenableWorker> workerClass;
        final long intervalMillis;
        final long flexMillis;
        Constraints constraints = Constraints.NONE;
        final Set<String> tags = new LinkedHashSet<>();

        public Builder(Class<? extends ListenableWorker> workerClass, long repeatInterval, TimeUnit repeatIntervalUnit) {
            this(workerClass, repeatInterval, repeatIntervalUnit, repeatInterval, repeatIntervalUnit);
        }

        public Builder(Class<? extends ListenableWorker> workerClass, long repeatInterval, TimeUnit repeatIntervalUnit,
                long flexInterval, TimeUnit flexIntervalUnit) {
            this.workerClass = workerClass;
            this.intervalMillis = Math.max(repeatIntervalUnit.toMillis(repeatInterval), MIN_PERIODIC_INTERVAL_MILLIS);
            // Flex is only capped at the interval in this stub; the library also raises a flex
            // under five minutes to five minutes.
            this.flexMillis = Math.min(flexIntervalUnit.toMillis(flexInterval), intervalMillis);
            this.tags.add(workerClass.getName());
        }

        public Builder setConstraints(Constraints constraints) {
            this.constraints = constraints;
            return this;
        }

        public Builder addTag(String tag) {
            tags.add(tag);
            return this;
        }

        public PeriodicWorkRequest build() {
            return new PeriodicWorkRequest(this);
        }
    }
}

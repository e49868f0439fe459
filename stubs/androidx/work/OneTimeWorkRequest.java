// Stand-in for androidx.work's OneTimeWorkRequest: work run once, after an optional initial delay.
package androidx.work;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class OneTimeWorkRequest extends WorkRequest {
    final long initialDelayMillis;

    OneTimeWorkRequest(Builder builder) {
        super(builder.workerClass, builder.constraints, builder.tags);
        this.initialDelayMillis = builder.initialDelayMillis;
    }

    public static final class Builder {
        final Class<? extends ListenableWorker> workerClass;
        Constraints constraints = Constraints.NONE;
        long initialDelayMillis;
        final Set<String> tags = new LinkedHashSet<>();

        public Builder(Class<? extends ListenableWorker> workerClass) {
            this.workerClass = workerClass;
            this.tags.add(workerClass.getName());
        }

        public Builder setInitialDelay(long duration, TimeUnit timeUnit) {
            this.initialDelayMillis = timeUnit.toMillis(duration);
            return this;
        }

        public Builder setConstraints(Constraints constraints) {
            this.constraints = constraints;
            return this;
        }

        public Builder addTag(String tag) {
            tags.add(tag);
            return this;
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(this);
        }
    }
}

// Stand-in for androidx.work's WorkRequest: which Worker class to run, with its id, tags and constraints.
package androidx.work;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public abstract class WorkRequest {
    private final UUID id = UUID.randomUUID();
    final Class<? extends ListenableWorker> workerClass;
    final Constraints constraints;
    final Set<String> tags;

    WorkRequest(Class<? extends ListenableWorker> workerClass, Constraints constraints, Set<String> tags) {
        this.workerClass = workerClass;
        this.constraints = constraints;
        this.tags = Collections.unmodifiableSet(new LinkedHashSet<>(tags));
    }

    public UUID getId() {
        return id;
    }

    public Set<String> getTags() {
        return tags;
    }
}

// Stand-in for androidx.work's WorkQuery: which work to list, by unique names and states (an empty list matches all).
package androidx.work;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WorkQuery {
    private final List<String> uniqueWorkNames;
    private final List<WorkInfo.State> states;

    WorkQuery(Builder builder) {
        this.uniqueWorkNames = Collections.unmodifiableList(new ArrayList<>(builder.uniqueWorkNames));
        this.states = Collections.unmodifiableList(new ArrayList<>(builder.states));
    }

    public List<String> getUniqueWorkNames() {
        return uniqueWorkNames;
    }

    boolean matches(String uniqueWorkName, WorkInfo.State state) {
        return (uniqueWorkNames.isEmpty() || uniqueWorkNames.contains(uniqueWorkName))
                && (states.isEmpty() || states.contains(state));
    }

    public static final class Builder {
        final List<String> uniqueWorkNames = new ArrayList<>();
        final List<WorkInfo.State> states = new ArrayList<>();

        private Builder() {
        }

        public static Builder fromUniqueWorkNames(List<String> uniqueWorkNames) {
            Builder builder = new Builder();
            builder.uniqueWorkNames.addAll(uniqueWorkNames);
            return builder;
        }

        public static Builder fromStates(List<WorkInfo.State> states) {
            Builder builder = new Builder();
            builder.states.addAll(states);
            return builder;
        }

        public Builder addStates(List<WorkInfo.State> states) {
            this.states.addAll(states);
            return this;
        }

        /**
         * A builder with no names and no states gives a query that matches all work, unlike the
         * library, whose build throws IllegalArgumentException when nothing is specified.
         */
        public WorkQuery build() {
            return new WorkQuery(this);
        }
    }
}

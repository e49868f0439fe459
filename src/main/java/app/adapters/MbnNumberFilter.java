package app.adapters;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The attributes of a set of metric observations (name to value), fixed when created.
 */
public final class MbnNumberFilter {
    @NonNull
    public final Map<String, Object> attributes;

    public MbnNumberFilter(@NonNull Map<String, Object> attributes) {
        this.attributes = Collections.unmodifiableMap(new HashMap<>(attributes));
    }
}

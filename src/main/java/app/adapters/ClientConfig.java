package app.adapters;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The resource attributes a metrics client reports with every metric (service name, version...).
 */
public final class ClientConfig {
    @NonNull
    public final Map<String, String> resources;

    public ClientConfig(@NonNull Map<String, String> resources) {
        this.resources = Collections.unmodifiableMap(new HashMap<>(resources));
    }
}

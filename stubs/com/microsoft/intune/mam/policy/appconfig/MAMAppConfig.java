// Stand-in for Intune MAM's MAMAppConfig: the app configuration values an administrator set, by key.
package com.microsoft.intune.mam.policy.appconfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MAMAppConfig {
    private final Map<String, List<String>> values;

    public MAMAppConfig(Map<String, List<String>> values) {
        this.values = values;
    }

    /** Every string value set for the key; empty when none is set. */
    public List<String> getAllStringsForKey(String key) {
        List<String> list = values.get(key);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}

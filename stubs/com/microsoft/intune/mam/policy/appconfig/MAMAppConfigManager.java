// Stand-in for Intune MAM's MAMAppConfigManager. No Intune service delivers configuration here, so each
// account's configuration holds no values.
package com.microsoft.intune.mam.policy.appconfig;

import java.util.HashMap;
import java.util.Map;

public final class MAMAppConfigManager {
    private final Map<String, MAMAppConfig> configs = new HashMap<>();

    public synchronized MAMAppConfig getAppConfigForOID(String oid) {
        MAMAppConfig config = configs.get(oid);
        if (config == null) {
            config = new MAMAppConfig(new HashMap<>());
            configs.put(oid, config);
        }
        return config;
    }
}

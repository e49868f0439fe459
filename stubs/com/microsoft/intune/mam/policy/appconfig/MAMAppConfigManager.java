// Stand-in for Intune MAM's MAMAppConfigManager. No Intune service delivers configuration here: an enrolled account's
// configuration holds the values the tenant settings give (com.microsoft.TenantSettings, intune.appconfig.<key>), one
// value per key; an account that is not enrolled has none.
package com.microsoft.intune.mam.policy.appconfig;

import com.microsoft.TenantSettings;
import com.microsoft.intune.mam.client.app.MAMComponents;
import com.microsoft.intune.mam.policy.MAMEnrollmentManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MAMAppConfigManager {
    public MAMAppConfig getAppConfigForOID(String oid) {
        Map<String, List<String>> values = new HashMap<>();
        if (MAMComponents.get(MAMEnrollmentManager.class).getRegisteredAccountStatus(null, oid)
                == MAMEnrollmentManager.Result.ENROLLMENT_SUCCEEDED) {
            for (Map.Entry<String, String> setting : TenantSettings.withPrefix("intune.appconfig.").entrySet()) {
                values.put(setting.getKey(), Collections.singletonList(setting.getValue()));
            }
        }
        return new MAMAppConfig(values);
    }
}

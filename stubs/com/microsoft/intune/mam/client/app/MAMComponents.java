// Stand-in for Intune MAM's MAMComponents: hands out the one instance of each MAM manager.
package com.microsoft.intune.mam.client.app;

import com.microsoft.intune.mam.client.notification.MAMNotificationReceiverRegistry;
import com.microsoft.intune.mam.log.MAMLogHandlerWrapper;
import com.microsoft.intune.mam.policy.MAMComplianceManager;
import com.microsoft.intune.mam.policy.MAMEnrollmentManager;
import com.microsoft.intune.mam.policy.appconfig.MAMAppConfigManager;

import java.util.HashMap;
import java.util.Map;

public final class MAMComponents {
    private static final Map<Class<?>, Object> COMPONENTS = new HashMap<>();

    static {
        MAMNotificationReceiverRegistry registry = new MAMNotificationReceiverRegistry();
        COMPONENTS.put(MAMNotificationReceiverRegistry.class, registry);
        COMPONENTS.put(MAMEnrollmentManager.class, new MAMEnrollmentManager(registry));
        COMPONENTS.put(MAMComplianceManager.class, new MAMComplianceManager(registry));
        COMPONENTS.put(MAMAppConfigManager.class, new MAMAppConfigManager());
        COMPONENTS.put(MAMLogHandlerWrapper.class, new MAMLogHandlerWrapper());
    }

    private MAMComponents() {
    }

    /** The component of the given type, or null for a type MAM does not provide. */
    public static <T> T get(Class<T> type) {
        return type.cast(COMPONENTS.get(type));
    }
}

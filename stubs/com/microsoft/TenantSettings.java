// Stands in for the Microsoft tenant the device signs in to (its Entra ID account and the Intune administrator's
// settings): the MSAL and Intune stand-ins answer from these settings. They are read from stubs/microsoft-tenant.properties
// (or the file the system property microsoft.tenant names); a system property of the same name as a setting overrides it.
package com.microsoft;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class TenantSettings {
    private static Properties file;

    private TenantSettings() {
    }

    /** The setting's value, or null when it is not set. */
    public static String get(String key) {
        String value = System.getProperty(key);
        return value != null ? value : file().getProperty(key);
    }

    /** The setting read as true or false; def when it is not set. */
    public static boolean flag(String key, boolean def) {
        String value = get(key);
        return value == null ? def : Boolean.parseBoolean(value.trim());
    }

    /** Every setting whose name starts with prefix, by the rest of its name. */
    public static Map<String, String> withPrefix(String prefix) {
        Map<String, String> values = new HashMap<>();
        for (Properties source : new Properties[]{file(), System.getProperties()}) {
            for (String key : source.stringPropertyNames()) {
                if (key.startsWith(prefix)) {
                    values.put(key.substring(prefix.length()), source.getProperty(key));
                }
            }
        }
        return values;
    }

    private static synchronized Properties file() {
        if (file == null) {
            Properties loaded = new Properties();
            try (InputStream in = new FileInputStream(System.getProperty("microsoft.tenant", "stubs/microsoft-tenant.properties"))) {
                loaded.load(in);
            } catch (IOException e) {
                // No settings file: every setting is unset.
            }
            file = loaded;
        }
        return file;
    }
}

/*
 * Fixed-key name and value pairs describing the user, device and app settings. Each nested
 * subclass fixes its key and turns its argument into text: numbers through String.valueOf and enum
 * constants through lower(). Instances cannot be changed after construction, and callers read them
 * through getKey and getValue.
 */
package app.format;

import java.util.Locale;

/** One usage property reported for the user: a fixed key and its current value as text. */
public abstract class EventProperty {
    private final String key;
    private final String value;

    protected EventProperty(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    private static String lower(Enum<?> constant) {
        return constant.name().toLowerCase(Locale.ROOT);
    }

    public static final class DeviceEntry extends EventProperty {
        public DeviceEntry(String description) {
            super("device", description);
        }
    }

    public static final class AppVersion extends EventProperty {
        public AppVersion(String versionName) {
            super("app_version", versionName);
        }
    }

    public static final class VersionCode extends EventProperty {
        public VersionCode(int versionCode) {
            super("app_version_code", String.valueOf(versionCode));
        }
    }

    public static final class DeviceName extends EventProperty {
        public DeviceName(String deviceName) {
            super("device_name", deviceName);
        }
    }

    public static final class SdkLevel extends EventProperty {
        public SdkLevel(int sdkLevel) {
            super("sdk_level", String.valueOf(sdkLevel));
        }
    }

    public static final class UserId extends EventProperty {
        public UserId(long userId) {
            // All digits of the long are kept, e.g. 9876543210 gives "9876543210".
            super("user_id", String.valueOf(userId));
        }
    }

    public static final class ThemeSetting extends EventProperty {
        public enum Mode { LIGHT, DARK }

        public ThemeSetting(Mode mode) {
            // LIGHT gives the value "light" and DARK gives "dark".
            super("theme", lower(mode));
        }
    }

    public static final class PushRegistration extends EventProperty {
        public enum Status { REGISTERED, NOT_REGISTERED }

        public PushRegistration(Status status) {
            super("push_registration", lower(status));
        }
    }

    /**
     * Has the same status values as PushRegistration but its own enum type and key, so one status
     * type cannot be passed where the other is expected.
     */
    public static final class GcmRegistration extends EventProperty {
        public enum Status { REGISTERED, NOT_REGISTERED }

        public GcmRegistration(Status status) {
            super("gcm_registration", lower(status));
        }
    }

    public static final class NotificationSetting extends EventProperty {
        public enum Status { ENABLED, DISABLED }

        public NotificationSetting(Status status) {
            super("notification_setting", lower(status));
        }
    }
}

package app.format

/** One usage property reported for the user: a fixed key and its current value as text. */
sealed class EventProperty(val key: String, val value: String) {

    class AppVersion(versionName: String) : EventProperty("app_version", versionName)

    class VersionCode(versionCode: Int) : EventProperty("app_version_code", versionCode.toString())

    class DeviceName(deviceName: String) : EventProperty("device_name", deviceName)

    class SdkLevel(sdkLevel: Int) : EventProperty("sdk_level", sdkLevel.toString())

    class UserId(userId: Long) : EventProperty("user_id", userId.toString())

    class ThemeSetting(mode: Mode) : EventProperty("theme", mode.name.lowercase()) {
        enum class Mode { LIGHT, DARK }
    }

    class PushRegistration(status: Status) : EventProperty("push_registration", status.name.lowercase()) {
        enum class Status { REGISTERED, NOT_REGISTERED }
    }

    class GcmRegistration(status: Status) : EventProperty("gcm_registration", status.name.lowercase()) {
        enum class Status { REGISTERED, NOT_REGISTERED }
    }

    class NotificationSetting(status: Status) : EventProperty("notification_setting", status.name.lowercase()) {
        enum class Status { ENABLED, DISABLED }
    }
}

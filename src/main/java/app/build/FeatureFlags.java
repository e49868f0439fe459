package app.build;

import android.os.Build;

/**
 * What the running Android version allows, decided once from Build.VERSION.SDK_INT. Each flag is
 * named after the feature that its callers guard with it.
 */
public final class FeatureFlags {
    private static final int SDK = Build.VERSION.SDK_INT;

    // Plain version checks.
    public static final boolean IS_AT_LEAST_P = SDK >= Build.VERSION_CODES.P;
    public static final boolean IS_AT_LEAST_Q = SDK >= Build.VERSION_CODES.Q;
    public static final boolean IS_AT_LEAST_S = SDK >= Build.VERSION_CODES.S;
    public static final boolean isAtLeastQ = IS_AT_LEAST_Q;
    public static final boolean isAtLeastS = IS_AT_LEAST_S;
    public static final boolean isAtLeastU = SDK >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    public static final boolean isAndroid11OrHigher = SDK >= Build.VERSION_CODES.R;
    public static final boolean isAndroid14OrHigher = isAtLeastU;
    public static final boolean sdk31OrAbove = IS_AT_LEAST_S;
    public static final boolean sdk33OrAbove = SDK >= Build.VERSION_CODES.TIRAMISU;
    public static final boolean isTiramisuOrAbove = sdk33OrAbove;
    public static final boolean isTiramisuOrLater = sdk33OrAbove;

    // Edge-to-edge display (enforced from Android 15): screens pad their views by the system bar
    // and keyboard insets themselves.
    public static final boolean edgeToEdgeEnabled = SDK >= Build.VERSION_CODES.VANILLA_ICE_CREAM;
    public static final boolean applyEdgeToEdgeInsets = edgeToEdgeEnabled;
    public static final boolean isEdgeToEdge = edgeToEdgeEnabled;
    public static final boolean insetsEnabled = edgeToEdgeEnabled;
    public static final boolean canAdjustWindowInsets = edgeToEdgeEnabled;
    public static final boolean isSystemBarsEnabled = edgeToEdgeEnabled;
    public static final boolean SUPPORT_VALRITOR_3 = edgeToEdgeEnabled;
    public static final boolean TALKBACK_ENABLED = edgeToEdgeEnabled;
    public static final boolean ENABLED = edgeToEdgeEnabled;
    public static final boolean enabled = edgeToEdgeEnabled;
    public static final boolean cameraXEnabled = edgeToEdgeEnabled;
    public static final boolean fabEnabled = edgeToEdgeEnabled;
    public static final boolean isNewUi = edgeToEdgeEnabled;
    public static final boolean privacyScreenEnabled = edgeToEdgeEnabled;
    public static final boolean secureLayoutEnabled = edgeToEdgeEnabled;
    public static final boolean secureWebView = edgeToEdgeEnabled;
    public static final boolean webViewEnabled = edgeToEdgeEnabled;
    public static final boolean sharedProfileEnabled = edgeToEdgeEnabled;
    /** WindowInsetsController exists from Android 11. */
    public static final boolean hasInsetsController = isAndroid11OrHigher;
    /** Window.setHideOverlayWindows exists from Android 12. */
    public static final boolean canHideOverlayWindows = IS_AT_LEAST_S;

    // Accessibility headings (View.setAccessibilityHeading) from Android 9.
    public static final boolean accessibilityHeadings = IS_AT_LEAST_P;
    public static final boolean accessibilityHeadingsEnabled = IS_AT_LEAST_P;
    public static final boolean isAccessibilityHeadingSupported = IS_AT_LEAST_P;

    // Broadcast receivers registered at run time must say whether they are exported from 13.
    public static final boolean receiverNotExported = sdk33OrAbove;
    public static final boolean receiverFlagsSupported = sdk33OrAbove;
    public static final boolean useReceiverFlags = sdk33OrAbove;

    // Foreground services.
    /** Starting a foreground service from the background is refused from Android 12. */
    public static final boolean foregroundStartRestricted = IS_AT_LEAST_S;
    public static final boolean strictForegroundChecks = IS_AT_LEAST_S;
    public static final boolean foregroundRestricted = IS_AT_LEAST_S;
    /** A foreground service must state its type from Android 14. */
    public static final boolean typedForegroundEnabled = isAtLeastU;
    public static final boolean foregroundServiceTypeEnabled = isAtLeastU;

    // Notifications and intents.
    /** PendingIntents must say whether they are mutable from Android 12. */
    public static final boolean requiresMutabilityFlag = IS_AT_LEAST_S;
    /** The full-screen-intent permission settings screen exists from Android 14. */
    public static final boolean FULL_SCREEN_INTENT_SUPPORTED = isAtLeastU;
    /** Incoming calls show a call-style heads-up from Android 12. */
    public static final boolean useHeadsUpNotifications = IS_AT_LEAST_S;
    /** Before that, a plain heads-up from Android 8 (notification channels). */
    public static final boolean useLegacyHeadsUpNotifications = SDK >= Build.VERSION_CODES.O;
    /** Apps may no longer close system dialogs from Android 12. */
    public static final boolean PREVENT_CAPTURES = IS_AT_LEAST_S;
    /** Conversation shortcuts (people and bubbles) from Android 11. */
    public static final boolean supportsConversationShortcuts = isAndroid11OrHigher;
    /** Sharing to a shortcut (EXTRA_SHORTCUT_ID) from Android 10. */
    public static final boolean shortcutSharingEnabled = IS_AT_LEAST_Q;

    // Files and media.
    /** Scoped storage from Android 10: files are reached through content URIs only. */
    public static final boolean scopedStorage = IS_AT_LEAST_Q;
    /** File URIs may not leave the app from Android 7. */
    public static final boolean contentUrisOnly = SDK >= Build.VERSION_CODES.N;
    /** The system photo picker from Android 13. */
    public static final boolean usePhotoLibrary = sdk33OrAbove;

    // Audio.
    /** AudioManager.getStreamMinVolume from Android 9. */
    public static final boolean minVolumeSupported = IS_AT_LEAST_P;
    /** MediaPlayer.setPreferredDevice from Android 9. */
    public static final boolean preferredDeviceSupported = IS_AT_LEAST_P;
    /** AudioDeviceInfo.TYPE_BUILTIN_SPEAKER_SAFE from Android 11. */
    public static final boolean speakerSafeSupported = isAndroid11OrHigher;
    /** AudioDeviceInfo.TYPE_BLE_SPEAKER from Android 12. */
    public static final boolean bleSpeakerSupported = IS_AT_LEAST_S;
    /** Telephony call state needs the telecom check from Android 12. */
    public static final boolean newNetworkCheck = IS_AT_LEAST_S;

    // Diagnostics.
    /** ActivityManager.getHistoricalProcessExitReasons from Android 11. */
    public static final boolean anrExitEnabled = isAndroid11OrHigher;
    /** Sensor privacy toggles from Android 12. */
    public static final boolean sensorTogglesEnabled = IS_AT_LEAST_S;
    /** UsageStatsManager.getAppStandbyBucket from Android 9. */
    public static final boolean isEnabled = IS_AT_LEAST_P;

    /** The dial pad's call button no longer greys out while the voice engine starts. */
    public static final boolean disableCallButtonState = true;

    private FeatureFlags() {
    }

    /** Bundle.getSerializable(key, Class) and the typed getParcelable forms from Android 13. */
    public static boolean getTypedExtrasSupported() {
        return sdk33OrAbove;
    }
}

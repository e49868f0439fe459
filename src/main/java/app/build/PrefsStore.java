/*
 * Reads and writes app settings as key/value pairs in the default SharedPreferences, which
 * getPreferences creates once and caches in a static field that every accessor goes through.
 * Boolean writes go through PrefsWriter.putBooleanPref and the other writes use edit().apply(), so
 * they are visible in memory at once and reach disk later; only clearAllPreferences commits
 * synchronously. Some accessors bypass the preferences and delegate to the UserDataCache
 * singleton, with several pairs writing the same cached field. clearAllPreferences saves the
 * version code and the upgrade-overview flag in a Bundle, wipes everything, then writes those two
 * back.
 */
package app.build;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import app.account.AccountInfo;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.codec.Codec;
import app.exchange.ExchangeAccount;
import app.session.UserDataCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PrefsStore {

  /**
   * This key and the following keys up to KEY_PARTIAL_SYNC_REQUIRED hold booleans, except
   * KEY_SERVER_NAME, which holds a string; each getter supplies its own default when the key is
   * absent.
   */
  public static final String KEY_USER_LOGGED_IN = "user_logged_in";
  public static final String KEY_USER_REGISTERED = "user_registered";
  public static final String KEY_SERVER_NAME = "server_name";
  public static final String KEY_IS_ADD_NEW_CONTACT = "IS_ADD_NEW_CONTACT";
  public static final String KEY_IS_LAUNCHED_FIRST = "IS_LAUNCHED_FIRST";
  public static final String KEY_DB_ACCESSIBLE = "DB_ACCESSIBLE";
  public static final String KEY_NEED_TO_RESET_APP_ICON_BADGE = "NEED_TO_RESET_APP_ICON_BADGE";
  public static final String KEY_DATA_TO_BE_DELETED_ON_LOGOUT = "DATA_TO_BE_DELETED_ON_LOGOUT";
  public static final String KEY_HISTORY_DATA_TO_BE_DELETED_ON_LOGOUT = "HISTORY_DATA_TO_BE_DELETED_ON_LOGOUT";
  public static final String KEY_ACCOUNT_DATA_TO_BE_DELETED_ON_LOGOUT = "ACCOUNT_DATA_TO_BE_DELETED_ON_LOGOUT";
  public static final String KEY_VOICE_PUSH_ENABLED = "VOICE_PUSH_ENABLED";
  public static final String KEY_PARTIAL_SYNC_REQUIRED = "PARTIAL_SYNC_REQUIRED";

  /**
   * String:
   * The system info string stored on log in.
   */
  public static final String KEY_LOG_IN_SYSTEM_INFO = "LOG_IN_SYSTEM_INFO";
  /**
   * String; getCurrentTimeZone returns an empty string when it was never written.
   */
  public static final String KEY_CURRENT_TIME_ZONE = "CURRENT_TIME_ZONE";
  /**
   * Boolean; reads as false until setAppForceClosed stores a value.
   */
  public static final String KEY_IS_APP_FORCE_CLOSED = "IS_APP_FORCE_CLOSED";

  /**
   * String:
   * Represents last back office interaction time string.
   */
  public static final String KEY_LAST_BACK_OFFICE_INTERACTION_TIME = "LAST_BACK_OFFICE_INTERACTION_TIME";

  /**
   * String:
   * The voice codecs in use.
   */
  public static final String KEY_VOICE_CODEC_IN_USE_STRING_INDEXES_ARR = "VOICE_CODEC_IN_USE_STRING_INDEXES_ARR";

  /**
   * Long:
   * Represents the timestamp of the last time the preference has been triggered
   */
  public static final String KEY_BACKGROUND_RESTRICTION_LAST_CHECK_TIME = "BACKGROUND_RESTRICTION_LAST_CHECK_TIME";

  /**
   * Long:
   * Represents the timestamp of the last time the preference has been triggered
   */
  public static final String KEY_UNREAD_MESSAGES_NOTIFICATION_CHANNEL_LAST_CHECK_TIME = "UNREAD_MESSAGES_NOTIFICATION_CHANNEL_LAST_CHECK_TIME";

  /**
   * Long:
   * Represents the timestamp of the last time the preference has been triggered
   */
  public static final String KEY_UNREAD_MESSAGES_CUSTOM_TONE_NOTIFICATION_CHANNEL_LAST_CHECK_TIME = "UNREAD_MESSAGES_CUSTOM_TONE_NOTIFICATION_CHANNEL_LAST_CHECK_TIME";

  /**
   * Long:
   * Represents the timestamp of the last time the preference has been triggered
   */
  public static final String KEY_MISSED_CALLS_VOICEMAILS_NOTIFICATION_CHANNEL_LAST_CHECK_TIME = "MISSED_CALLS_VOICEMAILS_NOTIFICATION_CHANNEL_LAST_CHECK_TIME";

  /**
   * Long:
   * Represents the timestamp of the last time the preference has been triggered
   */
  public static final String KEY_INCOMING_CALLS_NOTIFICATION_CHANNEL_LAST_CHECK_TIME = "INCOMING_CALLS_NOTIFICATION_CHANNEL_LAST_CHECK_TIME";

  /**
   * Long:
   * Represents the timestamp of the last time the preference has been triggered
   */
  public static final String KEY_ALL_NOTIFICATIONS_ENABLED_LAST_CHECK_TIME = "ALL_NOTIFICATIONS_ENABLED_LAST_CHECK_TIME";

  /**
   * StringSet:
   * Stored and read back as a list of strings.
   */
  public static final String KEY_T_K_H_SET = "T_K_H_SET";

  /**
   * Boolean:
   * Whether the disclaimer about scheduled messages should be shown
   */
  public static final String KEY_SHOW_SCHEDULED_MSG_DISCLAIMER = "SHOW_SCHEDULED_MSG_DISCLAIMER";

  /**
   * Boolean: Whether the CameraX library is used for the image flow
   */
  public static final String KEY_USE_CAMERAX_IMAGE = "USE_CAMERAX_IMAGE";

  /**
   * Boolean: Whether the CameraX library is used for the video flow
   */
  public static final String KEY_USE_CAMERAX_VIDEO = "USE_CAMERAX_VIDEO";

  /**
   * Long: Represents the timestamp of the last time the preference has been triggered
   */
  public static final String KEY_WIPING_LOGS_LAST_CHECK_TIME = "WIPING_LOGS_LAST_CHECK_TIME";

  /**
   * Int: the type of the in-app update in progress
   */
  public static final String KEY_IN_APP_UPDATE_TYPE_IN_PROGRESS = "IN_APP_UPDATE_TYPE_IN_PROGRESS";

  /**
   * String: the app version registered on the back office
   */
  public static final String KEY_APP_VERSION_REGISTERED_ON_BO = "APP_VERSION_REGISTERED_ON_BO";

  /**
   * Boolean: whether the current app version is supported
   */
  public static final String KEY_CURRENT_APP_VERSION_IS_SUPPORTED = "CURRENT_APP_VERSION_IS_SUPPORTED";

  /**
   * String read and written only by the deprecated provisioned SIM accessors; it reads as null
   * when absent.
   */
  @Deprecated
  public static final String KEY_PROVISIONED_SIM_PHONE_NUMBER = "PROVISIONED_SIM_PHONE_NUMBER";

  /**
   * String holding the JSON form of an AccountInfo; storing null removes the key.
   */
  public static final String KEY_MS_ACCOUNT = "MS_ACCOUNT";

  /**
   * String holding the JSON form of an ExchangeAccount; storing null removes the key.
   */
  public static final String KEY_EXCHANGE_ACCOUNT = "EXCHANGE_ACCOUNT";

  /**
   * Int; -1 marks absence both in getCurrentAppVersionCode and in restoreFromBundle, so -1 reads
   * back as null rather than as a version code.
   */
  public static final String KEY_CURRENT_APP_VERSION_CODE = "CURRENT_APP_VERSION_CODE";

  /**
   * Boolean, false when absent; clearAllPreferences carries it over together with the version
   * code.
   */
  public static final String KEY_APP_UPGRADED_FEATURES_OVERVIEW_REQUIRED = "APP_UPGRADED_FEATURES_OVERVIEW_REQUIRED";

  public static final String KEY_FULL_SCREEN_PERMISSION_REQUEST_WAS_SHOWED = "FULL_SCREEN_PERMISSION_REQUEST_WAS_SHOWED";

  /**
   * This key and the next two hold booleans that read as false until written.
   */
  public static final String KEY_MIGRATION_NET_COM_REQUIRED = "MIGRATION_NET_COM_REQUIRED";

  public static final String KEY_MIGRATION_NET_COM_PERFORMED = "MIGRATION_NET_COM_PERFORMED";

  public static final String KEY_MIGRATION_LOGS_REQUIRED = "MIGRATION_LOGS_REQUIRED";

  /**
   * Long timestamp; unlike the other time keys, its getter defaults to -1 instead of 0.
   */
  public static final String KEY_MIGRATION_NET_COM_FA_EVENT_SENT_TIME = "MIGRATION_NET_COM_FA_EVENT_SENT_TIME";

  /**
   * Null until the first getPreferences call, which stores the default preferences here for reuse.
   */
  public static SharedPreferences prefs;

  /**
   * @return the default shared preferences, created on first use.
   */
  public static SharedPreferences getPreferences(final Context context) {
    // Only the first call's context is used to create the instance; later calls return the cached
    // object whatever context they pass.
    if (prefs == null) {
      prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
    return prefs;
  }

  /**
   * Returns true only when both the UserDataCache clean-up and the synchronous commit of the clear
   * succeed; the restore writes that follow do not affect the result.
   */
  public static boolean clearAllPreferences(final Context context) {
    final UserDataCache userDataCache = UserDataCache.getInstance();
    // The cache is cleaned up before the preferences, and the backup bundle must be built before
    // the clear, because buildBackupBundle reads the stored values; built afterwards it would
    // carry only defaults.
    boolean result = userDataCache.cleanUp();

    // Keep the version data across the clear
    Bundle keepPreferencesBundle = PrefsStore.buildBackupBundle(context);
    // Clear old prefs
    result &= getPreferences(context).edit().clear().commit();
    // Restore prefs
    PrefsStore.restoreFromBundle(context, keepPreferencesBundle);
    // The restored values are written with apply, so they are readable in memory at once but reach
    // disk only after this method returns.
    return result;
  }

  /**
   * Calls each getter in turn and discards every value, so any effect comes from the getters
   * themselves, such as getPreferences creating the cached instance on first use;
   * getInAppUpdateType is given 0 as its default.
   */
  public static void logAllSettings(Context context) {
    PrefsStore.isUserLoggedIn(context);
    PrefsStore.isUserRegistered(context);
    PrefsStore.isDbAccessible(context);
    PrefsStore.isVoicePushEnabled(context);
    PrefsStore.getInstallationId(context);
    PrefsStore.getPlatformInfo(context);
    PrefsStore.getDeviceInfo();
    PrefsStore.getServerName(context);
    PrefsStore.getSyncStateTime(context);
    PrefsStore.isAddNewContact(context);
    PrefsStore.isLaunchedFirst(context);
    PrefsStore.isNeedToResetAppIconBadge(context);
    PrefsStore.isDataDeletedOnLogout(context);
    PrefsStore.isHistoryDataDeletedOnLogout(context);
    PrefsStore.isAccountDataDeletedOnLogout(context);
    PrefsStore.isPartialSyncRequired(context);
    PrefsStore.getLastBackOfficeInteractionTime(context);
    PrefsStore.getBackgroundRestrictionLastCheckTime(context);
    PrefsStore.getUnreadMessagesLastCheckTime(context);
    PrefsStore.getUnreadMessagesCustomToneLastCheckTime(context);
    PrefsStore.getMissedCallsVoicemailsLastCheckTime(context);
    PrefsStore.getIncomingCallsLastCheckTime(context);
    PrefsStore.getAllNotificationsLastCheckTime(context);
    PrefsStore.getAllNotificationsLastCheckTime(context);
    PrefsStore.getLoginSystemInfo(context);
    PrefsStore.getCurrentTimeZone(context);
    PrefsStore.getVoiceCodecsInUse(context);
    PrefsStore.getTkhSet(context);
    PrefsStore.isScheduledMsgDisclaimer(context);
    PrefsStore.isUseCameraxImage(context);
    PrefsStore.isUseCameraxVideo(context);
    PrefsStore.getWipingLogsLastCheckTime(context);
    PrefsStore.getInAppUpdateType(context,0);
    PrefsStore.getAppVersionRegisteredOnBo(context);
    PrefsStore.isCurrentAppVersionSupported(context);
    getProvisionedSimPhoneNumber(context);
    getCurrentAppVersionCode(context);
    isAppUpgradedFeaturesOverviewRequired(context);
    isFullScreenPermissionRequestShown(context);
    isMigrationNetComRequired(context);
    isMigrationNetComPerformed(context);
    isMigrationLogsRequired(context);
    getMigrationNetComFaEventSentTime(context);
  }

  /**
   * Boolean setters from here on go through PrefsWriter.putBooleanPref, which applies the edit
   * asynchronously.
   */
  public static void setUserLoggedIn(final Context context, final boolean value) {
    PrefsWriter.putBooleanPref(context, KEY_USER_LOGGED_IN, value);
  }

  /**
   * False when the key was never written, which includes the state right after
   * clearAllPreferences.
   */
  public static boolean isUserLoggedIn(final Context context) {
    return getPreferences(context).getBoolean(KEY_USER_LOGGED_IN, false);
  }

  public static void setUserRegistered(final Context context, final boolean value) {
    PrefsWriter.putBooleanPref(context, KEY_USER_REGISTERED, value);
  }

  public static boolean isUserRegistered(final Context context) {
    return getPreferences(context).getBoolean(KEY_USER_REGISTERED, false);
  }

  /**
   * Takes the value before the context, unlike most setters here; passing null removes the key,
   * because putString with null acts as remove.
   */
  public static void setServerName(final String serverName, final Context context) {
    getPreferences(context).edit().putString(KEY_SERVER_NAME, serverName).apply();
  }

  @Nullable
  public static String getServerName(final Context context) {
    // Null when no server name has been stored.
    return getPreferences(context).getString(KEY_SERVER_NAME, null);
  }

  /**
   * Returns the member id held by UserDataCache; no preference key is read.
   */
  public static long getSyncStateTime(final Context context) {
    return UserDataCache.getInstance().getMemberId();
  }

  /** Stores the selected member's id; getSyncStateTime reads it back. */
  public static boolean setSelectedMemberId(final long memberId, final Context context) {
    return UserDataCache.getInstance().setMemberId(memberId);
  }

  /**
   * Passes the value to UserDataCache.setMemberId, the same field that setSelectedMemberId writes,
   * and returns that call's boolean; a later getSyncStateTime returns the value.
   */
  public static boolean isTimestampValid(final long syncStateTime, final Context context) {
    return UserDataCache.getInstance().setMemberId(syncStateTime);
  }

  public static void setIsAddNewContact(final Context context, final boolean isAddNewContact) {
    PrefsWriter.putBooleanPref(context, KEY_IS_ADD_NEW_CONTACT, isAddNewContact);
  }

  public static boolean isAddNewContact(final Context context) {
    return getPreferences(context).getBoolean(KEY_IS_ADD_NEW_CONTACT, false);
  }

  /**
   * Defaults to true, so a fresh install or a cleared store counts as the first launch until
   * setLaunchedFirst(false) is stored.
   */
  public static boolean isLaunchedFirst(final Context context) {
    return getPreferences(context).getBoolean(KEY_IS_LAUNCHED_FIRST, true);
  }

  public static void setLaunchedFirst(final Context context, final boolean isLaunchedFirst) {
    PrefsWriter.putBooleanPref(context, KEY_IS_LAUNCHED_FIRST, isLaunchedFirst);
  }

  public static boolean isDbAccessible(final Context context) {
    return getPreferences(context).getBoolean(KEY_DB_ACCESSIBLE, false);
  }

  public static void setDbAccessible(final boolean isDbAccessible, final Context context) {
    PrefsWriter.putBooleanPref(context, KEY_DB_ACCESSIBLE, isDbAccessible);
  }

  /**
   * Returns the value UserDataCache holds through getATokenE; validateString writes that same
   * field.
   */
  public static String getInstallationId(final Context context) {
    return UserDataCache.getInstance().getATokenE();
  }

  public static boolean validateString(final String installationId, final Context context) {
    // Stores the argument with UserDataCache.setATokenE and returns that call's result, so
    // getInstallationId returns this value afterwards.
    return UserDataCache.getInstance().setATokenE(installationId);
  }

  @Deprecated
  public static String getPlatformInfo(final Context context) {
    // Reads the domain name from UserDataCache; checkStringStatus writes it.
    return UserDataCache.getInstance().getDomainName();
  }

  /** Stores the domain GUID in UserDataCache; getDeviceInfo reads it back. */
  public static boolean setGlobalId(final String domainGuid) {
    // Has the same effect as setDomainGuid; both return the result of UserDataCache.setDomainGuid.
    return UserDataCache.getInstance().setDomainGuid(domainGuid);
  }

  @Deprecated
  public static boolean checkStringStatus(final String value, final Context context) {
    // Writes the value as the domain name in UserDataCache, which getPlatformInfo then returns.
    return UserDataCache.getInstance().setDomainName(value);
  }

  /**
   * Returns the domain GUID last written by setGlobalId or setDomainGuid; it needs no context
   * because nothing comes from preferences.
   */
  public static String getDeviceInfo() {
    return UserDataCache.getInstance().getDomainGuid();
  }

  public static boolean setDomainGuid(final @NonNull String value) {
    return UserDataCache.getInstance().setDomainGuid(value);
  }

  /**
   * Returns the device id held in UserDataCache, written by setServiceTimestamp or
   * isTimestampExpired.
   */
  public static long getServiceTimestamp(final Context context) {
    return UserDataCache.getInstance().getDeviceId();
  }

  /** Stores the device id; getServiceTimestamp reads it back. */
  public static boolean setServiceTimestamp(final Context context, final long deviceId) {
    return UserDataCache.getInstance().setDeviceId(deviceId);
  }

  public static boolean isTimestampExpired(final Context context, final long timestamp) {
    // Writes the timestamp argument as the device id, exactly as setServiceTimestamp does, and
    // returns the result of UserDataCache.setDeviceId.
    return UserDataCache.getInstance().setDeviceId(timestamp);
  }

  public static boolean isNeedToResetAppIconBadge(final Context context) {
    // Defaults to true, so a badge reset is requested until false is stored.
    return getPreferences(context).getBoolean(KEY_NEED_TO_RESET_APP_ICON_BADGE, true);
  }

  public static void setNeedToResetAppIconBadge(final Context context, final boolean isNeedToReset) {
    PrefsWriter.putBooleanPref(context, KEY_NEED_TO_RESET_APP_ICON_BADGE, isNeedToReset);
  }

  public static boolean isDataDeletedOnLogout(final Context context) {
    // This getter and the two delete-on-logout getters below default to false; each has its own
    // key, so setting one leaves the others unchanged.
    return getPreferences(context).getBoolean(KEY_DATA_TO_BE_DELETED_ON_LOGOUT, false);
  }

  public static void setDataDeletedOnLogout(final boolean isDeleteStatusSet, final Context context) {
    PrefsWriter.putBooleanPref(context, KEY_DATA_TO_BE_DELETED_ON_LOGOUT, isDeleteStatusSet);
  }

  public static boolean isHistoryDataDeletedOnLogout(final Context context) {
    return getPreferences(context).getBoolean(KEY_HISTORY_DATA_TO_BE_DELETED_ON_LOGOUT, false);
  }

  public static void setHistoryDataDeletedOnLogout(final boolean isDeleteStatusSet, final Context context) {
    PrefsWriter.putBooleanPref(context, KEY_HISTORY_DATA_TO_BE_DELETED_ON_LOGOUT, isDeleteStatusSet);
  }

  public static boolean isAccountDataDeletedOnLogout(final Context context) {
    return getPreferences(context).getBoolean(KEY_ACCOUNT_DATA_TO_BE_DELETED_ON_LOGOUT, false);
  }

  public static void setAccountDataDeletedOnLogout(final boolean isDeleteStatusSet, final Context context) {
    PrefsWriter.putBooleanPref(context, KEY_ACCOUNT_DATA_TO_BE_DELETED_ON_LOGOUT, isDeleteStatusSet);
  }

  public static void setVoicePushEnabled(final Context context, boolean enabled) {
    PrefsWriter.putBooleanPref(context, KEY_VOICE_PUSH_ENABLED, enabled);
  }

  public static boolean isVoicePushEnabled(final Context context) {
    return getPreferences(context).getBoolean(KEY_VOICE_PUSH_ENABLED, false);
  }

  public static void setPartialSyncRequired(final Context context, boolean enabled) {
    PrefsWriter.putBooleanPref(context, KEY_PARTIAL_SYNC_REQUIRED, enabled);
  }

  public static boolean isPartialSyncRequired(final Context context) {
    return getPreferences(context).getBoolean(KEY_PARTIAL_SYNC_REQUIRED, false);
  }

  public static void appendLoginSystemInfo(final Context context, final String value) {
    // Concatenates with no separator: stored "ab" plus "cd" becomes "abcd", and when nothing is
    // stored the value is written as is. The read sees earlier applied writes, because apply
    // updates the in-memory map at once.
    String preferenceValue = getLoginSystemInfo(context);
    if (preferenceValue == null) {
      setLoginSystemInfo(context, value);
    } else {
      setLoginSystemInfo(context, preferenceValue + value);
    }
  }

  public static void setLoginSystemInfo(final Context context, final String value) {
    getPreferences(context).edit().putString(KEY_LOG_IN_SYSTEM_INFO, value).apply();
  }

  @Nullable
  public static String getLoginSystemInfo(final Context context) {
    // Null when no system info has been stored or after the key was removed by writing null.
    return getPreferences(context).getString(KEY_LOG_IN_SYSTEM_INFO, null);
  }

  @Nullable
  public static String getAppVersionRegisteredOnBo(final Context context) {
    return getPreferences(context).getString(KEY_APP_VERSION_REGISTERED_ON_BO, null);
  }

  public static void setAppVersionRegisteredOnBo(final Context context, final @Nullable String versionName) {
    // A null version name removes the key, so getAppVersionRegisteredOnBo reads null again.
    getPreferences(context).edit().putString(KEY_APP_VERSION_REGISTERED_ON_BO, versionName).apply();
  }

  public static boolean isCurrentAppVersionSupported(final Context context) {
    // Defaults to true, so the version counts as supported until false is stored.
    return getPreferences(context).getBoolean(KEY_CURRENT_APP_VERSION_IS_SUPPORTED, true);
  }

  public static void setCurrentAppVersionSupported(final Context context, final boolean currentAppVersionSupported) {
    PrefsWriter.putBooleanPref(context, KEY_CURRENT_APP_VERSION_IS_SUPPORTED, currentAppVersionSupported);
  }

  @NonNull
  public static String getCurrentTimeZone(final Context context) {
    // Never null: an empty string is returned when the key is absent.
    return getPreferences(context).getString(KEY_CURRENT_TIME_ZONE, "");
  }

  public static void setCurrentTimeZone(final Context context, final String currentTimeZone) {
    // Same result as the one-line setters, split into separate editor calls; apply writes
    // asynchronously.
    SharedPreferences.Editor preferences = getPreferences(context).edit();
    preferences.putString(KEY_CURRENT_TIME_ZONE, currentTimeZone);
    preferences.apply();
  }

  public static boolean isAppForceClosed(final Context context) {
    return getPreferences(context).getBoolean(KEY_IS_APP_FORCE_CLOSED, false);
  }

  public static void setAppForceClosed(final boolean isAppForceClosed, final Context context) {
    PrefsWriter.putBooleanPref(context, KEY_IS_APP_FORCE_CLOSED, isAppForceClosed);
  }

  public static String getLastBackOfficeInteractionTime(final Context context) {
    // Empty string when never stamped; AppConfig.logTimestampToExtension writes it in dotted
    // year-to-second form.
    return getPreferences(context).getString(KEY_LAST_BACK_OFFICE_INTERACTION_TIME, "");
  }

  public static void setLastBackOfficeInteractionTime(final Context context, final String lastBackOfficeInteractionTime) {
    getPreferences(context).edit().putString(KEY_LAST_BACK_OFFICE_INTERACTION_TIME, lastBackOfficeInteractionTime).apply();
  }

  /**
   * Returns the default codec list when nothing is stored.
   */
  public static ArrayList<Codec> getVoiceCodecsInUse(Context context) {
    String dataAsString = getPreferences(context).getString(KEY_VOICE_CODEC_IN_USE_STRING_INDEXES_ARR, "");
    // An absent key and an empty stored string both fall back to Codec.defaultCodecList.
    if (dataAsString.isEmpty()) {
      return Codec.defaultCodecList();
    } else {
      return Codec.parseCodecList(dataAsString);
    }
  }

  public static void setVoiceCodecsInUse(@NonNull final ArrayList<Codec> codecs, Context context) {
    // Stores the list as the string built by Codec.toPayloadTypeString, which getVoiceCodecsInUse
    // turns back into codecs with Codec.parseCodecList.
    getPreferences(context).edit().putString(KEY_VOICE_CODEC_IN_USE_STRING_INDEXES_ARR, Codec.toPayloadTypeString(codecs)).apply();
  }

  public static long getBackgroundRestrictionLastCheckTime(Context context) {
    // 0 means no check has been recorded; the other last-check-time getters below use the same
    // default.
    return getPreferences(context).getLong(KEY_BACKGROUND_RESTRICTION_LAST_CHECK_TIME, 0L);
  }

  public static void setBackgroundRestrictionLastCheckTime(Context context, long time) {
    getPreferences(context).edit().putLong(KEY_BACKGROUND_RESTRICTION_LAST_CHECK_TIME, time).apply();
  }

  public static long getUnreadMessagesLastCheckTime(Context context) {
    return getPreferences(context).getLong(KEY_UNREAD_MESSAGES_NOTIFICATION_CHANNEL_LAST_CHECK_TIME, 0L);
  }

  public static void setUnreadMessagesLastCheckTime(Context context, long time) {
    getPreferences(context).edit().putLong(KEY_UNREAD_MESSAGES_NOTIFICATION_CHANNEL_LAST_CHECK_TIME, time).apply();
  }

  public static long getUnreadMessagesCustomToneLastCheckTime(Context context) {
    return getPreferences(context).getLong(KEY_UNREAD_MESSAGES_CUSTOM_TONE_NOTIFICATION_CHANNEL_LAST_CHECK_TIME, 0L);
  }

  public static void setUnreadMessagesCustomToneLastCheckTime(Context context, long time) {
    getPreferences(context).edit().putLong(KEY_UNREAD_MESSAGES_CUSTOM_TONE_NOTIFICATION_CHANNEL_LAST_CHECK_TIME, time).apply();
  }

  public static long getMissedCallsVoicemailsLastCheckTime(Context context) {
    return getPreferences(context).getLong(KEY_MISSED_CALLS_VOICEMAILS_NOTIFICATION_CHANNEL_LAST_CHECK_TIME, 0L);
  }

  public static void setMissedCallsVoicemailsLastCheckTime(Context context, long time) {
    getPreferences(context).edit().putLong(KEY_MISSED_CALLS_VOICEMAILS_NOTIFICATION_CHANNEL_LAST_CHECK_TIME, time).apply();
  }

  public static long getIncomingCallsLastCheckTime(Context context) {
    return getPreferences(context).getLong(KEY_INCOMING_CALLS_NOTIFICATION_CHANNEL_LAST_CHECK_TIME, 0L);
  }

  public static void setIncomingCallsLastCheckTime(Context context, long time) {
    getPreferences(context).edit().putLong(KEY_INCOMING_CALLS_NOTIFICATION_CHANNEL_LAST_CHECK_TIME, time).apply();
  }

  public static long getAllNotificationsLastCheckTime(Context context) {
    return getPreferences(context).getLong(KEY_ALL_NOTIFICATIONS_ENABLED_LAST_CHECK_TIME, 0L);
  }

  public static void setAllNotificationsLastCheckTime(Context context, long time) {
    getPreferences(context).edit().putLong(KEY_ALL_NOTIFICATIONS_ENABLED_LAST_CHECK_TIME, time).apply();
  }

  /**
   * Captures the values that must survive clearAllPreferences: the version code only when one is
   * stored, and the upgrade-overview flag always, as false when unset.
   */
  public static Bundle buildBackupBundle(@NonNull Context context) {
    Bundle bundle = new Bundle();

    Integer versionCode = getCurrentAppVersionCode(context);
    // Null means the key held no value other than -1; leaving the entry out of the bundle makes
    // restoreFromBundle skip it.
    if (versionCode != null) {
      bundle.putInt(KEY_CURRENT_APP_VERSION_CODE, versionCode);
    }

    bundle.putBoolean(KEY_APP_UPGRADED_FEATURES_OVERVIEW_REQUIRED, isAppUpgradedFeaturesOverviewRequired(context));

    return bundle;
  }

  public static void restoreFromBundle(@NonNull Context context, @NonNull Bundle bundle) {
    // A missing entry reads as -1 and is skipped, so an unset version code stays unset after a
    // clear, while a stored 42 is written back as 42.
    int versionCode = bundle.getInt(KEY_CURRENT_APP_VERSION_CODE, -1);
    if (versionCode != -1) {
      setCurrentAppVersionCode(context, versionCode);
    }
    // A missing entry gives false, which is also this flag's default when read.
    setAppUpgradedFeaturesOverviewRequired(context, bundle.getBoolean(KEY_APP_UPGRADED_FEATURES_OVERVIEW_REQUIRED));
  }

  @Nullable
  public static List<String> getTkhSet(Context context) {
    // The set from getStringSet is copied into a new list instead of being handed out, because the
    // instance SharedPreferences returns must not be modified.
    Set<String> tkhSet = getPreferences(context).getStringSet(KEY_T_K_H_SET, null);
    if (tkhSet != null) {
      // List order follows the set's iteration order, not the order of the list given to
      // setTkhSet.
      return new ArrayList<>(tkhSet);
    }
    return null;
  }

  public static void setTkhSet(@NonNull List<String> data, @NonNull Context context) {
    // Duplicates collapse: ["a", "a", "b"] is stored as two entries.
    Set<String> tkhSet = new HashSet<>(data);
    getPreferences(context).edit().putStringSet(KEY_T_K_H_SET, tkhSet).apply();
  }

  public static void removeTkhSet(@NonNull Context context) {
    // After removal getTkhSet returns null again, whereas storing an empty list reads back as an
    // empty list.
    getPreferences(context).edit().remove(KEY_T_K_H_SET).apply();
  }

  public static boolean isScheduledMsgDisclaimer(Context context) {
    // Defaults to true, so the disclaimer is shown until false is stored.
    return getPreferences(context).getBoolean(KEY_SHOW_SCHEDULED_MSG_DISCLAIMER, true);
  }

  public static void setShowScheduledMsgDisclaimer(Context context, boolean state) {
    PrefsWriter.putBooleanPref(context, PrefsStore.KEY_SHOW_SCHEDULED_MSG_DISCLAIMER, state);
  }

  public static boolean isUseCameraxImage(Context context) {
    // Both CameraX switches default to true when never written.
    return getPreferences(context).getBoolean(KEY_USE_CAMERAX_IMAGE, true);
  }

  public static void setUseCameraxImage(Context context, boolean state) {
    PrefsWriter.putBooleanPref(context, PrefsStore.KEY_USE_CAMERAX_IMAGE, state);
  }

  public static boolean isUseCameraxVideo(Context context) {
    return getPreferences(context).getBoolean(KEY_USE_CAMERAX_VIDEO, true);
  }

  public static void setUseCameraxVideo(Context context, boolean state) {
    PrefsWriter.putBooleanPref(context, PrefsStore.KEY_USE_CAMERAX_VIDEO, state);
  }

  public static long getWipingLogsLastCheckTime(Context context) {
    return getPreferences(context).getLong(KEY_WIPING_LOGS_LAST_CHECK_TIME, 0L);
  }

  public static void setWipingLogsLastCheckTime(Context context, long time) {
    getPreferences(context).edit().putLong(KEY_WIPING_LOGS_LAST_CHECK_TIME, time).apply();
  }

  /**
   * The caller chooses the value returned when no update type is stored.
   */
  public static int getInAppUpdateType(Context context, int defaultValue) {
    return getPreferences(context).getInt(KEY_IN_APP_UPDATE_TYPE_IN_PROGRESS, defaultValue);
  }

  public static void setInAppUpdateType(Context context, int appUpdateType) {
    getPreferences(context).edit().putInt(KEY_IN_APP_UPDATE_TYPE_IN_PROGRESS, appUpdateType).apply();
  }

  @Deprecated
  @Nullable
  public static String getProvisionedSimPhoneNumber(Context context) {
    return getPreferences(context).getString(KEY_PROVISIONED_SIM_PHONE_NUMBER, null);
  }

  @Deprecated
  public static void setProvisionedSimPhoneNumber(Context context, @Nullable String phoneNumber) {
    getPreferences(context).edit().putString(KEY_PROVISIONED_SIM_PHONE_NUMBER, phoneNumber).apply();
  }

  @Nullable
  public static AccountInfo getMsAccount(@NonNull Context context) {
    // The stored JSON, or null when absent, goes straight to AccountInfo.fromJson, which produces
    // the result.
    String json = getPreferences(context).getString(KEY_MS_ACCOUNT, null);
    return AccountInfo.fromJson(json);
  }

  public static void setMsAccount(@NonNull Context context, @Nullable AccountInfo accountInfo) {
    // A null account stores null, which removes the key, so getMsAccount later passes null JSON to
    // the parser.
    String serialized = accountInfo != null ? accountInfo.toJson() : null;
    getPreferences(context).edit().putString(KEY_MS_ACCOUNT, serialized).apply();
  }

  @Nullable
  public static ExchangeAccount getExchangeAccount(@NonNull Context context) {
    String json = getPreferences(context).getString(KEY_EXCHANGE_ACCOUNT, null);
    // Parsing goes through the Kotlin companion's fromJson, and the string may be null when
    // nothing is stored.
    return ExchangeAccount.Companion.fromJson(json);
  }

  public static void setExchangeAccount(
      @NonNull Context context,
      @Nullable ExchangeAccount exchangeAccount) {

    // As with the MS account, a null account removes the key instead of storing text.
    String serialized = exchangeAccount != null ? exchangeAccount.toJson() : null;
    getPreferences(context).edit().putString(KEY_EXCHANGE_ACCOUNT, serialized).apply();
  }

  @Nullable
  public static Integer getCurrentAppVersionCode(@NonNull Context context) {
    int result = getPreferences(context).getInt(KEY_CURRENT_APP_VERSION_CODE, -1);
    // -1 marks absence and maps to null: a stored 57 returns 57, and a value never stored returns
    // null.
    return result != -1 ? result : null;
  }

  public static void setCurrentAppVersionCode(@NonNull Context context, int versionCode) {
    getPreferences(context).edit().putInt(KEY_CURRENT_APP_VERSION_CODE, versionCode).apply();
  }

  public static boolean isAppUpgradedFeaturesOverviewRequired(@NonNull Context context) {
    return getPreferences(context).getBoolean(KEY_APP_UPGRADED_FEATURES_OVERVIEW_REQUIRED, false);
  }

  public static void setAppUpgradedFeaturesOverviewRequired(@NonNull Context context, boolean required) {
    // restoreFromBundle calls this to put the flag back after clearAllPreferences wipes the store.
    PrefsWriter.putBooleanPref(context, KEY_APP_UPGRADED_FEATURES_OVERVIEW_REQUIRED, required);
  }

  public static void setFullScreenPermissionRequestShown(@NonNull Context context, boolean required) {
    PrefsWriter.putBooleanPref(context, KEY_FULL_SCREEN_PERMISSION_REQUEST_WAS_SHOWED, required);
  }

  public static boolean isFullScreenPermissionRequestShown(@NonNull Context context) {
    // False until setFullScreenPermissionRequestShown stores true.
    return getPreferences(context).getBoolean(KEY_FULL_SCREEN_PERMISSION_REQUEST_WAS_SHOWED, false);
  }

  public static void setMigrationNetComRequired(@NonNull Context context, boolean required) {
    PrefsWriter.putBooleanPref(context, KEY_MIGRATION_NET_COM_REQUIRED, required);
  }

  public static boolean isMigrationNetComRequired(@NonNull Context context) {
    return getPreferences(context).getBoolean(KEY_MIGRATION_NET_COM_REQUIRED, false);
  }

  public static void setMigrationNetComPerformed(@NonNull Context context, boolean required) {
    PrefsWriter.putBooleanPref(context, KEY_MIGRATION_NET_COM_PERFORMED, required);
  }

  public static boolean isMigrationNetComPerformed(@NonNull Context context) {
    return getPreferences(context).getBoolean(KEY_MIGRATION_NET_COM_PERFORMED, false);
  }

  public static void setMigrationLogsRequired(@NonNull Context context, boolean required) {
    PrefsWriter.putBooleanPref(context, KEY_MIGRATION_LOGS_REQUIRED, required);
  }

  public static boolean isMigrationLogsRequired(@NonNull Context context) {
    return getPreferences(context).getBoolean(KEY_MIGRATION_LOGS_REQUIRED, false);
  }

  public static void setMigrationFaEventSentTime(@NonNull Context context, long timestamp) {
    // Stores the timestamp under the key that getMigrationNetComFaEventSentTime reads.
    getPreferences(context).edit().putLong(KEY_MIGRATION_NET_COM_FA_EVENT_SENT_TIME, timestamp).apply();
  }

  public static long getMigrationNetComFaEventSentTime(@NonNull Context context) {
    // -1 when never set, so a stored 0 stays distinct from absence.
    return getPreferences(context).getLong(KEY_MIGRATION_NET_COM_FA_EVENT_SENT_TIME, -1);
  }

}

/*
 * Static accessors that read and write app settings in one private SharedPreferences file, each
 * setting under its own key constant. Every accessor goes through getPreferences, which opens the
 * file once and keeps the instance in a static field for all later calls. Setters write with
 * apply, which updates memory at once and saves in the background. clearAll instead commits
 * synchronously and reports the outcome. Several values are stored as enum ordinals and read back
 * through each type's factory or fromIndex, so reordering those enum constants changes what
 * already stored numbers mean.
 */
package app.image;

import app.contacts.AppTheme;
import app.contacts.ContactSortOrder;
import app.contacts.NameFormat;
import app.contacts.StartScreen;
import app.background.BackgroundType;
import app.contacts6.ContactSource;
import app.contacts.history.ContactCategory;
import app.contacts.history.ContactsSearchHistoryJsonKt;
import app.notification2.ConversationNotifier;
import model.LegacyOption;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.CTDashboardActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

public class UserSettings {
    /**
     * Null until the first getPreferences call; from then on the same instance is returned
     * whatever Context later callers pass.
     */
    public static SharedPreferences cachedPreferences;
    /**
     * Name of the preferences file itself; renaming it would leave every previously stored value
     * in the old file, unread.
     */
    public static final String PREFS_FILE_KEY = "USER_SETTINGS_PREFERENCES";
    public static final String CONTACTS_SORT_BY_KEY = "PREFERENCES_CONTACTS_DISPLAY_SORT_BY";
    public static final String CONTACTS_NAME_FORMAT_KEY = "PREFERENCES_CONTACTS_DISPLAY_NAME_FORMAT";
    public static final String SELECTED_THEME_KEY = "PREFERENCES_SELECTED_THEME";
    public static final String DASHBOARD_MENU_ORIENTATION_KEY = "DASHBOARD_MENU_ORIENTATION";
    public static final String APP_THEME_KEY = "APP_THEME";
    public static final String START_SCREEN_KEY = "START_SCREEN";
    public static final String SOUND_NOTIFICATION_KEY = "IS_SOUND_NOTIFICATION_ENABLED";
    public static final String VIBRATION_NOTIFICATION_KEY = "IS_VIBRATION_NOTIFICATION_ENABLED";
    public static final String OVERRIDE_DEVICE_VOLUME_KEY = "IS_OVERRIDE_DEVICE_VOLUME_TURNED_ON";
    public static final String LAUNCH_ON_REBOOT_KEY = "IS_LAUNCH_APP_ON_REBOOT";
    public static final String NOTIFICATION_BANNER_KEY = "IS_NOTIFICATION_BANNER_ENABLED";
    public static final String GLOBAL_ID_KEY = "GLOBAL_ID";
    public static final String VOICE_WIFI_ONLY_KEY = "VOICE_WIFI_ONLY";
    public static final String BACKGROUND_MAP_KEY = "BACKGROUND_MAP";
    @Deprecated
    public static final String VOICE_RINGTONE_KEY = "VOICE_RINGTONE";
    public static final String CONVERSATION_BUBBLE_KEY = "CONVERSATION_BUBBLE_ALLOWED";
    public static final String LOGS_TYPE_KEY = "LOGS_TYPE";
    public static final String DEFAULT_MEMBER_ID_KEY = "DEFAULT_MEMBER_ID_FOR_INTENT_ACTION";
    public static final String PUSH_TO_TALK_BT_KEY = "USE_BT_FOR_PUSH_TO_TALK";
    public static final String SEARCH_HISTORY_KEY = "CONTACTS_SEARCH_HISTORY";
    public static final String FILTERED_SOURCES_KEY = "CONTACTS_FILTERED_SOURCES_HISTORY";
    public static final String LAST_USED_SOURCE_KEY = "CONTACTS_LAST_USED_SOURCE";
    public static final String MERGE_DUPLICATE_CONTACTS_KEY = "CONTACTS_MERGE_DUPLICATED_PHONE_CONTACTS";
    public static final String SIM_SELECTION_SHOWN_KEY = "REQUEST_FOR_SIM_NUMBER_SELECTION_WAS_SHOWED";

    public static SharedPreferences getPreferences(Context context) {
        // The Context only matters on this first call; later calls skip straight to the cached
        // instance.
        if (cachedPreferences == null) {
            cachedPreferences = context.getSharedPreferences(PREFS_FILE_KEY, Context.MODE_PRIVATE);
        }
        return cachedPreferences;
    }

    public static boolean clearAll(Context context) {
        new Bundle();
        // commit blocks until the write finishes and returns false if it could not be saved; with
        // every key removed, each getter falls back to its default.
        return getPreferences(context).edit().clear().commit();
    }

    /*** CONTACTS - NAME FORMAT SETTINGS ***/
    public static void setContactsNameFormat(Context context, String contactsNameFormat) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString(CONTACTS_NAME_FORMAT_KEY, contactsNameFormat);
        // apply makes the value visible to the matching getter immediately but reports no error if
        // the background save fails.
        editor.apply();
    }

    /**
     * defaultValue is returned only while the key is absent, that is, never written or removed by
     * clearAll.
     */
    public static String getContactsNameFormat(Context context, String defaultValue) {
        return getPreferences(context).getString(CONTACTS_NAME_FORMAT_KEY, defaultValue);
    }

    /*** CONTACTS - SORT BY SETTINGS ***/
    public static void setContactsSortBy(Context context, String contactsSortBy) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString(CONTACTS_SORT_BY_KEY, contactsSortBy);
        editor.apply();
    }

    public static String getContactsSortBy(Context context, String defaultValue) {
        return getPreferences(context).getString(CONTACTS_SORT_BY_KEY, defaultValue);
    }

    /*** SELECTED THEME SETTINGS ***/
    public static void setSelectedTheme(Context context, String themesName) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString(SELECTED_THEME_KEY, themesName);
        editor.apply();
    }

    public static String getSelectedTheme(Context context, String defaultValue) {
        return getPreferences(context).getString(SELECTED_THEME_KEY, defaultValue);
    }

    public static void setSoundNotificationEnabled(Context context, boolean enable) {
        getPreferences(context).edit().putBoolean(SOUND_NOTIFICATION_KEY, enable).apply();
    }

    public static boolean getSoundNotificationEnabled(Context context) {
        // Sound and vibration alerts read as off until the user turns them on.
        return getPreferences(context).getBoolean(SOUND_NOTIFICATION_KEY, false);
    }

    public static void setVibrationNotificationEnabled(Context context, boolean enable) {
        getPreferences(context).edit().putBoolean(VIBRATION_NOTIFICATION_KEY, enable).apply();
    }

    public static boolean getVibrationNotificationEnabled(Context context) {
        return getPreferences(context).getBoolean(VIBRATION_NOTIFICATION_KEY, false);
    }

    public static void setOverrideDeviceVolume(Context context, boolean reminders) {
        getPreferences(context).edit().putBoolean(OVERRIDE_DEVICE_VOLUME_KEY, reminders).apply();
    }

    public static boolean getOverrideDeviceVolume(Context context) {
        // Unlike the sound and vibration switches, this one reads as on when never set.
        return getPreferences(context).getBoolean(OVERRIDE_DEVICE_VOLUME_KEY, true);
    }

    public static void setLaunchAppOnReboot(Context context, boolean launch) {
        getPreferences(context).edit().putBoolean(LAUNCH_ON_REBOOT_KEY, launch).apply();
    }

    public static boolean getLaunchAppOnReboot(Context context) {
        return getPreferences(context).getBoolean(LAUNCH_ON_REBOOT_KEY, false);
    }

    public static void setNotificationBannerEnabled(Context context, boolean enabled) {
        getPreferences(context).edit().putBoolean(NOTIFICATION_BANNER_KEY, enabled).apply();
        // Besides saving the flag, pushes it to the ConversationNotifier singleton right away so
        // banners change without rereading preferences; the getter only reads the stored value and
        // notifies nothing.
        ConversationNotifier.getInstance().setEnabled(enabled);
    }

    public static boolean getNotificationBannerEnabled(Context context) {
        return getPreferences(context).getBoolean(NOTIFICATION_BANNER_KEY, true);
    }

    public static void setGlobalId(Context context, String s) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString(GLOBAL_ID_KEY, s);
        editor.apply();
    }

    public static String getGlobalId(Context context, String defaultValue) {
        return getPreferences(context).getString(GLOBAL_ID_KEY, defaultValue);
    }

    public static void setVoiceWifiOnly(Context context, boolean enabled) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean(VOICE_WIFI_ONLY_KEY, enabled);
        editor.apply();
    }

    /**
     * The caller supplies the default, so different call sites can disagree on the value when
     * nothing is stored.
     */
    public static boolean getVoiceWifiOnly(Context context, boolean defaultValue) {
        return getPreferences(context).getBoolean(VOICE_WIFI_ONLY_KEY, defaultValue);
    }

    public static void setBackgroundMap(@NonNull Context context, @Nullable String backgroundMap) {
        // Passing null to putString removes the key, so getBackgroundMap then returns its null
        // default.
        getPreferences(context).edit().putString(BACKGROUND_MAP_KEY, backgroundMap).apply();
    }

    @Nullable
    public static String getBackgroundMap(@NonNull Context context) {
        return getPreferences(context).getString(BACKGROUND_MAP_KEY, null);
    }

    @Deprecated
    public static void setVoiceRingtone(@NonNull Context context, @Nullable String uri) {
        // Still written and read under its own key even though the accessors are deprecated;
        // initDefaults also reads it.
        getPreferences(context).edit().putString(VOICE_RINGTONE_KEY, uri).apply();
    }

    @Deprecated
    @Nullable
    public static String getVoiceRingtone(@NonNull Context context) {
        return getPreferences(context).getString(VOICE_RINGTONE_KEY, null);
    }

    public static void setConversationBubbleAllowed(@NonNull Context context, boolean conversationBubbleAllowed) {
        getPreferences(context).edit().putBoolean(CONVERSATION_BUBBLE_KEY, conversationBubbleAllowed).apply();
    }

    public static boolean getConversationBubbleAllowed(@NonNull Context context) {
        // Bubbles count as allowed when never set.
        return getPreferences(context).getBoolean(CONVERSATION_BUBBLE_KEY, true);
    }

    public static void setDashboardMenuOrientation(@NonNull CTDashboardActivity.IndicatorSide menuOrientation, @NonNull Context context) {
        // Saved as the enum ordinal; the getter turns the number back into a side with fromIndex.
        getPreferences(context).edit().putInt(DASHBOARD_MENU_ORIENTATION_KEY, menuOrientation.ordinal()).apply();
    }

    @NonNull
    public static CTDashboardActivity.IndicatorSide getDashboardMenuOrientation(@NonNull Context context) {
        // When nothing is stored, RIGHT's ordinal is the fallback, so an unset preference yields
        // RIGHT.
        return CTDashboardActivity.IndicatorSide.fromIndex(getPreferences(context).getInt(DASHBOARD_MENU_ORIENTATION_KEY, CTDashboardActivity.IndicatorSide.RIGHT.ordinal()));
    }

    @Deprecated
    public static void setLogsType(@NonNull Context context, @NonNull LegacyOption option) {
        // Stored by constant name rather than ordinal, and the getter returns that raw string,
        // defaulting to the name of LegacyOption.B.
        getPreferences(context).edit().putString(LOGS_TYPE_KEY, option.name()).apply();
    }

    @Deprecated
    @Nullable
    public static String getLogsType(@NonNull Context context) {
        return getPreferences(context).getString(LOGS_TYPE_KEY, LegacyOption.B.name());
    }

    // -1 is stored when there is no default member
    public static void setDefaultMemberId(@NonNull Context context, @Nullable Long value) {
        // SharedPreferences cannot hold a null long, so null is encoded as -1:
        // setDefaultMemberId(null) stores -1, while setDefaultMemberId(42) stores 42.
        getPreferences(context).edit().putLong(DEFAULT_MEMBER_ID_KEY, value != null ? value : -1L).apply();
    }

    @Nullable
    public static Long getDefaultMemberId(@NonNull Context context) {
        long id = getPreferences(context).getLong(DEFAULT_MEMBER_ID_KEY, -1L);
        // The sentinel maps back to null, so an id that really is -1 cannot be told apart from no
        // default member and also reads as null.
        return id == -1L ? null : id;
    }

    public static void setAppTheme(@NonNull AppTheme appTheme, @NonNull Context context) {
        getPreferences(context).edit().putInt(APP_THEME_KEY, appTheme.ordinal()).apply();
    }

    @NonNull
    public static AppTheme getAppTheme(@NonNull Context context) {
        // An unset key falls back to the ordinal of AppTheme.getDefault(), which fromOrdinal then
        // turns back into that theme.
        return AppTheme.factory.fromOrdinal(getPreferences(context).getInt(APP_THEME_KEY, AppTheme.getDefault().ordinal()));
    }

    public static void setUseBtForPushToTalk(@NonNull Context context, boolean use) {
        getPreferences(context).edit().putBoolean(PUSH_TO_TALK_BT_KEY, use).apply();
    }

    public static boolean getUseBtForPushToTalk(@NonNull Context context) {
        // Push-to-talk over Bluetooth stays off unless explicitly enabled.
        return getPreferences(context).getBoolean(PUSH_TO_TALK_BT_KEY, false);
    }

    public static void setSearchHistory(@NonNull List<ContactCategory> contacts, @NonNull Context context) {
        // The whole list is serialized into one JSON string; saving replaces the previous history
        // entirely rather than appending.
        getPreferences(context).edit().putString(SEARCH_HISTORY_KEY, ContactsSearchHistoryJsonKt.toJson(contacts)).apply();
    }

    @NonNull
    public static List<ContactCategory> getSearchHistory(@NonNull Context context) {
        String json = getPreferences(context).getString(SEARCH_HISTORY_KEY, null);

        // When nothing is stored, fromJson receives null, so that method alone decides what an
        // empty history looks like.
        return ContactCategory.Companion.fromJson(json);
    }

    public static void setFilteredSourcesHistory(@NonNull List<ContactSource> sources, @NonNull Context context) {
        // Sources are stored as comma-separated ordinals, e.g. sources with ordinals 0 and 2
        // become "0,2". An empty list stores "", which the getter keeps distinct from never saved.
        String parsedSources = "";

        if (!sources.isEmpty()) {
            parsedSources = sources.stream()
                    .map((Function<ContactSource, String>) UserSettings::toKey)
                    .collect(Collectors.joining(","));
        }

        getPreferences(context).edit().putString(FILTERED_SOURCES_KEY, parsedSources).apply();
    }

    @Nullable
    public static List<ContactSource> getFilteredSourcesHistory(@NonNull Context context) {
        String json = getPreferences(context).getString(FILTERED_SOURCES_KEY, null);

        // A missing key returns null (never saved), while a stored empty string returns an empty
        // list (saved with no sources).
        if (json != null) {
            List<ContactSource> result;

            if (!json.isEmpty()) {
                // Pieces that fail to parse become null in parseContactSource and are filtered
                // out, e.g. "0,x,2" yields only the sources for 0 and 2.
                String[] jsonArray = json.split(",");

                result = Arrays.stream(jsonArray)
                        .map(UserSettings::parseContactSource)
                        .filter(Objects::nonNull)
                        .collect(Collectors.toList());
            } else {
                result = new ArrayList<>();
            }

            return result;
        } else {
            return null;
        }
    }

    public static String toKey(ContactSource source) {
        // The ordinal as decimal text; parseContactSource depends on this exact format, so the two
        // must change together.
        return "" + source.ordinal();
    }

    public static ContactSource parseContactSource(String source) {
        // Any exception, such as NumberFormatException for non-numeric text, yields null, so one
        // bad entry drops only itself and not the whole list.
        try {
            return ContactSource.factory.fromOrdinal(Integer.parseInt(source));
        } catch (Exception ex) {
            return null;
        }
    }

    public static void setLastUsedSource(@Nullable ContactSource source, @NonNull Context context) {
        // Null removes the key instead of storing a sentinel, so the getter then sees its -1
        // default.
        if (source != null) {
            getPreferences(context).edit().putInt(LAST_USED_SOURCE_KEY, source.ordinal()).apply();
        } else {
            getPreferences(context).edit().remove(LAST_USED_SOURCE_KEY).apply();
        }
    }

    @Nullable
    public static ContactSource getLastUsedSource(@NonNull Context context) {
        int value = getPreferences(context).getInt(LAST_USED_SOURCE_KEY, -1);

        // The -1 default for an unset key goes straight to fromOrdinal, so that factory decides
        // what an unset value becomes.
        return ContactSource.factory.fromOrdinal(value);
    }

    public static void setMergeDuplicatedContacts(boolean enabled, @NonNull Context context) {
        getPreferences(context).edit().putBoolean(MERGE_DUPLICATE_CONTACTS_KEY, enabled).apply();
    }

    public static boolean getMergeDuplicatedContacts(@NonNull Context context) {
        // Merging of duplicate phone contacts counts as on when never set.
        return getPreferences(context).getBoolean(MERGE_DUPLICATE_CONTACTS_KEY, true);
    }

    /** Whether callers' numbers are also looked up in the device's address book; on when never set. */
    public static boolean getDeviceContactsLookupEnabled(@NonNull Context context) {
        // The key is an inline literal rather than one of the constants above, so any code writing
        // this setting must use exactly the same string.
        return getPreferences(context).getBoolean("DEVICE_CONTACTS_LOOKUP_ENABLED", true);
    }

    public static void setSimSelectionShown(@NonNull Context context, boolean value) {
        getPreferences(context).edit().putBoolean(SIM_SELECTION_SHOWN_KEY, value).apply();
    }

    public static boolean getSimSelectionShown(@NonNull Context context) {
        // Starts false so the SIM selection request counts as not yet shown on a fresh install.
        return getPreferences(context).getBoolean(SIM_SELECTION_SHOWN_KEY, false);
    }

    public static void setStartScreen(@NonNull StartScreen screen, @NonNull Context context) {
        getPreferences(context).edit().putInt(START_SCREEN_KEY, screen.ordinal()).apply();
    }

    @NonNull
    public static StartScreen getStartScreen(@NonNull Context context) {
        // Falls back to StartScreen.MESSAGES when no screen has been chosen.
        return StartScreen.factory.fromOrdinal(getPreferences(context).getInt(START_SCREEN_KEY, StartScreen.MESSAGES.ordinal()));
    }

    public static void initDefaults(Context context) {
        // Calls each getter and discards the results. These methods pass defaults only to reads,
        // never to put, so nothing is saved here. The calls still open and cache the preferences
        // file and run each stored value through its JSON or ordinal decoding once.
        getSoundNotificationEnabled(context);
        getVibrationNotificationEnabled(context);
        getOverrideDeviceVolume(context);
        getLaunchAppOnReboot(context);
        getNotificationBannerEnabled(context);
        getContactsSortBy(context, ContactSortOrder.getDefault().name());
        getSelectedTheme(context, BackgroundType.getDefault().name());
        getContactsNameFormat(context, NameFormat.getDefault().name());
        getGlobalId(context, "");
        getVoiceWifiOnly(context, false);
        getDashboardMenuOrientation(context);
        getBackgroundMap(context);
        getVoiceRingtone(context);
        getConversationBubbleAllowed(context);
        getDefaultMemberId(context);
        getAppTheme(context);
        getSearchHistory(context);
        getFilteredSourcesHistory(context);
        getLastUsedSource(context);
        getMergeDuplicatedContacts(context);
        getSimSelectionShown(context);
        getStartScreen(context);
    }

    public static Bundle createBundle(@NonNull Context context) {
        // Returns a new, empty Bundle; no setting is copied into it, and the Context is not read.
        Bundle bundle = new Bundle();

        return bundle;
    }

    public static void restoreState(@NonNull Context context, @NonNull Bundle bundle) {

    }
}

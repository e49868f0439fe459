/*
 * Manages launcher shortcuts through ShortcutManager: three fixed app shortcuts built from
 * ShortcutType, and long-lived per-conversation shortcuts whose ids carry an account and a
 * conversation number. Most entry points get the manager from getShortcutManager and stop with
 * false or null when it returns null. Publishing a conversation shortcut updates an existing one
 * with the same locus id, or else pushes it, first evicting one older dynamic shortcut once the
 * count reaches the cached limit from computeMaxShortcutCount. updatePinnedShortcuts enables or
 * disables pinned shortcuts at login or logout, checking conversation ids against the logged-in
 * account ids.
 */
package app.navigation;

import android.app.Person;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.LocusId;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.dravenex.secureline.ui.controller.manager.Launcher;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.RequiresApi;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.audio.ExceptionLogger;
import app.build.RuntimeFlags;
import app.image.StringUtils;
import app.log.LogHelper;
import app.text.MessageFormatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class ShortcutHelper {
    /**
     * Set as the action of every intent built by ShortcutType.createIntent, replacing whatever
     * action the factory gave it.
     */
    public static final String SHORTCUT_ACTION = "com.dravenex.sl2.shortcut_action";
    public static final int SL2_LIMIT = 5;// Upper limit for conversation shortcuts
    // Conversation shortcut ids: c_d_s_<accountId>_<conversationId>
    public static final Pattern SHORTCUT_ID_PATTERN = Pattern.compile("c_d_s_\\d+_\\d+");
    /**
     * Static cache filled by computeMaxShortcutCount; once computed it is at least 1, so the zero
     * check never triggers a second computation in the same process.
     */
    public static int maxShortcutCount;//0=Not computed yet

    /**
     * Pairs a pinned shortcut's id with whether that id has the conversation form;
     * updatePinnedShortcuts uses the flag to decide whether the account must be checked.
     */
    public static class ShortcutEntry {

        @NonNull
        public final String shortcutId;
        public final boolean accountMatch;

        public ShortcutEntry(@NonNull String shortcutId, boolean accountMatch) {
            this.shortcutId = shortcutId;
            this.accountMatch = accountMatch;
        }

        public static boolean isAccountMatch(ShortcutEntry entry) {
            return entry.accountMatch;
        }

        public static String getShortcutId(ShortcutEntry entry) {
            return entry.shortcutId;
        }
    }

    /**
     * createShortcutInfo uses name() as the shortcut id and getKey() as the locus id, so DIALPAD
     * gets id "DIALPAD" and locus id "c_a_DIALPAD".
     */
    public enum ShortcutType {
        MESSAGES_LIST,
        DIALPAD,
        CONTACTS_LIST;

        public static ShortcutType[] allTypes() {
            return new ShortcutType[]{MESSAGES_LIST, DIALPAD, CONTACTS_LIST};
        }

        @NonNull
        public final String getKey() {
            return keyOf(this);
        }

        /**
         * Each type passes its own screen number with 0L to IntentFactory.newMainIntent. The
         * action is then overwritten with SHORTCUT_ACTION. A constant not handled in the switch
         * throws IllegalStateException.
         */
        public Intent createIntent(Context context) {
            Intent loadIntent;
            switch (this) {
                case MESSAGES_LIST:
                    loadIntent = IntentFactory.newMainIntent(context, 1, 0L);
                    break;
                case DIALPAD:
                    loadIntent = IntentFactory.newMainIntent(context, 2, 0L);
                    break;
                case CONTACTS_LIST:
                    loadIntent = IntentFactory.newMainIntent(context, 3, 0L);
                    break;
                default:
                    throw new IllegalStateException("Shortcut enum item should be listed in method getIntent()");
            }
            loadIntent.setAction(SHORTCUT_ACTION);
            return loadIntent;
        }

        /**
         * Labels and icons come from resources, and DIALPAD uses one string for both its short and
         * long label. On Android R and later, ShortcutCompat.prepare() runs before a locus id is
         * attached; on older versions the shortcut is built without one.
         */
        public ShortcutInfo createShortcutInfo(Context context) {
            final ShortcutInfo.Builder builder;
            switch (this) {
                case MESSAGES_LIST:
                    builder = new ShortcutInfo.Builder(context, name());
                    builder.setShortLabel(context.getString(R.string.shortcutsConversationsListShort))
                            .setLongLabel(context.getString(R.string.shortcutsConversationsListLong))
                            .setIcon(Icon.createWithResource(context, R.drawable.chat_gray_icon))
                            .setIntent(createIntent(context));
                    break;
                case DIALPAD:
                    builder = new ShortcutInfo.Builder(context, name());
                    builder.setShortLabel(context.getString(R.string.shortcutsDialpad))
                            .setLongLabel(context.getString(R.string.shortcutsDialpad))
                            .setIcon(Icon.createWithResource(context, R.drawable.dialpad_48px))
                            .setIntent(createIntent(context));
                    break;
                case CONTACTS_LIST:
                    builder = new ShortcutInfo.Builder(context, name());
                    builder.setShortLabel(context.getString(R.string.shortcutsContactsListShort))
                            .setLongLabel(context.getString(R.string.shortcutsContactsListLong))
                            .setIcon(Icon.createWithResource(context, R.drawable.user_default_avatar))
                            .setIntent(createIntent(context));
                    break;
                default:
                    throw new IllegalStateException("Shortcut enum item should be listed in method getShortcutInfo()");
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ShortcutCompat.prepare();
                builder.setLocusId(LocusIdFactory.create(getKey()));
            }
            return builder.build();
        }
    }

    public static String buildKey(@NonNull ShortcutType shortcutType) {
        return "c_a_" + shortcutType.name();
    }

    public static String keyOf(ShortcutType shortcutType) {
        return buildKey(shortcutType);
    }

    /**
     * The id is built from the two numbers: account 7 and conversation 42 give "c_d_s_7_42", and
     * the same string becomes the locus id. Returns that id when the shortcut was updated or
     * pushed. Returns null when no manager is available or the manager call reports failure.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    @Nullable
    public static String publishConversationShortcut(
            @NonNull Context context, @NonNull Person person, @NonNull Intent intent,
            long accountId, long conversationId) {
        final ShortcutManager shortcuts = getShortcutManager(context);
        if (shortcuts == null) {
            return null;
        }
        final String shortcutId = buildConversationId(accountId, conversationId);
        final LocusId locusId = LocusIdFactory.create(shortcutId);
        final CharSequence label;

        CharSequence dpName = person.getName();
        // A missing or empty name falls back to the "unknown" string, and a missing icon falls
        // back to the default avatar.
        if (dpName == null || dpName.toString().isEmpty()) {
            dpName = context.getString(R.string.unknown);
        }
        label = dpName;
        Icon icon = person.getIcon();
        if (icon == null) {
            icon = Icon.createWithResource(context, R.drawable.user_default_avatar);
        }
        // Sets the action on the caller's Intent object itself, so the passed intent is changed as
        // well.
        intent.setAction(Intent.ACTION_VIEW);
        final ShortcutInfo info = new ShortcutInfo.Builder(context, shortcutId)
                .setLocusId(locusId)
                .setActivity(new ComponentName(context, Launcher.class))
                .setShortLabel(label)
                .setIcon(icon)
                .setLongLived(true)
                .setCategories(Collections.singleton("com.dravenex.sl2.category.TEXT_SHARE_TARGET"))
                .setIntent(intent)
                .setPerson(person)
                .build();

        final boolean success;
        // A dynamic shortcut that already carries this locus id is updated in place, so no
        // eviction is needed. Otherwise the new shortcut goes through pushShortcutEvictingOldest.
        if (hasDynamicShortcutFor(shortcuts, locusId)) {
            success =
                    shortcuts.updateShortcuts(Collections.singletonList(info));
        } else {
            success = pushShortcutEvictingOldest(shortcuts, info);
        }
        return success ? shortcutId : null;
    }

    /**
     * Returns false when RuntimeFlags.isWrapped() is set or no manager is available. All dynamic
     * shortcuts are removed first, then one per ShortcutType is added. A failure while adding is
     * only logged, so a true result does not confirm that the shortcuts were added.
     */
    @Deprecated
    public static boolean addDefaultShortcuts(Context context) {
        if (RuntimeFlags.isWrapped()) {
            return false;
        }
        clearDynamicShortcuts(context);

        final ShortcutManager shortcutManager = getShortcutManager(context);
        if (shortcutManager == null) {
            return false;
        }

        List<ShortcutInfo> configuredShortcuts = new ArrayList<>();
        for (ShortcutHelper.ShortcutType shortcutType : ShortcutType.allTypes()) {
            configuredShortcuts.add(shortcutType.createShortcutInfo(context));
        }
        try {
            shortcutManager.addDynamicShortcuts(configuredShortcuts);
        } catch (Exception e) {
            ExceptionLogger.log(e, new StringBuilder("Error adding Dynamic shortcuts: "),
                    ShortcutHelper.class.getSimpleName(), null);
        }
        return true;
    }

    /**
     * Returns false when no manager is available or when the removal throws; the exception is
     * logged.
     */
    public static boolean clearDynamicShortcuts(Context context) {
        final ShortcutManager shortcutManager = getShortcutManager(context);
        if (shortcutManager == null) {
            return false;
        }
        try {
            shortcutManager.removeAllDynamicShortcuts();
        } catch (Exception e) {
            ExceptionLogger.log(e, new StringBuilder("Error removing Dynamic shortcuts: "),
                    ShortcutHelper.class.getSimpleName(), null);
            return false;
        }
        return true;
    }

    @RequiresApi(Build.VERSION_CODES.R)
    public static boolean hasDynamicShortcutFor(
            @NonNull ShortcutManager shortcuts, @NonNull LocusId locusId) {
        // Each returned entry must also report isDynamic. Locus ids are compared with equals, so
        // an entry without a locus id never matches.
        final boolean any = shortcuts.getDynamicShortcuts().stream()
                .anyMatch(i -> i.isDynamic() && locusId.equals(i.getLocusId()));
        return any;
    }

    @NonNull
    @RequiresApi(Build.VERSION_CODES.R)
    public static Person createPerson(
            @NonNull String key, @NonNull Icon icon) {
        return PersonBuilderFactory.newBuilder()
                .setName(key)
                .setIcon(icon)
                .build();
    }

    /**
     * Logs a header stamped with the current time in milliseconds, then each shortcut through
     * ShortcutLogConsumer, and returns the manager's list itself.
     */
    public static List<ShortcutInfo> listDynamicShortcuts(@NonNull ShortcutManager shortcuts) {
        LogHelper.debugCategorized(ShortcutHelper.class.getSimpleName(), null, "Shortcuts on " + System.currentTimeMillis() + ":");
        final List<ShortcutInfo> shortcutInfos = shortcuts.getDynamicShortcuts();
        shortcutInfos.stream().forEach(new ShortcutLogConsumer());
        return shortcutInfos;
    }

    public static void logShortcut(ShortcutInfo shortcutInfo) {
        LogHelper.debugCategorized(ShortcutHelper.class.getSimpleName(), null, "shortcut=" + shortcutInfo);
    }

    /**
     * accountMatch is true only for ids that fully match SHORTCUT_ID_PATTERN.
     */
    public static ShortcutEntry createEntry(ShortcutInfo shortcutInfo) {
        return new ShortcutEntry(shortcutInfo.getId(),
                isConversationId(shortcutInfo.getId()));
    }

    /**
     * Returns StringUtils.getNthNumber at index 0, which updatePinnedShortcuts compares with
     * account ids. The result may be null.
     */
    @Nullable
    public static Long parseIdDefaultZero(@NonNull String shortcutLabel) {
        final Long id = StringUtils.getNthNumber(shortcutLabel, 0);
        return id;
    }

    /**
     * Same lookup at index 1.
     */
    @Nullable
    public static Long parseIdDefaultOne(@NonNull String shortcutLabel) {

        final Long id = StringUtils.getNthNumber(shortcutLabel, 1);
        return id;
    }

    public static String buildConversationId(long accountId, long threadOrConvId) {
        return MessageFormatter.builderOf("c_d_s_", accountId, "_").append(threadOrConvId).toString();
    }

    /**
     * matches() requires the whole id to fit, so "c_d_s_7_42" passes while "c_a_DIALPAD" and
     * "c_d_s_7_42x" fail.
     */
    public static boolean isConversationId(@NonNull String shortcutId) {
        return SHORTCUT_ID_PATTERN.matcher(shortcutId).matches();
    }

    /**
     * True only for dynamic shortcuts whose category set is non-null.
     */
    public static boolean isDynamicWithCategories(ShortcutInfo si) {
        return si.isDynamic() && si.getCategories() != null;
    }

    @RequiresApi(Build.VERSION_CODES.R)
    public static boolean pushShortcutEvictingOldest(
            @NonNull ShortcutManager shortcuts, @NonNull ShortcutInfo si) {
        final Collection<ShortcutInfo> shortcutsDynamic = shortcuts.getDynamicShortcuts();
        // True when no dynamic shortcut has this id yet. A shortcut with a known id is replaced by
        // the push, so the count does not grow and no eviction is done.
        final boolean currentlyDynamic = shortcutsDynamic.stream()
                .noneMatch(currentSi -> currentSi.getId().equals(si.getId()));
        if (currentlyDynamic) {
            // Only shortcuts passing ShortcutTypeFilter count toward the limit. With a limit of 5
            // and 5 counted, one shortcut is removed before the push.
            final long currentTypedShortcuts = shortcutsDynamic.stream()
                    .filter(new ShortcutTypeFilter())
                    .count();
            final int maxShortcutCount = computeMaxShortcutCount(shortcuts);
            if (currentTypedShortcuts >= maxShortcutCount) {
                // The shortcut removed is the one, among those passing ShortcutDynamicFilter, with
                // the smallest value from ShortcutTimestampFunction. If none pass, nothing is
                // removed and the push still runs.
                final ShortcutInfo oldest = shortcutsDynamic.stream()
                        .filter(new ShortcutDynamicFilter())
                        .min(Comparator.comparingLong(new ShortcutTimestampFunction()))
                        .orElse(null);
                if (oldest != null) {
                    shortcuts.removeDynamicShortcuts(Collections.singletonList(oldest.getId()));
                }
            }
        }
        // A push failure is logged and reported as false.
        try {
            shortcuts.pushDynamicShortcut(si);
        } catch (Exception e) {
            ExceptionLogger.log(e, new StringBuilder("Error pushing Conversation Dynamic shortcuts: "),
                    ShortcutHelper.class.getSimpleName(), null);
            return false;
        }
        return true;
    }

    public static boolean isDynamicCategorized(ShortcutInfo shortcutInfo) {
        return shortcutInfo.isDynamic() && shortcutInfo.getCategories() != null;
    }

    /**
     * Also returns null when the launcher does not support pin requests, and every caller here
     * treats null as shortcuts being unavailable.
     */
    @Nullable
    public static ShortcutManager getShortcutManager(Context context) {
        final ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        if (shortcutManager.isRequestPinShortcutSupported()) {
            return shortcutManager;
        } else {
            return null;
        }
    }

    /**
     * Skipped entirely when wrapped, or at login when the id list is null or empty. Any exception
     * from the manager is swallowed.
     */
    public static void updatePinnedShortcuts(@NonNull Context context, boolean isLogin, @Nullable List<Long> userIds) {
        if (RuntimeFlags.isWrapped() || isLogin && (userIds == null || userIds.isEmpty())) {
            return;
        }
        ShortcutManager shortcutManager = getShortcutManager(context);
        if (shortcutManager == null) return;
        try {
            if (isLogin) {
                List<ShortcutEntry> entryList = shortcutManager.getPinnedShortcuts().stream().map(s -> createEntry(s))
                        .collect(Collectors.toList());

                ArrayList<String> toEnable = new ArrayList<>();
                ArrayList<String> toDisable = new ArrayList<>();

                // Take userIds [7]: "c_d_s_7_42" is enabled if parseIdDefaultZero yields 7, and
                // "c_d_s_9_1" is disabled with the account-mismatch message. "DIALPAD" is enabled
                // because it has no account part.
                for (ShortcutEntry entry : entryList) {
                    if (entry.accountMatch) {
                        List<Long> longs = userIds;
                        Long accountId = parseIdDefaultZero(entry.shortcutId);
                        if (longs.contains(accountId)) {
                            toEnable.add(entry.shortcutId);
                        } else {
                            toDisable.add(entry.shortcutId);
                        }
                    } else {
                        toEnable.add(entry.shortcutId);
                    }
                }
                // An empty list skips its manager call.
                if (!toEnable.isEmpty()) {
                    shortcutManager.enableShortcuts(toEnable);
                }

                if (!toDisable.isEmpty()) {
                    shortcutManager.disableShortcuts(toDisable, context.getString(R.string.conversationDoesNotBelongToYourAccount));
                }
            } else {
                // At logout every pinned shortcut, app and conversation alike, is disabled with
                // the not-logged-in message.
                List<String> pinnedShortcutsIds = shortcutManager.getPinnedShortcuts().stream()
                        .map(new ShortcutIdFunction()).collect(Collectors.toList());
                shortcutManager.disableShortcuts(pinnedShortcutsIds, context.getString(R.string.shortcutsErrorNotLoggedIn));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Without a manager this returns SL2_LIMIT and leaves the cache untouched.
     */
    public static int getMaxShortcutCount(@NonNull Context context) {
        final ShortcutManager shortcutManager = getShortcutManager(context);
        final int maxShortcutCount;
        if (shortcutManager != null) {
            maxShortcutCount = computeMaxShortcutCount(shortcutManager);
        } else {
            maxShortcutCount = SL2_LIMIT;
        }
        return maxShortcutCount;
    }

    /**
     * Computed once per process: the platform's per-activity maximum minus the three ShortcutType
     * entries, capped at SL2_LIMIT and raised to at least 1. For example, 15 gives 12, which is
     * capped to 5; 4 gives 1; and 2 gives -1, which is raised to 1.
     */
    public static int computeMaxShortcutCount(@NonNull ShortcutManager shortcutManager) {
        if (maxShortcutCount == 0) {//Not computed yet
            maxShortcutCount = shortcutManager.getMaxShortcutCountPerActivity();
            LogHelper.debugCategorized(ShortcutHelper.class.getSimpleName(), null, "getMaxShortcutCountPerActivity=" + maxShortcutCount);
            maxShortcutCount -= ShortcutType.values().length;// remove the ones created by default e.g. conversations list
            LogHelper.debugCategorized(ShortcutHelper.class.getSimpleName(), null, "getMaxShortcutCountPerActivity(Without \"dynamic\" ones)=" + maxShortcutCount);
            if (maxShortcutCount > SL2_LIMIT) {
                maxShortcutCount = SL2_LIMIT;
            }
            LogHelper.debugCategorized(ShortcutHelper.class.getSimpleName(), null, "getMaxShortcutCountPerActivity(Cropped to the SL2 limit)=" + maxShortcutCount);
            if (maxShortcutCount < 1) {//Never below 1
                maxShortcutCount = 1;
            }
        }
        return maxShortcutCount;
    }
}

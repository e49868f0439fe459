package app.image;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.build.PrefsStore;
import app.conversation.Conversation;
import app.notify.ResultCallback;
import app.request.CreateConversationRequest;
import app.service.ConversationManager;
import na.ConversationType;
import app.codec.SipAccount2;
import app.contacts8.SecureContactDao;
import app.data2.SecureDataStore;
import app.db.schema.DatabaseTable;
import app.log.LogHelper;
import app.navigation.IntentFactory;
import app.session.UserDataCache;
import app.util2.Pair2;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import messaging2.MessageEventDispatcher;

/**
 * Moves stored back-office and voice server addresses from old host names to new ones (the "net
 * to com" domain migration), plus the small account, file and text helpers the app reaches
 * through it. The migration runs only while enabled and with the rules in
 * {@link #BO_RULES} and {@link #VOICE_RULES}.
 */
public final class NetComMigration {
    private static final String TAG = "NetComMigration";

    /** True when the domain migration is switched on for this build. */
    public static boolean enabled = false;
    /** True once {@link #migrate} has run in this process. */
    public static boolean migrated = false;

    /** Back-office host rules, old host to new host. */
    public static final List<DomainMigrationRule> BO_RULES = new ArrayList<>();
    /** Voice server host rules, old host to new host. */
    public static final List<DomainMigrationRule> VOICE_RULES = new ArrayList<>();

    private NetComMigration() {
    }

    /** One rule: every occurrence of {@code from} (any letter case) becomes {@code to}. */
    public static final class DomainMigrationRule {
        public final String from;
        public final String to;

        public DomainMigrationRule(@NonNull String from, @NonNull String to) {
            this.from = from;
            this.to = to;
        }

        public Pair2<String, String> toPair() {
            return new Pair2<>(from, to);
        }
    }

    public static List<DomainMigrationRule> defaultBoRules() {
        return Collections.unmodifiableList(BO_RULES);
    }

    public static List<DomainMigrationRule> defaultVoiceRules() {
        return Collections.unmodifiableList(VOICE_RULES);
    }

    /** The value with every case-insensitive occurrence of the rule's first text replaced. */
    public static String applyRule(@Nullable String value, @NonNull Pair2<String, String> rule) {
        if (value == null || rule.first == null || rule.first.isEmpty() || rule.second == null) {
            return value;
        }
        String lower = value.toLowerCase(Locale.ROOT);
        String from = rule.first.toLowerCase(Locale.ROOT);
        StringBuilder result = new StringBuilder();
        int start = 0;
        int index;
        while ((index = lower.indexOf(from, start)) >= 0) {
            result.append(value, start, index).append(rule.second);
            start = index + from.length();
        }
        return result.append(value.substring(start)).toString();
    }

    public static String applyRules(@Nullable String value, @NonNull List<Pair2<String, String>> rules) {
        String result = value;
        for (Pair2<String, String> rule : rules) {
            result = applyRule(result, rule);
        }
        return result;
    }

    private static List<Pair2<String, String>> pairs(List<DomainMigrationRule> rules) {
        List<Pair2<String, String>> pairs = new ArrayList<>();
        for (DomainMigrationRule rule : rules) pairs.add(rule.toPair());
        return pairs;
    }

    /** A back-office URL with the rules applied while the migration is enabled; tag names the caller. */
    public static String migrateBoUrl(@NonNull String tag, @Nullable String url) {
        if (!enabled || url == null) return url;
        String result = applyRules(url, pairs(BO_RULES));
        if (!url.equalsIgnoreCase(result)) LogHelper.debugCategorized(TAG, null, "migrateBoUrl[" + tag + "]");
        return result;
    }

    /** A voice server URL with the rules applied while the migration is enabled; tag names the caller. */
    public static String migrateVoiceUrl(@NonNull String tag, @Nullable String url) {
        if (!enabled || url == null) return url;
        String result = applyRules(url, pairs(VOICE_RULES));
        if (!url.equalsIgnoreCase(result)) LogHelper.debugCategorized(TAG, null, "migrateVoiceUrl[" + tag + "]");
        return result;
    }

    /**
     * Rewrites the stored history and member URLs with the rules. Runs when enabled, or when
     * forced; source names the caller for the log.
     */
    public static void migrate(@NonNull Context context, boolean force, @NonNull String source) {
        if (!enabled && !force) return;
        if (!PrefsStore.isUserLoggedIn(context)) return;
        boolean done = SecureDataStore.getInstance().replaceLinks(pairs(BO_RULES), pairs(VOICE_RULES));
        migrated = true;
        LogHelper.debugCategorized(TAG, null, "netComMigration[" + source + "]: " + (done ? "done" : "failed"));
    }

    @Nullable
    private static ContentValues ownerInfo() {
        return SecureContactDao.getInstance().getOwnerInfoFromMemberAccount(UserDataCache.getInstance().getMemberId());
    }

    /** The name of the selected domain. */
    @NonNull
    public static String getCurrentDomain() {
        return UserDataCache.getInstance().getDomainName();
    }

    /** The signed-in member's e-mail address, or null before sign-in. */
    @Nullable
    public static String getUserAddress(@NonNull Context context) {
        ContentValues owner = ownerInfo();
        return owner != null ? owner.getAsString(DatabaseTable.ContactInfoColumns.EMAIL.name()) : null;
    }

    /** The signed-in member's first and last name, or null before sign-in. */
    @Nullable
    public static String getDisplayName() {
        ContentValues owner = ownerInfo();
        if (owner == null) return null;
        String first = owner.getAsString(DatabaseTable.ContactInfoColumns.FIRST_NAME.name());
        String last = owner.getAsString(DatabaseTable.ContactInfoColumns.LAST_NAME.name());
        String name = ((first != null ? first : "") + " " + (last != null ? last : "")).trim();
        return name.isEmpty() ? null : name;
    }

    public static String sha256Hex(String input) {
        return SipAccount2.sha256Hex(input);
    }

    /**
     * SimpleCipher's transformation (A) and key (B) are strings the app keeps hidden. The first commit doesn't hold
     * them and none is made up here: both are empty, so SimpleCipher gets no cipher and no key.
     */
    public static byte[] obfuscatedKeyA() {
        return new byte[0];
    }

    public static byte[] obfuscatedKeyB() {
        return new byte[0];
    }

    public static String bytesToUtf8(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static double bytesToMegabytes(long bytes) {
        return bytes / (1024d * 1024d);
    }

    /** True when a file of this size may be sent; otherwise shows the limit when asked to. */
    public static boolean checkFileSizeAllowed(long memberId, @NonNull Context context, long size, boolean showMessage) {
        boolean allowed = size <= MessageEventDispatcher.MAX_FILE_SIZE;
        if (!allowed && showMessage) {
            Toast.makeText(context, getMaxFileSizeMessage(memberId, context, null), Toast.LENGTH_LONG).show();
        }
        return allowed;
    }

    public static boolean checkFileSize(@NonNull Context context, @NonNull File file) {
        return checkFileSizeAllowed(PrefsStore.getSyncStateTime(context), context, file.length(), true);
    }

    /** The text telling that a file is larger than the limit. */
    @NonNull
    public static String getMaxFileSizeMessage(long memberId, @NonNull Context context, @Nullable String fileName) {
        String limit = String.format(Locale.getDefault(), "%.0f MB", bytesToMegabytes(MessageEventDispatcher.MAX_FILE_SIZE));
        String message = context.getString(R.string.maxFileSizeExceededError, limit);
        return fileName != null && !fileName.isEmpty() ? fileName + ": " + message : message;
    }

    public static ByteArrayOutputStream readIntoBuffer(@NonNull InputStream input) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int read;
        while ((read = input.read(chunk)) != -1) {
            buffer.write(chunk, 0, read);
        }
        return buffer;
    }

    /** The list cut into consecutive pages of at most size items. */
    public static <T> List<List<T>> partition(@NonNull List<T> list, int size) {
        List<List<T>> pages = new ArrayList<>();
        for (int i = 0; i < list.size(); i += size) {
            pages.add(new ArrayList<>(list.subList(i, Math.min(list.size(), i + size))));
        }
        return pages;
    }

    /**
     * Asks the server for a one-to-one conversation of the signed-in member with this member; the
     * callback, when given, hears the conversation (or null on failure).
     */
    public static void createOneToOneConversation(long memberId, @Nullable ResultCallback<Conversation> callback) {
        CreateConversationRequest request = new CreateConversationRequest(
                PrefsStore.getSyncStateTime(CTAppExtension.getAppContext()));
        request.type = ConversationType.OneToOne;
        request.setRegisteredMemberId(memberId);
        ConversationManager.getInstance().createConversationWithCallback(request,
                callback != null ? callback : (status, conversation) -> { });
    }

    public static void openConversation(@NonNull Context context, long conversationId) {
        Intent intent = IntentFactory.newConversationIntent(context, conversationId, false, 0);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Keeps emoji out of the field unless allowed: characters outside the basic plane and
     * symbols are dropped.
     */
    public static void addInputFilter(@NonNull EditText field, @NonNull Context context, boolean allowEmoji) {
        if (allowEmoji) return;
        InputFilter noEmoji = (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            boolean changed = false;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                int type = Character.getType(c);
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    changed = true;
                } else {
                    kept.append(c);
                }
            }
            return changed ? kept.toString() : null;
        };
        InputFilter[] current = field.getFilters();
        InputFilter[] filters = new InputFilter[current.length + 1];
        System.arraycopy(current, 0, filters, 0, current.length);
        filters[current.length] = noEmoji;
        field.setFilters(filters);
    }

    @Nullable
    public static String getDeviceInfo() {
        return PrefsStore.getDeviceInfo();
    }

    /** The app's version name and code, as "name (code)". */
    @NonNull
    public static String getAppVersionInfo(@NonNull Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName + " (" + info.getLongVersionCode() + ")";
        } catch (PackageManager.NameNotFoundException e) {
            return "unknown";
        }
    }
}

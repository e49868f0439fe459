package app.conversation2;

import android.util.Pair;

import app.async.ThreadManager;
import app.config2.ConfigKey;
import app.data2.ConfigStore;

import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.function.Consumer;

/**
 * In-memory cache of per-conversation settings loaded from the configuration store.
 */
public class ConversationSettingsCache {

    /**
     * Every map is keyed by conversation id. A missing key means nothing has been cached for that
     * conversation yet.
     */
    @NonNull
    public final HashMap<Long, Long> maxMediaFileSizes = new HashMap<>();

    @NonNull
    public final HashMap<Long, Integer> maxAttachments = new HashMap<>();

    @NonNull
    public final HashMap<Long, Boolean> messagePreviewEnabled = new HashMap<>();

    @NonNull
    public final HashMap<Long, Integer> messagePreviewLength = new HashMap<>();

    @NonNull
    public final HashMap<Long, Boolean> scheduledMessagingEnabled = new HashMap<>();

    @NonNull
    public final HashMap<Long, Boolean> mbnDistributionEnabled = new HashMap<>();

    @NonNull
    public final HashMap<Long, Boolean> allowImportAllContacts = new HashMap<>();

    @NonNull
    public final HashMap<Long, Boolean> hideVoiceOnlyMbns = new HashMap<>();

    @NonNull
    public final HashMap<Long, Integer> maxParticipants = new HashMap<>();

    @NonNull
    public final HashMap<Long, Boolean> dispatchMessagingAllowed = new HashMap<>();

    @NonNull
    public final HashMap<Long, Boolean> consentEnabled = new HashMap<>();

    @NonNull
    public final HashMap<Long, Boolean> enableSimManagement = new HashMap<>();

    @NonNull
    public final HashMap<Long, Boolean> automaticSessionReactivation = new HashMap<>();

    /**
     * Guards the maps and biometricAuthAllowed inside the getters and preload methods. The load
     * methods take no lock themselves; in this class they are only called with it held.
     */
    @NonNull
    public final Object lock = new Object();

    /**
     * One value shared by all conversations, unlike the maps. Whichever conversation loads first
     * decides it for every conversation until clear() resets it.
     */
    @Nullable
    public Boolean biometricAuthAllowed;

    /**
     * Volatile so the unlocked first check in getInstance never sees a partly constructed cache.
     */
    public static volatile ConversationSettingsCache instance = null;

    /**
     * Double-checked locking: the class lock is taken only while the instance is still null.
     */
    public static ConversationSettingsCache getInstance() {
        if (instance == null) {
            synchronized (ConversationSettingsCache.class) {
                if (instance == null) {
                    instance = new ConversationSettingsCache();
                }
            }
        }
        return instance;
    }

    /**
     * Get the maximum number of participants allowed for a Standard Group Chat in the specified
     * conversation.
     *
     * @param conversationId Conversation which to check.
     * @return Number of participants.
     */
    public int getMaxParticipants(final long conversationId) {
        synchronized (lock) {
            Integer cachedValue = maxParticipants.get(conversationId);
            if (cachedValue == null) {
                // On success loadMaxParticipants also caches the value, so the next call takes the
                // cached branch.
                Integer freshValueFromHandler = loadMaxParticipants(conversationId);
                // 100000 matches getDefaultMaxParticipants. When nothing is stored this default is
                // not cached, so every call asks the store again.
                return freshValueFromHandler != null ? freshValueFromHandler : 100000;
            }
            return cachedValue;
        }
    }

    public boolean shouldHideVoiceOnlyMbn(final long memberId) {
        return isHideVoiceOnlyMbns(memberId);
    }

    /** Whether the member's closed WhatsApp sessions are reopened automatically (no template needed to start one). */
    public boolean isMemberOf(final long memberId) {
        return isAutomaticSessionReactivationEnabled(memberId);
    }

    public boolean isSl2Enabled(final long memberId) {
        return isAutomaticSessionReactivationEnabled(memberId);
    }

    /** The most participants a conference call of the member may have: the member's participant limit. */
    public int getMaxConferenceParticipants(final long memberId) {
        return getMaxParticipants(memberId);
    }

    /**
     * Get the default number of participants allowed for a Standard Group Chat.
     *
     * @return Default number of participants.
     */
    public int getDefaultMaxParticipants() {
        return 100000;
    }

    /**
     * Gets whether MBN distribution is enabled for the specified conversation.
     *
     * @param conversationId Conversation to check.
     * @return True if MBN distribution is enabled for the conversation, or false otherwise.
     */
    public boolean isMbnDistributionEnabled(final long conversationId) {
        synchronized (lock) {
            Boolean cachedValue = mbnDistributionEnabled.get(conversationId);
            if (cachedValue == null) {
                Boolean freshValueFromHandler = loadMbnDistributionEnabled(conversationId);
                // Nothing stored counts as enabled. That default is not cached, so the store is
                // read again on the next call.
                return freshValueFromHandler == null || freshValueFromHandler;
            }
            return cachedValue;
        }
    }

    /**
     * @param conversationId Conversation which to pre-load auth settings for
     */
    public void preloadAuthSettings(long conversationId) {
        // Fills the caches ahead of the getters. Settings with no stored value stay uncached and
        // are still looked up on demand.
        synchronized (lock) {
            loadAllowBiometricAuth(conversationId);
            loadAllowImportAllPhoneContacts(conversationId);
            loadHideVoiceOnlyMbns(conversationId);
        }
    }

    /**
     * @param conversationId Conversation which to pre-load settings for
     */
    public void preloadConversationSettings(long conversationId) {
        synchronized (lock) {
            // loadMaxAttachments is the only loader here that caches a value (10) even when
            // nothing is stored.
            loadMaxMediaFileSize(conversationId);
            loadMaxAttachments(conversationId);
            loadScheduledMessagingEnabled(conversationId);
            loadMbnDistributionEnabled(conversationId);
            loadMaxParticipants(conversationId);
            loadConsentEnabled(conversationId);
            loadDispatchMessagingAllowed(conversationId);
            loadAutomaticSessionReactivation(conversationId);
        }
    }

    /**
     * @param conversationId Conversation which to pre-load settings for
     */
    public void preloadPreviewSettings(long conversationId) {
        synchronized (lock) {
            loadMessagePreviewEnabled(conversationId);
            loadMessagePreviewLength(conversationId);
        }
    }

    /**
     * @param conversationId Conversation which to pre-load settings for
     */
    public void preloadSimManagement(long conversationId) {
        synchronized (lock) {
            loadEnableSimManagement(conversationId);
        }
    }

    /**
     * Gets whether importing all phone contacts is allowed.
     *
     * @param conversationId Conversation to check.
     * @return true if this has been configured for this conversation
     */
    public boolean isImportAllContactsAllowed(final long conversationId) {
        synchronized (lock) {
            Boolean cachedValue = allowImportAllContacts.get(conversationId);
            if (cachedValue == null) {
                Boolean freshValueFromHandler = loadAllowImportAllPhoneContacts(conversationId);
                return freshValueFromHandler == null || freshValueFromHandler;
            }
            return cachedValue;
        }
    }

    /**
     * Gets the Automatic Session Reactivation policy for
     * the specified conversation.
     *
     * @param conversationId Conversation performing the check.
     * @return Whether automatic session reactivation is enabled or not.
     */
    public boolean isAutomaticSessionReactivationEnabled(final long conversationId) {
        synchronized (lock) {
            Boolean cachedValue = automaticSessionReactivation.get(conversationId);
            if (cachedValue == null) {
                Boolean freshValueFromHandler = loadAutomaticSessionReactivation(conversationId);
                return freshValueFromHandler == null || freshValueFromHandler;
            }
            return cachedValue;
        }
    }

    /**
     * Clear in-memory cache
     */
    public void clear() {
        synchronized (lock) {
            // Forces the getters for these maps and biometricAuthAllowed to read the store again on
            // their next call.
            maxMediaFileSizes.clear();
            maxAttachments.clear();
            messagePreviewEnabled.clear();
            messagePreviewLength.clear();
            scheduledMessagingEnabled.clear();
            mbnDistributionEnabled.clear();
            allowImportAllContacts.clear();
            hideVoiceOnlyMbns.clear();

            maxParticipants.clear();
            dispatchMessagingAllowed.clear();
            consentEnabled.clear();

            enableSimManagement.clear();
            automaticSessionReactivation.clear();

            biometricAuthAllowed = null;
        }
    }

    /**
     * Gets whether Consent is enabled
     *
     * @param conversationId Conversation performing the check.
     * @return true if Consent is enabled
     */
    public boolean isConsentEnabled(final long conversationId) {
        synchronized (lock) {
            Boolean cachedValue = consentEnabled.get(conversationId);
            if (cachedValue == null) {
                Boolean freshValueFromHandler = loadConsentEnabled(conversationId);
                return freshValueFromHandler == null || freshValueFromHandler;
            }
            return cachedValue;
        }
    }

    /**
     * Get whether dispatch messaging is allowed.
     *
     * @param conversationId Conversation which to check.
     * @return true if dispatch messaging is allowed, false otherwise.
     */
    public boolean isDispatchMessagingAllowed(final long conversationId) {
        synchronized (lock) {
            Boolean cachedValue = dispatchMessagingAllowed.get(conversationId);
            if (cachedValue == null) {
                Boolean freshValueFromHandler = loadDispatchMessagingAllowed(conversationId);
                return freshValueFromHandler == null || freshValueFromHandler;
            }
            return cachedValue;
        }
    }

    /**
     * Check the value of EnableSIMManagement setting
     *
     * @param conversationId the current conversationId
     * @return a boolean indicating if the setting is enabled or not.
     */
    public boolean isSimManagementEnabled(final long conversationId) {
        synchronized (lock) {
            Boolean cachedValue = enableSimManagement.get(conversationId);
            if (cachedValue == null) {
                Boolean freshValueFromHandler = loadEnableSimManagement(conversationId);
                return freshValueFromHandler == null || freshValueFromHandler;
            }
            return cachedValue;

        }
    }

    /**
     * Get the value of the AllowBiometricAuth setting
     *
     * @param conversationId the current conversationId
     * @return a boolean indicating if the setting is enabled or not.
     */
    public boolean isBiometricAuthAllowed(long conversationId) {
        synchronized (lock) {
            // Unlike the map-backed flags, the default is cached here too. A conversation with
            // nothing stored therefore fixes true for all conversations until clear().
            if (biometricAuthAllowed == null) {
                Boolean freshValueFromHandler = loadAllowBiometricAuth(conversationId);
                if (freshValueFromHandler != null) {
                    biometricAuthAllowed = freshValueFromHandler;
                } else {
                    biometricAuthAllowed = true;
                }
            }
            return biometricAuthAllowed;
        }
    }

    /**
     * Gets max attachments for the specified conversation on a background thread and passes
     * the result to {@code accept} on the main thread.
     */
    @UiThread
    public void getMaxAttachmentsAsync(long conversationId, @NonNull Consumer<Integer> accept) {
        // The store lookup runs on a ThreadManager worker. Only the callback is posted to the main
        // thread.
        ThreadManager.getInstance().execute(() -> sendMaxAttachments(conversationId, accept));
    }

    /**
     * Gets the maximum number of attachments for the specified conversation.
     *
     * @param conversationId Conversation which to check.
     * @return Number of attachments.
     */
    @WorkerThread
    public int getMaxAttachments(long conversationId) {
        synchronized (lock) {
            Integer cachedValue = maxAttachments.get(conversationId);
            if (cachedValue == null) {
                // loadMaxAttachments never returns null (it falls back to 10), so the unboxing
                // here is always defined.
                return loadMaxAttachments(conversationId);
            }
            return cachedValue;
        }
    }

    /**
     * Gets max allowed file size, in bytes
     *
     * @param conversationId Conversation which to check.
     * @return File size.
     */
    public long getMaxMediaFileSize(long conversationId) {
        synchronized (lock) {
            Long cachedValue = maxMediaFileSizes.get(conversationId);
            if (cachedValue == null) {
                // The loader has already cached the parsed Long; the string is parsed again here
                // only to return it.
                String freshValueFromHandler = loadMaxMediaFileSize(conversationId);
                if (freshValueFromHandler != null) {
                    try {
                        return Long.valueOf(freshValueFromHandler);
                    } catch (NumberFormatException ignored) {
                    }
                }
                // Default when nothing is stored: 10485760 bytes, which is 10 × 1024 × 1024. It is
                // not cached.
                return 10485760L;
            }
            return cachedValue;
        }
    }

    /**
     * Gets maximum allowed default file size, in bytes
     *
     * @return File size.
     */
    public long getDefaultFileSizeLimit() {
        // 51200 bytes is 50 × 1024.
        return 51200L;
    }

    /**
     * Gets maximum allowed maximal file size, in bytes
     *
     * @return File size.
     */
    public long getMaxFileSizeLimit() {
        // 102400 bytes is 100 × 1024.
        return 102400L;
    }

    /**
     * Gets the length of a message preview.
     *
     * @param conversationId Conversation which to check.
     * @return Number of Characters.
     */
    public int getMessagePreviewLength(long conversationId) {
        synchronized (lock) {
            Integer cachedValue = messagePreviewLength.get(conversationId);
            if (cachedValue == null) {
                String freshValueFromHandler = loadMessagePreviewLength(conversationId);
                if (freshValueFromHandler != null) {
                    // Integer.valueOf throws NumberFormatException for non-numeric text; there is
                    // no fallback to 160 in that case.
                    return Integer.valueOf(freshValueFromHandler);
                }
                return 160;
            }
            return cachedValue;
        }
    }

    /**
     * Returns whether voice-only MBNs should be hidden from the user.
     *
     * @param conversationId Conversation to check.
     * @return true if the MBNs should be hidden or false otherwise
     */
    public boolean isHideVoiceOnlyMbns(final long conversationId) {
        synchronized (lock) {
            Boolean cachedValue = hideVoiceOnlyMbns.get(conversationId);
            if (cachedValue == null) {
                Boolean loadedValue = loadHideVoiceOnlyMbns(conversationId);
                // Defaults to false, unlike the other flags in this class, which default to true
                // when nothing is stored.
                return loadedValue != null ? loadedValue : false;
            }
            return cachedValue;
        }
    }

    /**
     * Gets whether message previews are enabled for the conversation, defaulting to true when
     * nothing is stored.
     */
    public boolean isMessagePreviewEnabled(long conversationId) {
        synchronized (lock) {
            Boolean cachedValue = messagePreviewEnabled.get(conversationId);
            if (cachedValue == null) {
                String freshValueFromHandler = loadMessagePreviewEnabled(conversationId);
                if (freshValueFromHandler != null) {
                    // Boolean.valueOf yields true only for "true" in any letter case. Any other
                    // text, including "1" or "yes", yields false.
                    return Boolean.valueOf(freshValueFromHandler);
                }
                return true;
            }
            return cachedValue;
        }
    }

    /**
     * Gets whether scheduled messaging is enabled for the specified conversation.
     *
     * @param conversationId Conversation which to check.
     * @return true if scheduled messaging is enabled, false otherwise.
     */
    public boolean isScheduledMessagingEnabled(long conversationId) {
        synchronized (lock) {
            Boolean cachedValue = scheduledMessagingEnabled.get(conversationId);
            if (cachedValue == null) {
                Boolean freshValueFromHandler = loadScheduledMessagingEnabled(conversationId);
                return freshValueFromHandler == null || freshValueFromHandler;
            }
            return cachedValue;
        }
    }

    private void sendMaxAttachments(long conversationId, Consumer<Integer> accept) {
        // The value is read on the worker thread, so the main-thread callback receives a plain int
        // and never touches the lock.
        int maxAttachments = getMaxAttachments(conversationId);
        ThreadManager.getInstance().postToMain(() -> accept.accept(maxAttachments));
    }

    @Nullable
    public final Boolean loadAllowImportAllPhoneContacts(long conversationId) {
        // A null Pair means nothing is stored for this key. In that case nothing is cached and the
        // caller applies its own default.
        Pair<Long, String> value = ConfigStore.getInstance().getValue(ConfigKey.AllowImportAllPhoneContacts, conversationId);
        if (value != null) {
            // parseBoolean never throws: anything other than "true" in any letter case becomes
            // false.
            boolean retVal = Boolean.parseBoolean(value.second);
            // Cached under the id returned by the store, value.first. If that differs from
            // conversationId, the getter's lookup by conversationId misses and loads again.
            allowImportAllContacts.put(value.first, retVal);
            return retVal;
        } else {
            return null;
        }
    }

    @Nullable
    public final Boolean loadAutomaticSessionReactivation(long conversationId) {
        Pair<Long, String> value = ConfigStore.getInstance().getValue(ConfigKey.AutomaticWhatsappSessionReactivation, conversationId);
        if (value != null) {
            boolean retVal = Boolean.parseBoolean(value.second);
            automaticSessionReactivation.put(value.first, retVal);
            return retVal;
        } else {
            return null;
        }
    }

    @Nullable
    public final Boolean loadAllowBiometricAuth(long conversationId) {
        Pair<Long, String> value = ConfigStore.getInstance().getValue(ConfigKey.AllowBiometricAuth, conversationId);
        if (value != null) {
            // Writes the shared field directly, so any conversation's load replaces the value for
            // all conversations.
            biometricAuthAllowed = Boolean.valueOf(value.second);
            return biometricAuthAllowed;
        }
        return null;
    }

    @Nullable
    public final Boolean loadConsentEnabled(long conversationId) {
        Pair<Long, String> value = ConfigStore.getInstance().getValue(ConfigKey.ConsentEnabled, conversationId);
        if (value != null) {
            boolean retVal = Boolean.parseBoolean(value.second);
            consentEnabled.put(value.first, retVal);
            return retVal;
        } else {
            return null;
        }
    }

    @Nullable
    public final Boolean loadDispatchMessagingAllowed(long conversationId) {
        Pair<Long, String> value = ConfigStore.getInstance().getValue(ConfigKey.DispatchMessagingAllowed,
                conversationId);
        if (value != null) {
            boolean retVal = Boolean.parseBoolean(value.second);
            dispatchMessagingAllowed.put(value.first, retVal);
            return retVal;
        }
        return null;
    }

    @Nullable
    public final Boolean loadEnableSimManagement(long conversationId) {
        Pair<Long, String> value = ConfigStore.getInstance().getValue(ConfigKey.EnableSIMManagement, conversationId);
        if (value != null) {
            boolean retVal = Boolean.parseBoolean(value.second);
            enableSimManagement.put(value.first, retVal);
            return retVal;
        }
        return null;
    }

    @Nullable
    public final Integer loadMaxParticipants(long conversationId) {
        Pair<Long, String> value = ConfigStore.getInstance().getValue(ConfigKey.MaxParticipantsForStandardConversation, conversationId);
        if (value != null) {
            // Integer.parseInt throws NumberFormatException on non-numeric text before anything is
            // cached, and the exception reaches the caller.
            int retVal = Integer.parseInt(value.second);
            maxParticipants.put(value.first, retVal);
            return retVal;
        } else {
            return null;
        }
    }

    @Nullable
    public final Boolean loadMbnDistributionEnabled(long conversationId) {
        Pair<Long, String> value = ConfigStore.getInstance().getValue(ConfigKey.MbnDistributionEnabled, conversationId);
        if (value != null) {
            boolean retVal = Boolean.parseBoolean(value.second);
            mbnDistributionEnabled.put(value.first, retVal);
            return retVal;
        } else {
            return null;
        }
    }

    @Nullable
    public final String loadMaxMediaFileSize(long conversationId) {
        Pair<Long, String> value = ConfigStore.getInstance().getValue(ConfigKey.MaxMediaFileSize, conversationId);
        if (value != null) {
            // Long.valueOf throws on non-numeric text before the put, so neither the cache nor the
            // returned string is set.
            maxMediaFileSizes.put(value.first, Long.valueOf(value.second));
            return value.second;
        } else {
            return null;
        }
    }

    @NonNull
    public final Integer loadMaxAttachments(long conversationId) {
        Pair<Long, String> value = ConfigStore.getInstance().getValue(ConfigKey.MaxAttachmentsAllowed, conversationId);
        // 10 is both the default and the upper bound. Only values from 1 to 10 replace it.
        int retVal = 10;
        if (value != null) {
            Integer nr = null;
            try {
                // Succeeds only for whole-number text such as "7".
                nr = Integer.valueOf(value.second);
            } catch (Exception ignored) {
            }
            try {
                // Runs even after an integer parse succeeded and overwrites its result with the
                // same number. It also accepts decimals: "3.6" rounds to 4 and "0.4" rounds to 0,
                // which is then rejected.
                Float nrF = Float.valueOf(value.second);
                nr = Math.round(nrF);
            } catch (Exception ignored) {
            }
            // Out-of-range or unparseable text keeps 10; for example "15", "0", "-2" and "abc" all
            // give 10.
            if (nr != null && nr <= 10 && nr
                    > 0) {
                retVal = nr;
            }
            maxAttachments.put(value.first, retVal);
            return retVal;
        } else {
            // Caches the default under conversationId, so a conversation with nothing stored does
            // not hit the store again until clear().
            maxAttachments.put(conversationId, retVal);
            return retVal;
        }
    }

    @Nullable
    public final Boolean loadScheduledMessagingEnabled(long conversationId) {
        Pair<Long, String> value = ConfigStore.getInstance().getValue(ConfigKey.ScheduledMessagingEnabled, conversationId);
        if (value != null) {
            boolean retVal = Boolean.parseBoolean(value.second);
            scheduledMessagingEnabled.put(value.first, retVal);
            return retVal;
        } else {
            return null;
        }
    }

    @Nullable
    public final Boolean loadHideVoiceOnlyMbns(long conversationId) {
        Pair<Long, String> value = ConfigStore.getInstance().getValue(ConfigKey.HideVoiceOnlyMbnsFromUser, conversationId);
        if (value != null) {
            boolean retVal = Boolean.parseBoolean(value.second);
            hideVoiceOnlyMbns.put(value.first, retVal);
            return retVal;
        } else {
            return null;
        }
    }

    @Nullable
    public final String loadMessagePreviewLength(long conversationId) {
        Pair<Long, String> value = ConfigStore.getInstance().getValue(ConfigKey.MessagePreviewCharactersLength, conversationId);
        if (value != null) {
            // Integer.valueOf throws on non-numeric text before anything is cached or returned.
            messagePreviewLength.put(value.first, Integer.valueOf(value.second));
            return value.second;
        } else {
            return null;
        }
    }

    @Nullable
    public final String loadMessagePreviewEnabled(long conversationId) {
        Pair<Long, String> value = ConfigStore.getInstance().getValue(ConfigKey.MessagePreviewEnabled, conversationId);
        if (value != null) {
            messagePreviewEnabled.put(value.first, Boolean.valueOf(value.second));
            return value.second;
        } else {
            return null;
        }
    }
}

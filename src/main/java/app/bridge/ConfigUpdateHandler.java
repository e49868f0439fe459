/*
 * Reacts to server callbacks for auth tokens, configuration sets and licenses by writing the
 * results into local stores and caches and announcing some outcomes as events. Each config success
 * handler works the same way: it saves the parsed key/value pairs under the owning object's id in
 * ConfigStore, preloads the matching ConversationSettingsCache section, then logs whether anything
 * changed. Failure handlers only log, except the BO one, which also broadcasts. License handling
 * picks one feature per type, writes it through ConfigStore and refreshes LicenseCache. Only then
 * does it read the refreshed cache to move voice MBNs off the Teams relay when no SL2Teams license
 * is active.
 */
package app.bridge;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravenex.sl2_valritor.CTAppExtension;

import app.async.ThreadManager;
import app.build.PrefsStore;
import app.build.RuntimeFlags;
import app.client.ComponentRegistry;
import app.codec.SipCall;
import app.config2.CallFeature;
import app.config2.ConfigKey;
import app.config2.DomainConfig;
import app.config2.LicenseReport;
import app.config2.SecondaryConfig;
import app.config2.TertiaryConfig;
import app.config2.VoiceConfig;
import app.contact3.MbnType2;
import app.contact3.RelayType;
import app.conversation.delete.EventBus;
import app.conversation2.ConversationSettingsCache;
import app.conversation2.LicenseCache;
import app.data2.AnalyticsSection;
import app.data2.ConfigStore;
import app.data2.ContactDao;
import app.data2.ModuleLastSyncDao;
import app.data2.SecureDataStore;
import app.events.ZeEventListener;
import app.log.LogHelper;
import app.logging.AuthTokenRegistry;
import app.logging.NetworkClient;
import app.mbn2.UpdateMbnRelayParam;
import app.model.AuthTokenResponse;
import app.model3.ContactNumber;
import app.model3.LogCategory;
import app.server.ConcatWarningLogger;
import app.service.MemberService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ConfigUpdateHandler implements ZeEventListener {
    public static final String TAG = "n";

    @Override
    public void onAuthTokenRefreshed(@NonNull AuthTokenResponse response) {
        // The token goes to PrefsStore and AuthTokenRegistry first, so the registry already holds
        // the new value when the posted voice registration and NetworkClient.onTokenRefreshed run.
        PrefsStore.validateString(response.getAuthToken(), CTAppExtension.getAppContext());
        AuthTokenRegistry.getInstance().updateAuthenticationToken(response.getAuthToken());
        ThreadManager.getInstance().postToMain(() -> voice.VoiceManager2.getInstance().registerFirebase(response.getAuthToken()));
        NetworkClient.onTokenRefreshed();
    }

    @Override
    public void onAuthTokenRefreshFailed(@Nullable AuthTokenResponse response) {
        // The response may be null here, so the log message falls back to a fixed text instead of
        // reading an error from it.
        LogHelper.warnCategorized(TAG, LogCategory.Network, "Refresh Authentication Token Failure: " + (response != null ? response.getErrorMessage() : "response Obj is NULL"));
        // NetworkClient.onTokenRefreshed is called on failure too, so it gets the same signal
        // after either outcome.
        NetworkClient.onTokenRefreshed();
        // Walks every call SipCall knows of and hangs up only those in a connected state, through
        // the work queue rather than inline; each element is cast to SipCall, so the iterator must
        // yield only that type.
        for (Iterator<app.codec.VoiceCall> it = SipCall.callIterator(); it.hasNext(); ) {
            SipCall call = (SipCall) it.next();
            if (call.isConnectedState()) {
                ComponentRegistry.getInstance().getWorkQueue().hangUpAsync(call);
            }
        }
    }

    @Override
    public void onNotificationConfigUpdated(TertiaryConfig config2) {
        // Stays false when getTertiary is null, so nothing is stored and the log reports
        // updated=false.
        boolean isUpdated = false;
        if (config2.getTertiary() != null) {
            // Stores the parsed pairs under the tertiary object's id; the returned flag is what
            // gets logged.
            isUpdated = ConfigStore.getInstance().updateConfig(config2.getTertiary().getId(), config2.getParsed().getId());
            ConversationSettingsCache.getInstance().preloadPreviewSettings(config2.getTertiary().getId());
            // An empty parsed set is still stored; it only adds a warning that defaults will
            // apply.
            if (config2.getParsed().getCount() == 0) {
                LogHelper.warnCategorized(TAG, null, "Notification Configurations are empty(id=" + config2.getTertiary().getId() + "). Default values will be applied.");
            }
        }
        LogHelper.infoCategorized(TAG, null, "Notification Configurations updated=" + isUpdated);
    }

    @Override
    public void onNotificationConfigFailure(TertiaryConfig config2) {
        LogHelper.warnCategorized(TAG, null, "Notification Configurations are not received: " + config2.getErrorMessage());
    }

    @Override
    public void onMessagingConfigUpdated(SecondaryConfig config) {
        boolean isUpdated = false;
        if (config.getSecondary() != null) {
            isUpdated = ConfigStore.getInstance().updateConfig(config.getSecondary().getId(), config.getParsed().getId());
            ConversationSettingsCache.getInstance().preloadConversationSettings(config.getSecondary().getId());
            // The last-sync time for MessagingConfig is recorded only when ConfigStore reports a
            // change.
            if (isUpdated) {
                ModuleLastSyncDao.INSTANCE.updateLastSync(config.getSecondary().getId(), AnalyticsSection.MessagingConfig);
            }
        }
        LogHelper.infoCategorized(TAG, null, "Messaging Configurations updated=" + isUpdated);
    }

    @Override
    public void onMessagingConfigFailure(SecondaryConfig config) {
        LogHelper.warnCategorized(TAG, null, "Messaging Configurations are not received: " + config.getErrorMessage());
    }

    @Override
    public void onBoConfigUpdated(@NonNull DomainConfig config) {
        boolean isUpdated = false;
        if (config.getDomain() != null) {
            isUpdated = ConfigStore.getInstance().updateConfig(config.getDomain().getId(), config.getParsed().getId());
            ConversationSettingsCache.getInstance().preloadAuthSettings(config.getDomain().getId());
            if (config.getParsed().getCount() == 0) {
                LogHelper.warnCategorized(TAG, null, "BO Configurations are empty(id=" + config.getDomain().getId() + "). Default values will be applied.");
            }
            // Only positive domain ids reach SecureDataStore; zero or negative values leave the
            // stored id as it is.
            if (config.getDomainId() > 0) {
                SecureDataStore.getInstance().updateDomainId(config.getDomainId());
            }
        }
        LogHelper.infoCategorized(TAG, null, "BO Configurations updated=" + isUpdated);
        // The broadcast id is -1 when getDomain is null, so listeners still receive a value; the
        // success event fires even when nothing was stored.
        Long domainId = -1L;
        if (config.getDomain() != null) {
            domainId = config.getDomain().getId();
        }
        EventBus.getInstance().notifyListeners("EVENT_BO_CONFIGURATION_RECEIVED_SUCCESS", domainId);
    }

    @Override
    public void onBoConfigFailure(@NonNull DomainConfig config) {
        LogHelper.warnCategorized(TAG, null, "BO Configurations are not received: "
                + config.getErrorMessage());
        // Same -1 fallback as the success path, so both events carry a domain id.
        Long domainId = -1L;
        if (config.getDomain() != null) {
            domainId = config.getDomain().getId();
        }
        EventBus.getInstance().notifyListeners("EVENT_BO_CONFIGURATION_RECEIVED_FAILED", domainId);
    }

    @Override
    public void onVoiceConfigUpdated(@NonNull VoiceConfig config) {
        Collection<Pair<String, String>> colletcion = config.getParsed().getId();
        long memberObjectId = config.getVoice().getId();
        // SIP URL, port and protocol pairs are dropped before saving; both the full and the
        // filtered key lists are logged at debug level so the difference can be seen.
        List<Pair<String, String>> dbRecords = colletcion.stream()
                .filter(ConfigUpdateHandler::isNotVoiceSipSetting)
                .collect(Collectors.toList());

        LogHelper.debugCategorized(TAG, null, "Voice configurations parsed: " + colletcion.stream().map(p -> p.first).collect(Collectors.joining(",")));
        LogHelper.debugCategorized(TAG, null,"Voice configurations saved to DB: " + dbRecords.stream().map(p -> p.first).collect(Collectors.joining(",")));

        // The filtered list, not the full parsed collection, is what ConfigStore receives.
        boolean isUpdated = ConfigStore.getInstance().updateConfig(memberObjectId, dbRecords);
        ConversationSettingsCache.getInstance().preloadSimManagement(memberObjectId);
        // The last-sync time for VoiceConfig is stamped only on a real change.
        if (isUpdated) {
            ModuleLastSyncDao.INSTANCE.updateLastSync(memberObjectId, AnalyticsSection.VoiceConfig);
        }
        LogHelper.infoCategorized(TAG, null, "Voice Configurations updated (Config Table)=" + isUpdated);

        LogHelper.debugCategorized(TAG, null, "Voice config is updated in local DB (DAOCore)= IGNORED");
    }

    // SIP connection settings are not stored in the config table
    public static boolean isNotVoiceSipSetting(Pair<String, String> p) {
        // The key match ignores case, so a pair keyed voicesipport is filtered out just like
        // VoiceSipPort, while any other key, or a null key, returns true and is kept.
        return !ConfigKey.VoiceSipUrl.name().equalsIgnoreCase(p.first)
                && !ConfigKey.VoiceSipPort.name().equalsIgnoreCase(p.first)
                && !ConfigKey.VoiceSipProtocol.name().equalsIgnoreCase(p.first);
    }

    @Override
    public void onVoiceConfigFailure(@NonNull VoiceConfig config) {
        LogHelper.warnCategorized(TAG, null, "Voice Configurations are not received: " + config.getErrorMessage());
    }

    @Override
    public void onLicensesReceived(@NonNull LicenseReport report) {
        // Order matters: updateLicenses refreshes LicenseCache, which removeUnlicensedTeamsMbns
        // then reads to decide whether the SL2Teams license is active.
        if (report.success) {
            updateLicenses(report.pagingInfo.memberId, report.getLicenses().getLicenses());
            removeUnlicensedTeamsMbns(report.pagingInfo.memberId);
            EventBus.getInstance().notifyListeners("EVENT_LICENSES_LIST_RECEIVED", report);
        } else {
            // On failure nothing is stored and no event is broadcast; only the error is logged.
            ConcatWarningLogger.log(new StringBuilder("Licenses are not received: "), report.errorMessage, TAG, null);
        }
    }

    /**
     * Reduces the server feature list to at most one feature per CallFeatureType, then writes one
     * entry per type for the member, passing null where no usable feature remains.
     */
    public final void updateLicenses(long memberId, @NonNull List<CallFeature> featureList) {
        CallFeature.Product product;
        CallFeature.Platform platform;
        // The cached runtime flag decides which product/platform pair counts as a match.
        if (RuntimeFlags.isCachedFlagEnabled()) {
            platform = CallFeature.Platform.SL2forEnterprise;
            product = CallFeature.Product.SL2forEnterprise;
        } else {
            platform = CallFeature.Platform.SL2forValritor;
            product = CallFeature.Product.SL2forValritor;
        }
        long now = System.currentTimeMillis();
        // Keeps matching features whose validUntil is after now, sorts them by validUntil
        // ascending, then groups them by type, so the first element of each group expires soonest.
        Map<CallFeature.CallFeatureType, List<CallFeature>> features = featureList.stream()
                .filter(feature -> matchesLicenseType(product, platform, feature))
                .filter(feature -> isExpiredAfter(now, feature))
                .sorted(Comparator.comparingLong(e -> e.validUntil))
                .collect(Collectors.groupingBy(e -> e.type));


        // Every enum type gets a list, even an empty one, so the loop below calls
        // updateCallFeature for every type, passing null where nothing qualified.
        for (CallFeature.CallFeatureType featureType : CallFeature.CallFeatureType.values()) {
            if (!features.containsKey(featureType)) {
                features.put(featureType, new ArrayList<>());
            }
        }


        // A feature with an empty phone number wins, otherwise the first non-null one. Example:
        // type X has A (validUntil 100, phone set) and B (validUntil 200, empty phone), so B is
        // chosen although it expires later; if only A existed, A would be chosen.
        for (Map.Entry<CallFeature.CallFeatureType, List<CallFeature>> entry : features.entrySet()) {
            CallFeature selectedFeature = entry.getValue()
                    .stream()
                    .filter(feature -> feature.getPhoneNumber().isEmpty())
                    .findFirst()
                    .orElse(null);

            if (selectedFeature == null) {
                selectedFeature = entry.getValue()
                        .stream()
                        .filter(feature -> feature != null)
                        .findFirst()
                        .orElse(null);
            }
            ConfigStore.getInstance().updateCallFeature(memberId, entry.getKey(), selectedFeature);
        }

        // The cache is refreshed after all types are written, so it reflects the complete set.
        LicenseCache.INSTANCE.refreshMember(memberId);
    }

    public static boolean matchesLicenseType(CallFeature.Product product, CallFeature.Platform platform, CallFeature feature) {
        // A product match or a platform match is enough; the feature need not match both.
        return product.equals(feature.product) || platform.equals(feature.platform);
    }

    public static boolean isExpiredAfter(long now, CallFeature feature) {
        // True when the feature is still valid at now; a validUntil equal to now is excluded.
        return feature.validUntil > now;
    }

    /**
     * Returns early when the member holds an active SL2Teams license or has no Teams-relayed voice
     * MBNs; otherwise it asks for one relay update per MBN, switching it to RelayType.SL2.
     */
    public final void removeUnlicensedTeamsMbns(long memberId) {
        boolean hasTeamsLicense = LicenseCache.INSTANCE.hasActiveLicense(memberId, CallFeature.CallFeatureType.SL2Teams);
        if (hasTeamsLicense) {
            return;
        }
        ContactDao contactDao = ContactDao.getInstance();
        List<ContactNumber> mbnNumbers = SecureDataStore.getInstance().loadCalls(memberId).stream()
                .filter(ConfigUpdateHandler::isTeamsVoiceMbn)
                .collect(Collectors.toList());
        if (mbnNumbers.isEmpty()) {
            return;
        }

        // Logs the affected MBN ids as a comma list inside brackets, e.g. [12,40].
        LogHelper.debugCategorized(TAG, null, new StringBuilder("Found MBNs with RelayType=SL2Teams, when SL2 Teams License is not active: ").append("[")
                .append(mbnNumbers.stream()
                        .map(ConfigUpdateHandler::toIdString)
                        .collect(Collectors.joining(",")))
                .append("]")
                .toString());
        for (ContactNumber contact : mbnNumbers) {
            // Each MBN gets its own param object, which is passed to scheduleUpdateMbnRelay.
            UpdateMbnRelayParam relayParam = new UpdateMbnRelayParam(memberId);
            relayParam.setMbnId(contact.getMbnId());
            relayParam.withRelayType(RelayType.SL2);
            MemberService.getInstance().scheduleUpdateMbnRelay(relayParam);
        }
    }

    public static boolean isTeamsVoiceMbn(ContactNumber contact) {
        // getType is an int compared with enum ordinals, so the position of VoiceOnly and
        // VoiceAndMessaging in MbnType2 must match the stored values; any other type is not
        // matched.
        return (contact.getType() == MbnType2.VoiceOnly.ordinal() || contact.getType() == MbnType2.VoiceAndMessaging.ordinal())
                && RelayType.Teams.equals(contact.getRelayType());
    }

    public static String toIdString(ContactNumber contact) {
        // String concatenation turns the id into text for the joined log list.
        return "" + contact.getMbnId();
    }
}

/*
 * Singleton service that passes avatar and logo requests from the app to the network RecordClient
 * or the storage gateway, both looked up in ComponentRegistry on every call. Each queue method
 * calls checkStatus() and returns that status. Only on SUCCESS does it schedule the matching
 * worker method: deletes, updates and the profile avatar go through executeNow, while the contact
 * avatar and the logos go through executeLowPriority. Each worker re-checks isAvailable(),
 * forwards its request with getContext(), and logs any Exception under LogCategory.Network instead
 * of throwing it. The logo workers build KeyValueRequests whose LogoOptions.circular is false for
 * the plain logo and true for the square one.
 */
package app.service;

import java.util.ArrayList;

import app.bridge.ProfileEventHandler;
import app.client.ComponentRegistry;
import app.client.RecordClient;
import app.contact3.MemberRecord;
import app.data2.SecureDataStore;
import app.image.StringUtils;
import app.log.LogHelper;
import app.model.DomainDetails;
import app.model3.LogCategory;
import app.notify.SyncResult;
import app.request.DeleteMemberAvatarRequest;
import app.request.DeleteStandardContactAvatarRequest;
import app.request.KeyValueRequest;
import app.request.TimedRequest;
import app.request.UpdateMemberAvatarRequest;
import app.request.UpdateStandardContactAvatarRequest;
import app.session.DomainDetailsDao;

import androidx.annotation.WorkerThread;
import androidx.annotation.NonNull;

public class AvatarSyncService extends BaseService {
    public final String logTag = AvatarSyncService.class.getSimpleName();
    /**
     * volatile makes a thread that reads a non-null instance outside the lock in getInstance also
     * see the fully constructed object.
     */
    public volatile static AvatarSyncService instance;

    public AvatarSyncService() {
        super(0);
    }

    /**
     * Lazy double-checked locking. The outer null check skips the lock once the instance exists,
     * and the inner check keeps two threads that both passed the outer check from creating two
     * instances.
     */
    public static AvatarSyncService getInstance() {
        if (instance == null) {
            synchronized (AvatarSyncService.class) {
                if (instance == null) {
                    instance = new AvatarSyncService();
                }
            }
        }
        return instance;
    }

    @WorkerThread
    public final void deleteMemberAvatar(@NonNull DeleteMemberAvatarRequest request) {
        // Availability is checked again here because the queue method's checkStatus ran at
        // submission time and may no longer hold when the task runs. When unavailable, the request
        // is dropped without logging.
        if (!isAvailable()) return;

        try {
            RecordClient recordClient = ComponentRegistry.getInstance().getNetwork();
            // The delete request is passed unchanged to the network client's saveSession.
            recordClient.saveSession(getContext(), request);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network, "Delete Member Avatar Exception", ex);
        }
    }

    @WorkerThread
    public final void deleteStandardContactAvatar(@NonNull DeleteStandardContactAvatarRequest request) {
        if (!isAvailable()) return;

        try {
            // Standard-contact avatars go to the storage gateway, not to the RecordClient used for
            // member avatars.
            final var storageClient = ComponentRegistry.getInstance().getStorageGateway();
            storageClient.deleteStandardContactAvatar(getContext(), request);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network, "Delete Standard Contact Avatar Task Exception", ex);
        }
    }

    @WorkerThread
    public final void getContactAvatar(@NonNull TimedRequest request) {
        if (!isAvailable()) return;

        try {
            // The thumbnail passes through StringUtils.normalizeWithDefaults before concatenation,
            // so only the log text uses the normalized value. The request itself goes to storage
            // as given.
            LogHelper.debugCategorized(logTag, LogCategory.Network,
                    "Getting Contact Avatar: Current Member Id = " + request.getMemberId()
                            + ", Contact Member Id = " + request.getTimestamp()
                            + " Thumbnail: " + StringUtils.normalizeWithDefaults(request.getThumbnail()));

            final var storage = ComponentRegistry.getInstance().getStorageGateway();
            storage.getContactAvatar(getContext(), request);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network, "CTGetContactAvatar:ServerTask Exception: ", ex);
        }
    }

    @Deprecated
    @WorkerThread
    public final void getDomainLogo(@NonNull long memberId) {
        if (!isAvailable()) return;

        try {
            // Only the first stored domain is used. If the list is empty, get(0) throws, the catch
            // below logs it, and no request is sent.
            ArrayList<DomainDetails> domains = DomainDetailsDao.getInstance().getAllDomains();

            String domainLogo = domains.get(0).getLogo();
            String domainLogoSquare = domains.get(0).getLogoSquare();

            RecordClient recordClient = ComponentRegistry.getInstance().getNetwork();
            KeyValueRequest request = new KeyValueRequest();
            // One request object and one options object serve both removeRecord calls. Between the
            // calls, key and options.circular are overwritten, while memberId keeps the value set
            // for the first call.
            ProfileEventHandler.LogoOptions options = new ProfileEventHandler.LogoOptions();

            // Circular = false
            options.circular = false;
            request.memberId = memberId;
            request.key = domainLogo;
            request.options = options;
            recordClient.removeRecord(getContext(), request);

            // Circular = true
            options.circular = true;
            request.key = domainLogoSquare;
            request.options = options;
            recordClient.removeRecord(getContext(), request);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network, "GetDomainLogo: ", ex);
        }
    }

    @WorkerThread
    public final void getOrganizationAndOrgUnitLogos(long memberId) {
        if (!isAvailable()) return;

        try {
            // With no stored record for memberId, nothing is sent.
            MemberRecord memberRecord = SecureDataStore.getInstance().loadAccountRecord(memberId);
            String orgLogo;
            String orgLogoSquare;

            if (memberRecord != null) {
                orgLogo = memberRecord.organizationLogoUrl;
                orgLogoSquare = memberRecord.organizationLogoSquare;

                RecordClient recordClient = ComponentRegistry.getInstance().getNetwork();

                // Org Logo
                if (orgLogo != null && !orgLogo.isBlank()) {
                    // A fresh request and options pair is built for each logo. A null or blank URL
                    // (for example "  ") skips that logo only, so either call can run without the
                    // other.
                    KeyValueRequest request = new KeyValueRequest();
                    ProfileEventHandler.LogoOptions options = new ProfileEventHandler.LogoOptions();
                    options.circular = false;
                    request.memberId = memberId;
                    request.key = orgLogo;
                    request.options = options;
                    recordClient.removeRecord(getContext(), request);
                }

                // Org Logo Square
                if (orgLogoSquare != null && !orgLogoSquare.isBlank()) {
                    KeyValueRequest request = new KeyValueRequest();
                    ProfileEventHandler.LogoOptions options = new ProfileEventHandler.LogoOptions();
                    options.circular = true;
                    request.memberId = memberId;
                    request.key = orgLogoSquare;
                    request.options = options;
                    recordClient.removeRecord(getContext(), request);
                }
            }
        } catch (Exception ex) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network, "getOrganizationAndOrgUnitLogos: ", ex);
        }
    }

    @Deprecated
    @WorkerThread
    public final void getOrganizationLogo(@NonNull long memberId) {
        if (!isAvailable()) return;

        try {
            // The first domain's logo is fetched before the member record is loaded. An empty
            // domain list therefore throws and is logged even when the member record would supply
            // a logo.
            ArrayList<DomainDetails> domains = DomainDetailsDao.getInstance().getAllDomains();

            String domainLogo = domains.get(0).getLogo();
            MemberRecord memberRecord = SecureDataStore.getInstance().loadAccountRecord(memberId);
            String orgLogo;
            String orgLogoSquare;

            if (memberRecord != null) {
                orgLogo = memberRecord.organizationLogoUrl;
                // An organization logo URL equal to "" falls back to the first domain's logo. A
                // null URL throws here and is caught below, so neither request is sent.
                orgLogo = orgLogo.equalsIgnoreCase("") ? domainLogo : orgLogo;
                // Unlike getOrganizationAndOrgUnitLogos, the square URL gets no fallback and no
                // blank check, and both requests are sent whenever the record exists.
                orgLogoSquare = memberRecord.organizationLogoSquare;

                RecordClient recordClient = ComponentRegistry.getInstance().getNetwork();
                KeyValueRequest request = new KeyValueRequest();
                ProfileEventHandler.LogoOptions options = new ProfileEventHandler.LogoOptions();

                // Circular = false
                options.circular = false;
                request.memberId = memberId;
                request.key = orgLogo;
                request.options = options;
                recordClient.removeRecord(getContext(), request);

                // Circular = true
                options.circular = true;
                request.key = orgLogoSquare;
                request.options = options;
                recordClient.removeRecord(getContext(), request);
            }
        } catch (Exception ex) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network, "GetOrganizationLogo: ", ex);
        }
    }

    @WorkerThread
    public final void getProfileAvatar(@NonNull KeyValueRequest request) {
        if (!isAvailable()) return;

        try {
            LogHelper.debugCategorized(logTag, LogCategory.Network,
                    "Getting Profile Avatar: Current Member Id = " + request.getMemberId()
                            + ", Thumbnail: " + StringUtils.normalizeWithDefaults(request.getKey()));

            RecordClient recordClient = ComponentRegistry.getInstance().getNetwork();
            // The profile avatar request goes to the network client's saveRecord exactly as
            // received.
            recordClient.saveRecord(getContext(), request);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network, "Get Profile Avatar from ServerTask Exception", ex);
        }
    }

    @NonNull
    public SyncResult queueDeleteMemberAvatar(@NonNull DeleteMemberAvatarRequest request) {
        // checkStatus() is returned to the caller whether or not the task was scheduled. Any value
        // other than SUCCESS means the delete never runs.
        var result = checkStatus();

        if (result == SyncResult.SUCCESS) {
            executeNow(() -> deleteMemberAvatar(request));
        }

        return result;
    }

    @NonNull
    public SyncResult queueDeleteStandardContactAvatar(@NonNull DeleteStandardContactAvatarRequest request) {
        var result = checkStatus();

        if (result == SyncResult.SUCCESS) {
            // Runs on the immediate executor, like the other delete and update queue methods.
            executeNow(() -> deleteStandardContactAvatar(request));
        }

        return result;
    }

    @NonNull
    public SyncResult queueGetContactAvatar(@NonNull TimedRequest request) {
        var result = checkStatus();

        if (result == SyncResult.SUCCESS) {
            // Contact avatar fetches are scheduled on the low-priority executor, as are all the
            // logo tasks below.
            executeLowPriority(() -> getContactAvatar(request));
        }

        return result;
    }


    @Deprecated
    @NonNull
    public SyncResult queueDomainLogo(long memberId) {
        var result = checkStatus();

        if (result == SyncResult.SUCCESS) {
            executeLowPriority(() -> getDomainLogo(memberId));
        }

        return result;
    }

    @NonNull
    public SyncResult queueOrganizationAndOrgUnitLogos(long memberId) {
        var result = checkStatus();

        if (result == SyncResult.SUCCESS) {
            // Unlike queueDomainLogo and queueOrganizationLogo, this path only reads the member
            // record and skips blank URLs.
            executeLowPriority(() -> getOrganizationAndOrgUnitLogos(memberId));
        }

        return result;
    }

    @Deprecated
    @NonNull
    public SyncResult queueOrganizationLogo(long memberId) {
        var result = checkStatus();

        if (result == SyncResult.SUCCESS) {
            executeLowPriority(() -> getOrganizationLogo(memberId));
        }

        return result;
    }

    @NonNull
    public SyncResult queueProfileAvatar(@NonNull KeyValueRequest request) {
        var result = checkStatus();

        if (result == SyncResult.SUCCESS) {
            // Profile avatar fetches use executeNow, so they are not queued behind the
            // low-priority logo and contact avatar work.
            executeNow(() -> getProfileAvatar(request));
        }

        return result;
    }

    @WorkerThread
    public final void updateMemberAvatar(@NonNull UpdateMemberAvatarRequest request) {
        if (!isAvailable()) return;

        try {
            RecordClient recordClient = ComponentRegistry.getInstance().getNetwork();
            // Member avatar updates go to the network client's saveMeta.
            recordClient.saveMeta(getContext(), request);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network, "Update Member Avatar Task Exception", ex);
        }
    }

    @WorkerThread
    public final void updateStandardContactAvatar(@NonNull UpdateStandardContactAvatarRequest request) {
        if (!isAvailable()) return;

        try {
            final var storageClient = ComponentRegistry.getInstance().getStorageGateway();
            // Standard-contact avatar updates go through the storage gateway, matching
            // deleteStandardContactAvatar.
            storageClient.updateStandardContactAvatar(getContext(), request);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network, "Update Standard Contact Avatar Task Exception", ex);
        }
    }

    @NonNull
    public SyncResult queueUpdateMemberAvatar(@NonNull UpdateMemberAvatarRequest request) {
        var result = checkStatus();

        if (result == SyncResult.SUCCESS) {
            // Scheduled only when checkStatus() reports SUCCESS. The status is returned either
            // way.
            executeNow(() -> updateMemberAvatar(request));
        }

        return result;
    }

    @NonNull
    public SyncResult queueUpdateStandardContactAvatar(@NonNull UpdateStandardContactAvatarRequest request) {
        var result = checkStatus();

        if (result == SyncResult.SUCCESS) {
            executeNow(() -> updateStandardContactAvatar(request));
        }

        return result;
    }
}

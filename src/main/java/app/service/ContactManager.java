/*
 * Wraps contact operations in a lazily created singleton service: listing, adding, removing,
 * blocking and unblocking contacts, plus their addresses, internet entries, phones, favorites and
 * profiles. Each operation has a blocking worker-thread method that forwards its request to either
 * the ApiGateway singleton or the storage gateway obtained from ComponentRegistry. That method
 * returns null, or simply returns, when the service is unavailable or the call throws, and it logs
 * the exception. Most operations also have a callback overload that checks the service status
 * first. It then either runs the worker method on a background executor and posts the response
 * through postToMainThread, or posts the non-success status with a null result straight away.
 * Status-returning overloads queue the same work but drop its result, so callers learn only
 * whether it was accepted.
 */
package app.service;

import app.client.ApiGateway;
import app.client.ComponentRegistry;
import app.contacts2.BlockContactResult;
import app.contacts2.ContactAddressResponse;
import app.contacts2.ContactFavoriteUpdate;
import app.contacts2.ContactInternetResponse;
import app.contacts2.ProfileResponse;
import app.contacts2.RemovedStandardContactAddressResult;
import app.contacts2.RemovedStandardContactInternetResult;
import app.contacts2.RemovedStandardContactsResult;
import app.contacts2.StandardContactUnblock;

import app.log.LogHelper;

import app.model3.LogCategory;

import app.model4.ContactDetails;
import app.model4.ContactList;
import app.model4.ContactResult;
import app.model4.StandardContact;

import app.notify.ResultCallback;
import app.notify.SyncResult;

import app.request.AddContactsRequest;
import app.request.AddStandardContactPhoneRequest;
import app.request.GetContactProfileRequest;
import app.request.GetMembersPresenceStatusRequest;
import app.request.ListContactsRequest;
import app.request.ListStandardContactsRequest;
import app.request.RemoveContactsRequest;
import app.request.RemoveStandardContactRequest;
import app.request.StandardContactsRequest;
import app.request.UpdateStandardContactProfileRequest;

import contact.params.AddStandardContactAddressParam;
import contact.params.AddStandardContactInternetParam;
import contact.params.BlockStandardContactParam;
import contact.params.GetStandardContactProfileParam;
import contact.params.RemoveStandardContactAddressParam;
import contact.params.RemoveStandardContactInternetParam;
import contact.params.RemoveStandardContactsParam;
import contact.params.UnblockStandardContactParam;
import contact.params.UpdateContactFavoriteStatusParam;

import androidx.annotation.WorkerThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Relies on members inherited through BaseService (checkStatus, the shutdown flag, getContext,
 * postToMainThread, executeNow and executeNetworkTask), so their behaviour decides when work runs
 * and on which thread results arrive.
 */
public class ContactManager extends BaseService {
    /**
     * Volatile so that a thread seeing a non-null value in getInstance's unlocked first check also
     * sees a fully constructed object, not a partially initialised one.
     */
    public static volatile ContactManager instance;
    /**
     * Log tag passed to every LogHelper call in this class; getSimpleName makes it the bare class
     * name without the package.
     */
    public final String TAG = ContactManager.class.getSimpleName();

    public ContactManager() {
        super(0);
    }

    /**
     * Double-checked locking: the outer null test avoids taking the class lock once the instance
     * exists, and the inner test stops two threads that both saw null from each creating an
     * instance.
     */
    public static ContactManager getInstance() {
        if (instance == null) {
            synchronized (ContactManager.class) {
                if (instance == null) {
                    instance = new ContactManager();
                }
            }
        }
        return instance;
    }

    /**
     * Blocks the calling thread for the network round trip. It returns null without sending when
     * BaseService.isAvailable() is false, and also null when sendRequest throws, after logging
     * under the Network category. Callers therefore cannot tell "not sent" from "failed" by the
     * result alone.
     */
    @WorkerThread
    @Nullable
    public ContactDetails fetchAllContacts(@NonNull AddContactsRequest request) {
        if (!BaseService.isAvailable()) return null;
        try {
            ContactDetails response = ApiGateway.getInstance().sendRequest(this.getContext(), request);
            return response;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "Get All Contacts From Server Exception", e);
        }
        return null;
    }

    /**
     * Runner for the status-only overload: the fetched details are discarded once the request
     * completes.
     */
    private void runFetchAllContacts(AddContactsRequest request) {
        fetchAllContacts(request);
    }

    /**
     * Runs on the executor and hands the response back through postToMainThread. The callback
     * receives the SUCCESS status captured before scheduling, even when the response is null
     * because isAvailable turned false or the request threw in the meantime.
     */
    private void runFetchAllContacts(AddContactsRequest request, ResultCallback callback, SyncResult status) {
        ContactDetails response = fetchAllContacts(request);
        postToMainThread(() -> callback.onResult(status, response));
    }

    /**
     * Checks the status once, before anything is queued. Example: if checkStatus returns any value
     * other than SUCCESS, no request is sent and the callback gets that value with null. Otherwise
     * executeNow runs the fetch, and the callback later gets SUCCESS with whatever
     * fetchAllContacts returned, possibly null.
     */
    public void requestAllContacts(@NonNull AddContactsRequest request, @NonNull ResultCallback<ContactDetails> callback) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> runFetchAllContacts(request, callback, status));
        } else {
            // Failure is delivered through the same postToMainThread path as success, so callback
            // code sees one delivery route for both outcomes.
            postToMainThread(() -> callback.onResult(status, null));
        }
    }

    /**
     * The returned status only says whether the fetch was queued; the response is dropped by the
     * one-argument runner.
     */
    @NonNull
    public SyncResult requestAllContacts(@NonNull AddContactsRequest request) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> runFetchAllContacts(request));
        }
        return status;
    }

    /**
     * Sends through ApiGateway.sendBatch and returns null on unavailability or on any exception,
     * which is logged rather than rethrown. Being final, it cannot be overridden, so both
     * addContact overloads and addContactNow always reach this exact send.
     */
    @WorkerThread
    @Nullable
    public final StandardContact createStandardContact(@NonNull StandardContactsRequest request) {
        if (!BaseService.isAvailable()) return null;
        try {
            StandardContact response = ApiGateway.getInstance().sendBatch(this.getContext(), request);
            return response;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "AddStandardContact Exception", e);
        }
        return null;
    }

    private void runAddContact(StandardContactsRequest request) {
        createStandardContact(request);
    }

    /**
     * Same delivery as the fetch-all runner: the callback gets SUCCESS and the created contact, or
     * SUCCESS with null if creation failed.
     */
    private void runAddContact(StandardContactsRequest request, ResultCallback callback, SyncResult status) {
        StandardContact response = createStandardContact(request);
        postToMainThread(() -> callback.onResult(status, response));
    }

    /**
     * Same check-then-schedule pattern as requestAllContacts; addStandardContacts near the end
     * forwards to this overload.
     */
    public void addContact(@NonNull StandardContactsRequest request, @NonNull ResultCallback<StandardContact> callback) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> runAddContact(request, callback, status));
        } else {
            postToMainThread(() -> callback.onResult(status, null));
        }
    }

    /**
     * Fire-and-forget: SUCCESS means only that runAddContact was queued via executeNow, not that
     * the contact exists.
     */
    @NonNull
    public SyncResult addContact(@NonNull StandardContactsRequest request) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> runAddContact(request));
        }
        return status;
    }

    /**
     * Uses the storage gateway's fetchProfile call, not ApiGateway. The gateway is looked up from
     * ComponentRegistry on every call rather than cached, so any change in the registry takes
     * effect on the next request.
     */
    @WorkerThread
    @Nullable
    public final ContactAddressResponse createContactAddress(@NonNull AddStandardContactAddressParam param) {
        if (!BaseService.isAvailable()) return null;
        try {
            ContactAddressResponse response = ComponentRegistry.getInstance().getStorageGateway().fetchProfile(this.getContext(), param);
            return response;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "add standard contact address Exception:", e);
        }
        return null;
    }

    private void runAddContactAddress(AddStandardContactAddressParam param) {
        createContactAddress(param);
    }

    /**
     * Delivers the address response, or null on failure, with the pre-checked SUCCESS status.
     */
    private void runAddContactAddress(AddStandardContactAddressParam param, ResultCallback callback, SyncResult status) {
        ContactAddressResponse response = createContactAddress(param);
        postToMainThread(() -> callback.onResult(status, response));
    }

    /**
     * A non-success status reaches the callback with a null response, and no request is made.
     */
    public void addContactAddress(@NonNull AddStandardContactAddressParam param, @NonNull ResultCallback<ContactAddressResponse> callback) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> runAddContactAddress(param, callback, status));
        } else {
            postToMainThread(() -> callback.onResult(status, null));
        }
    }

    /**
     * Queues the worker method directly through executeNetworkTask, unlike addContact's status
     * overload, which goes through executeNow. The response is discarded.
     */
    @NonNull
    public SyncResult addContactAddress(@NonNull AddStandardContactAddressParam param) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNetworkTask(() -> createContactAddress(param));
        }
        return status;
    }

    /**
     * Sends through the storage gateway's fetchSettings and follows the same
     * null-on-unavailable-or-exception rule as the address method.
     */
    @WorkerThread
    @Nullable
    public final ContactInternetResponse createContactInternet(@NonNull AddStandardContactInternetParam param) {
        if (!BaseService.isAvailable()) return null;
        try {
            ContactInternetResponse response = ComponentRegistry.getInstance().getStorageGateway().fetchSettings(this.getContext(), param);
            return response;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "add standard contact internet Exception:", e);
        }
        return null;
    }

    private void runAddContactInternet(AddStandardContactInternetParam param) {
        createContactInternet(param);
    }

    /**
     * Posts the internet-entry response, or null, together with the SUCCESS status captured before
     * scheduling.
     */
    private void runAddContactInternet(AddStandardContactInternetParam param, ResultCallback callback, SyncResult status) {
        ContactInternetResponse response = createContactInternet(param);
        postToMainThread(() -> callback.onResult(status, response));
    }

    public void addContactInternet(@NonNull AddStandardContactInternetParam param, @NonNull ResultCallback<ContactInternetResponse> callback) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> runAddContactInternet(param, callback, status));
        } else {
            postToMainThread(() -> callback.onResult(status, null));
        }
    }

    /**
     * Queued through executeNetworkTask; only the pre-check status is reported back.
     */
    @NonNull
    public SyncResult addContactInternet(@NonNull AddStandardContactInternetParam param) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNetworkTask(() -> createContactInternet(param));
        }
        return status;
    }

    /**
     * Synchronous variant for callers already on a worker thread. It checks the status, then
     * blocks in the caller's thread on createStandardContact and discards the created contact. A
     * returned SUCCESS reflects only the pre-check, not whether the add went through.
     */
    @WorkerThread
    public SyncResult addContactNow(@NonNull StandardContactsRequest request) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            createStandardContact(request);
        }
        return status;
    }

    /**
     * Has no result to return: dispatchEvent's outcome is not surfaced, and failures are only
     * logged. For that reason addContactPhone below can report nothing beyond the pre-check
     * status.
     */
    @WorkerThread
    public final void createContactPhone(@NonNull AddStandardContactPhoneRequest request) {
        if (!BaseService.isAvailable()) return;
        try {
            ApiGateway.getInstance().dispatchEvent(this.getContext(), request);
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "addStandardContactPhone Exception", e);
        }
    }

    private void runAddContactPhone(AddStandardContactPhoneRequest request) {
        createContactPhone(request);
    }

    /**
     * The only entry point for phone additions. It queues the send via executeNow when the status
     * is SUCCESS and otherwise does nothing beyond returning that status.
     */
    @NonNull
    public SyncResult addContactPhone(@NonNull AddStandardContactPhoneRequest request) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> runAddContactPhone(request));
        }
        return status;
    }

    /**
     * Block requests go through the storage gateway's fetchStatus call. The result is null when
     * the service is unavailable or the call throws.
     */
    @WorkerThread
    @Nullable
    public final BlockContactResult blockStandardContacts(@NonNull BlockStandardContactParam param) {
        if (!BaseService.isAvailable()) return null;
        try {
            BlockContactResult response = ComponentRegistry.getInstance().getStorageGateway().fetchStatus(this.getContext(), param);
            return response;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "Block Standard Contacts Exception:", e);
        }
        return null;
    }

    private void runBlockContacts(BlockStandardContactParam param) {
        blockStandardContacts(param);
    }

    /**
     * The callback sees SUCCESS even if the block result is null, so it must null-check the
     * response to detect a failed request.
     */
    private void runBlockContacts(BlockStandardContactParam param, ResultCallback callback, SyncResult status) {
        BlockContactResult response = blockStandardContacts(param);
        postToMainThread(() -> callback.onResult(status, response));
    }

    /**
     * Status is evaluated before queuing; a failing status is posted with null, and no block
     * request is sent.
     */
    public void blockContacts(@NonNull BlockStandardContactParam param, @NonNull ResultCallback<BlockContactResult> callback) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> runBlockContacts(param, callback, status));
        } else {
            postToMainThread(() -> callback.onResult(status, null));
        }
    }

    /**
     * Queued via executeNetworkTask; the block result is discarded.
     */
    @NonNull
    public SyncResult blockContacts(@NonNull BlockStandardContactParam param) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNetworkTask(() -> blockStandardContacts(param));
        }
        return status;
    }

    /**
     * Void: sendUpdate's effect is not returned here, so callers of getContactProfile receive no
     * profile from this class. Exceptions are logged and swallowed.
     */
    @WorkerThread
    public final void fetchContactProfile(@NonNull GetContactProfileRequest request) {
        if (!BaseService.isAvailable()) return;
        try {
            ComponentRegistry.getInstance().getStorageGateway().sendUpdate(this.getContext(), request);
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "Get Contact Profile Exception", e);
        }
    }

    private void runGetContactProfile(GetContactProfileRequest request) {
        fetchContactProfile(request);
    }

    /**
     * Status-only entry point; the profile request runs later through executeNetworkTask, and
     * nothing from it comes back to the caller.
     */
    @NonNull
    public SyncResult getContactProfile(@NonNull GetContactProfileRequest request) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNetworkTask(() -> fetchContactProfile(request));
        }
        return status;
    }

    /**
     * Sends through the storage gateway's sendAlert. It is void, so presence data is not returned
     * by this method, and exceptions are only logged.
     */
    @WorkerThread
    public final void fetchMembersPresence(@NonNull GetMembersPresenceStatusRequest request) {
        if (!BaseService.isAvailable()) return;
        try {
            ComponentRegistry.getInstance().getStorageGateway().sendAlert(this.getContext(), request);
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "Get Members Presence Status Exception", e);
        }
    }

    private void runGetMembersPresence(GetMembersPresenceStatusRequest request) {
        fetchMembersPresence(request);
    }

    /**
     * Returns the pre-check status; when it is not SUCCESS, no presence request is queued.
     */
    @NonNull
    public SyncResult getMembersPresenceStatus(@NonNull GetMembersPresenceStatusRequest request) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNetworkTask(() -> fetchMembersPresence(request));
        }
        return status;
    }

    /**
     * Unlike the other worker methods, it logs failures with a null category instead of
     * LogCategory.Network, so filters on that category will not see refresh errors.
     */
    @WorkerThread
    @Nullable
    public final ProfileResponse fetchRefreshedProfile(@NonNull GetStandardContactProfileParam param) {
        if (!BaseService.isAvailable()) return null;
        try {
            ProfileResponse response = ComponentRegistry.getInstance().getStorageGateway().fetchAccount(this.getContext(), param);
            return response;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "Refresh Contact profile Exception", e);
        }
        return null;
    }

    private void runRefreshContactProfile(GetStandardContactProfileParam param) {
        fetchRefreshedProfile(param);
    }

    /**
     * Posts the refreshed profile, or null on failure, with the SUCCESS status captured before
     * scheduling.
     */
    private void runRefreshContactProfile(GetStandardContactProfileParam param, ResultCallback callback, SyncResult status) {
        ProfileResponse response = fetchRefreshedProfile(param);
        postToMainThread(() -> callback.onResult(status, response));
    }

    /**
     * A non-success status skips the refresh entirely and posts that status with a null profile.
     */
    public void refreshContactProfile(@NonNull GetStandardContactProfileParam param, @NonNull ResultCallback<ProfileResponse> callback) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> runRefreshContactProfile(param, callback, status));
        } else {
            postToMainThread(() -> callback.onResult(status, null));
        }
    }

    /**
     * Queued via executeNetworkTask; the refreshed profile is dropped.
     */
    @NonNull
    public SyncResult refreshContactProfile(@NonNull GetStandardContactProfileParam param) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNetworkTask(() -> fetchRefreshedProfile(param));
        }
        return status;
    }

    /**
     * Skips checkStatus entirely and blocks in the caller's thread. The only gate left is the
     * isAvailable test inside fetchRefreshedProfile, and the returned profile is discarded.
     */
    @WorkerThread
    public void refreshContactProfileNow(@NonNull GetStandardContactProfileParam param) {
        fetchRefreshedProfile(param);
    }

    /**
     * Lists contacts through the storage gateway's fetchToken call. The result is null when the
     * service is unavailable or the call throws.
     */
    @WorkerThread
    @Nullable
    public final ContactList queryContacts(@NonNull ListContactsRequest request) {
        if (!BaseService.isAvailable()) return null;
        try {
            ContactList response = ComponentRegistry.getInstance().getStorageGateway().fetchToken(this.getContext(), request);
            return response;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "List Contacts Exception", e);
        }
        return null;
    }

    private void runQueryContacts(ListContactsRequest request) {
        queryContacts(request);
    }

    /**
     * The callback gets the list, or null, with the pre-checked SUCCESS status.
     */
    private void runQueryContacts(ListContactsRequest request, ResultCallback callback, SyncResult status) {
        ContactList response = queryContacts(request);
        postToMainThread(() -> callback.onResult(status, response));
    }

    /**
     * Unlike the status-only overload below, this one uses the full checkStatus before queuing.
     */
    public void listContacts(@NonNull ListContactsRequest request, @NonNull ResultCallback<ContactList> callback) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> runQueryContacts(request, callback, status));
        } else {
            postToMainThread(() -> callback.onResult(status, null));
        }
    }

    @NonNull
    public SyncResult listContacts(@NonNull ListContactsRequest request) {
        // Only the shutdown flag is checked here, not the full status
        if (shutdown.get()) {
            return SyncResult.SHUTDOWN;
        }
        // Because checkStatus is not consulted, the caller gets SUCCESS whenever shutdown is
        // false. The queued queryContacts still returns null if isAvailable is false, and its list
        // is dropped either way.
        executeNetworkTask(() -> queryContacts(request));
        return SyncResult.SUCCESS;
    }

    /**
     * Sends through the storage gateway's sendMetric. It is void, so the standard contacts are not
     * returned here, and exceptions are only logged.
     */
    @WorkerThread
    public final void queryStandardContacts(@NonNull ListStandardContactsRequest request) {
        if (!BaseService.isAvailable()) return;
        try {
            ComponentRegistry.getInstance().getStorageGateway().sendMetric(this.getContext(), request);
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "List Standard Contacts Exception:", e);
        }
    }

    private void runQueryStandardContacts(ListStandardContactsRequest request) {
        queryStandardContacts(request);
    }

    /**
     * Status-only entry point; the listing runs later through executeNetworkTask when the
     * pre-check succeeds.
     */
    @NonNull
    public SyncResult listStandardContacts(@NonNull ListStandardContactsRequest request) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNetworkTask(() -> queryStandardContacts(request));
        }
        return status;
    }

    /**
     * Removal goes through ApiGateway.fetchFeed. This method is not final, unlike most worker
     * methods here, so an override in a subclass would be reached by both removeContacts overloads
     * through the runners.
     */
    @WorkerThread
    @Nullable
    public ContactResult deleteContacts(@NonNull RemoveContactsRequest request) {
        if (!BaseService.isAvailable()) return null;
        try {
            ContactResult response = ApiGateway.getInstance().fetchFeed(this.getContext(), request);
            return response;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "Remove Contacts Exception", e);
        }
        return null;
    }

    private void runDeleteContacts(RemoveContactsRequest request) {
        deleteContacts(request);
    }

    /**
     * Posts the removal result, or null on failure, with SUCCESS from the pre-check.
     */
    private void runDeleteContacts(RemoveContactsRequest request, ResultCallback callback, SyncResult status) {
        ContactResult response = deleteContacts(request);
        postToMainThread(() -> callback.onResult(status, response));
    }

    /**
     * Non-success status is posted with a null result, and no removal request is sent.
     */
    public void removeContacts(@NonNull RemoveContactsRequest request, @NonNull ResultCallback<ContactResult> callback) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> runDeleteContacts(request, callback, status));
        } else {
            postToMainThread(() -> callback.onResult(status, null));
        }
    }

    /**
     * Queued through executeNow, like the other ApiGateway-backed removals; the result is dropped.
     */
    @NonNull
    public SyncResult removeContacts(@NonNull RemoveContactsRequest request) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> runDeleteContacts(request));
        }
        return status;
    }

    /**
     * Sends through ApiGateway.removeStandardContacts and returns null when the service is
     * unavailable or on any logged exception.
     */
    @WorkerThread
    @Nullable
    public RemovedStandardContactsResult deleteStandardContacts(@NonNull RemoveStandardContactsParam param) {
        if (!BaseService.isAvailable()) return null;
        try {
            RemovedStandardContactsResult response = ApiGateway.getInstance().removeStandardContacts(this.getContext(), param);
            return response;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "removeStandardContacts Exception", e);
        }
        return null;
    }

    private void runDeleteStandardContacts(RemoveStandardContactsParam param) {
        deleteStandardContacts(param);
    }

    /**
     * The callback receives SUCCESS and the result, or SUCCESS and null if the removal failed
     * after the check.
     */
    private void runDeleteStandardContacts(RemoveStandardContactsParam param, ResultCallback callback, SyncResult status) {
        RemovedStandardContactsResult response = deleteStandardContacts(param);
        postToMainThread(() -> callback.onResult(status, response));
    }

    public void removeStandardContacts(@NonNull RemoveStandardContactsParam param, @NonNull ResultCallback<RemovedStandardContactsResult> callback) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> runDeleteStandardContacts(param, callback, status));
        } else {
            postToMainThread(() -> callback.onResult(status, null));
        }
    }

    /**
     * The queued lambda calls the worker method directly, so the result is discarded and only the
     * pre-check status reaches the caller.
     */
    @NonNull
    public SyncResult removeStandardContacts(@NonNull RemoveStandardContactsParam param) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> deleteStandardContacts(param));
        }
        return status;
    }

    /**
     * Single-contact removal through ApiGateway.fetchDetails. It returns the same ContactResult
     * type as deleteContacts, and null on unavailability or exception.
     */
    @WorkerThread
    @Nullable
    public ContactResult deleteStandardContact(@NonNull RemoveStandardContactRequest request) {
        if (!BaseService.isAvailable()) return null;
        try {
            ContactResult response = ApiGateway.getInstance().fetchDetails(this.getContext(), request);
            return response;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "removeStandardContact Exception", e);
        }
        return null;
    }

    private void runDeleteStandardContact(RemoveStandardContactRequest request) {
        deleteStandardContact(request);
    }

    private void runDeleteStandardContact(RemoveStandardContactRequest request, ResultCallback callback, SyncResult status) {
        ContactResult response = deleteStandardContact(request);
        postToMainThread(() -> callback.onResult(status, response));
    }

    /**
     * Checks status first; on failure, the callback gets that status and null, and nothing is
     * sent.
     */
    public void removeStandardContact(@NonNull RemoveStandardContactRequest request, @NonNull ResultCallback<ContactResult> callback) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> runDeleteStandardContact(request, callback, status));
        } else {
            postToMainThread(() -> callback.onResult(status, null));
        }
    }

    /**
     * Queued via executeNow; the caller sees only whether the removal was queued.
     */
    @NonNull
    public SyncResult removeStandardContact(@NonNull RemoveStandardContactRequest request) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> deleteStandardContact(request));
        }
        return status;
    }

    /**
     * Address removal goes through the storage gateway's fetchHistory call, with null for
     * unavailability or a logged exception.
     */
    @WorkerThread
    @Nullable
    public final RemovedStandardContactAddressResult deleteStandardContactAddress(@NonNull RemoveStandardContactAddressParam param) {
        if (!BaseService.isAvailable()) return null;
        try {
            RemovedStandardContactAddressResult response = ComponentRegistry.getInstance().getStorageGateway().fetchHistory(this.getContext(), param);
            return response;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "remove standard contact address Exception:", e);
        }
        return null;
    }

    private void runDeleteStandardContactAddress(RemoveStandardContactAddressParam param) {
        deleteStandardContactAddress(param);
    }

    private void runDeleteStandardContactAddress(RemoveStandardContactAddressParam param, ResultCallback callback, SyncResult status) {
        RemovedStandardContactAddressResult response = deleteStandardContactAddress(param);
        postToMainThread(() -> callback.onResult(status, response));
    }

    /**
     * Same check-then-schedule pattern; the callback must null-check the response even on SUCCESS.
     */
    public void removeStandardContactAddress(@NonNull RemoveStandardContactAddressParam param, @NonNull ResultCallback<RemovedStandardContactAddressResult> callback) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> runDeleteStandardContactAddress(param, callback, status));
        } else {
            postToMainThread(() -> callback.onResult(status, null));
        }
    }

    /**
     * Queued via executeNetworkTask; the removal result is discarded.
     */
    @NonNull
    public SyncResult removeStandardContactAddress(@NonNull RemoveStandardContactAddressParam param) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNetworkTask(() -> deleteStandardContactAddress(param));
        }
        return status;
    }

    /**
     * Internet-entry removal goes through the storage gateway's fetchRecords call, with null for
     * unavailability or a logged exception.
     */
    @WorkerThread
    @Nullable
    public final RemovedStandardContactInternetResult deleteStandardContactInternet(@NonNull RemoveStandardContactInternetParam param) {
        if (!BaseService.isAvailable()) return null;
        try {
            RemovedStandardContactInternetResult response = ComponentRegistry.getInstance().getStorageGateway().fetchRecords(this.getContext(), param);
            return response;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "remove standard contact internet Exception:", e);
        }
        return null;
    }

    private void runDeleteStandardContactInternet(RemoveStandardContactInternetParam param) {
        deleteStandardContactInternet(param);
    }

    private void runDeleteStandardContactInternet(RemoveStandardContactInternetParam param, ResultCallback callback, SyncResult status) {
        RemovedStandardContactInternetResult response = deleteStandardContactInternet(param);
        postToMainThread(() -> callback.onResult(status, response));
    }

    /**
     * Non-success status posts null at once; otherwise the removal runs on the executor and its
     * result is posted back.
     */
    public void removeStandardContactInternet(@NonNull RemoveStandardContactInternetParam param, @NonNull ResultCallback<RemovedStandardContactInternetResult> callback) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> runDeleteStandardContactInternet(param, callback, status));
        } else {
            postToMainThread(() -> callback.onResult(status, null));
        }
    }

    /**
     * Queued via executeNetworkTask, and only the pre-check status is returned.
     */
    @NonNull
    public SyncResult removeStandardContactInternet(@NonNull RemoveStandardContactInternetParam param) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNetworkTask(() -> deleteStandardContactInternet(param));
        }
        return status;
    }

    /**
     * Unblock requests go through the storage gateway's fetchBundle call; the counterpart block
     * method uses fetchStatus.
     */
    @WorkerThread
    @Nullable
    public final StandardContactUnblock unblockStandardContacts(@NonNull UnblockStandardContactParam param) {
        if (!BaseService.isAvailable()) return null;
        try {
            StandardContactUnblock response = ComponentRegistry.getInstance().getStorageGateway().fetchBundle(this.getContext(), param);
            return response;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "Unblock Standard Contacts Exception:", e);
        }
        return null;
    }

    private void runUnblockContacts(UnblockStandardContactParam param) {
        unblockStandardContacts(param);
    }

    private void runUnblockContacts(UnblockStandardContactParam param, ResultCallback callback, SyncResult status) {
        StandardContactUnblock response = unblockStandardContacts(param);
        postToMainThread(() -> callback.onResult(status, response));
    }

    /**
     * Status is evaluated before queuing, so a service that is not ready never sends the unblock.
     */
    public void unblockContacts(@NonNull UnblockStandardContactParam param, @NonNull ResultCallback<StandardContactUnblock> callback) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> runUnblockContacts(param, callback, status));
        } else {
            postToMainThread(() -> callback.onResult(status, null));
        }
    }

    /**
     * Queued via executeNetworkTask; the unblock result is dropped.
     */
    @NonNull
    public SyncResult unblockContacts(@NonNull UnblockStandardContactParam param) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNetworkTask(() -> unblockStandardContacts(param));
        }
        return status;
    }

    /**
     * Favorite changes go through the storage gateway's fetchBlob call. The result is null when
     * the service is unavailable or the call throws.
     */
    @WorkerThread
    @Nullable
    public final ContactFavoriteUpdate updateContactFavorite(@NonNull UpdateContactFavoriteStatusParam param) {
        if (!BaseService.isAvailable()) return null;
        try {
            ContactFavoriteUpdate response = ComponentRegistry.getInstance().getStorageGateway().fetchBlob(this.getContext(), param);
            return response;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "Update contact favorite status Exception:", e);
        }
        return null;
    }

    private void runSetContactFavorite(UpdateContactFavoriteStatusParam param) {
        updateContactFavorite(param);
    }

    private void runSetContactFavorite(UpdateContactFavoriteStatusParam param, ResultCallback callback, SyncResult status) {
        ContactFavoriteUpdate response = updateContactFavorite(param);
        postToMainThread(() -> callback.onResult(status, response));
    }

    /**
     * updateContactFavoriteStatus near the end forwards here, so both names share this status
     * check and delivery path.
     */
    public void setContactFavorite(@NonNull UpdateContactFavoriteStatusParam param, @NonNull ResultCallback<ContactFavoriteUpdate> callback) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> runSetContactFavorite(param, callback, status));
        } else {
            postToMainThread(() -> callback.onResult(status, null));
        }
    }

    /**
     * Queued via executeNetworkTask; the update result is discarded.
     */
    @NonNull
    public SyncResult setContactFavorite(@NonNull UpdateContactFavoriteStatusParam param) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNetworkTask(() -> updateContactFavorite(param));
        }
        return status;
    }

    /**
     * Profile updates go through ApiGateway.fetchConfig. Like the removal methods, this is not
     * final, so a subclass override is reached by both updateContactProfile overloads.
     */
    @WorkerThread
    @Nullable
    public ContactResult updateStandardContactProfile(@NonNull UpdateStandardContactProfileRequest request) {
        if (!BaseService.isAvailable()) return null;
        try {
            ContactResult response = ApiGateway.getInstance().fetchConfig(this.getContext(), request);
            return response;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "updateStandardContactProfile Exception", e);
        }
        return null;
    }

    private void runUpdateContactProfile(UpdateStandardContactProfileRequest request) {
        updateStandardContactProfile(request);
    }

    private void runUpdateContactProfile(UpdateStandardContactProfileRequest request, ResultCallback callback, SyncResult status) {
        ContactResult response = updateStandardContactProfile(request);
        postToMainThread(() -> callback.onResult(status, response));
    }

    /**
     * Non-success status posts null without sending; otherwise the callback later gets SUCCESS and
     * the update result, or null if it failed.
     */
    public void updateContactProfile(@NonNull UpdateStandardContactProfileRequest request, @NonNull ResultCallback<ContactResult> callback) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> runUpdateContactProfile(request, callback, status));
        } else {
            postToMainThread(() -> callback.onResult(status, null));
        }
    }

    /**
     * The lambda calls the worker method directly through executeNow, and its result is dropped.
     */
    @NonNull
    public SyncResult updateContactProfile(@NonNull UpdateStandardContactProfileRequest request) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> updateStandardContactProfile(request));
        }
        return status;
    }

    /** The same as addContact with a callback, under the name the use-case code calls. */
    public void addStandardContacts(@NonNull StandardContactsRequest request, @NonNull ResultCallback<StandardContact> callback) {
        // All status checking happens inside addContact, so a failing status still reaches the
        // callback, with a null contact.
        addContact(request, callback);
    }

    /** Adds members as secure contacts; the same as requestAllContacts with a callback. */
    public void addContacts(@NonNull AddContactsRequest request, @NonNull ResultCallback<ContactDetails> callback) {
        // The details come from fetchAllContacts, which sends through ApiGateway.sendRequest, and
        // the callback follows the same SUCCESS-with-possible-null rule.
        requestAllContacts(request, callback);
    }

    /** The same as setContactFavorite with a callback. */
    public void updateContactFavoriteStatus(@NonNull UpdateContactFavoriteStatusParam param, @NonNull ResultCallback<ContactFavoriteUpdate> callback) {
        // Delegates entirely, so status checking and main-thread delivery are those of
        // setContactFavorite.
        setContactFavorite(param, callback);
    }

    /** The same as updateContactProfile with a callback. */
    public void updateStandardContact(@NonNull UpdateStandardContactProfileRequest request, @NonNull ResultCallback<ContactResult> callback) {
        // Delegates entirely; the result comes from updateStandardContactProfile through
        // ApiGateway.fetchConfig.
        updateContactProfile(request, callback);
    }
}

/*
 * Exposes phone-number operations (adding SIM or landline numbers, blocking, unblocking, deleting,
 * listing, provisioning, route type and SIM verification) through one lazily created shared
 * instance. Each gated entry point first asks checkStatus, and only a SUCCESS status lets the work
 * be handed to executeNow or executeNetworkTask. Otherwise the callback variants report that
 * status with a null result, and the other variants just return it. Submitted work reaches a thin
 * wrapper that calls one blocking method. Each blocking method takes the FeedClient from
 * ComponentRegistry and passes getContext() and the param to it; the callback wrappers then post
 * the outcome back with postToMainThread.
 */
package app.service;

import api.phonenumber.params.AddSimOrLandlinePhoneNumberParam;
import api.phonenumber.params.BlockPhoneNumberParam;
import api.phonenumber.params.DeletePhoneNumberParam;
import api.phonenumber.params.DeletePhoneNumberRequest;
import api.phonenumber.params.ListBlockedNumbersRequest;
import api.phonenumber.params.ListPhoneNumbersRequest;
import api.phonenumber.params.ProvisionPhoneNumberRequest;
import api.phonenumber.params.SetRouteTypeParam;
import api.phonenumber.params.UnblockPhoneNumberParam;
import api.phonenumber.params.VerifySimPhoneNumberCodeParam;
import api.phonenumber.params.VerifySimPhoneNumberParam;

import app.client.ComponentRegistry;
import app.client.FeedClient;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.notify.ResultCallback;
import app.notify.SyncResult;
import app.phonenumber.model.AddNumberResult;
import app.phonenumber.model.TordaTraNumberQuery;
import app.phonenumber.model.DeletePhoneNumberResponse;
import app.phonenumber.model.ProvisionedChannelPhoneNumbersResponse;
import app.phonenumber.model.ProvisionedChannelRequest;
import app.phonenumber.model.SetRouteTypeResult;
import app.phonenumber.model.SimVerifyCodeResult;
import app.phonenumber.model.SimVerifyResult;
import app.phonenumber.model.UnblockPhoneNumberResult;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PhoneNumberService extends BaseService {

    public PhoneNumberService() {
        super(0);
    }

    /**
     * Holds the shared instance built by getInstance; being volatile, a thread that reads it as
     * non-null also sees the fully constructed object, which the double-checked locking below
     * depends on.
     */
    public static volatile PhoneNumberService instance;

    /**
     * Double-checked locking: the unsynchronized check keeps later calls lock-free, and the second
     * check inside the lock stops two racing first callers from each building an instance.
     */
    public static PhoneNumberService getInstance() {
        if (instance == null) {
            synchronized (PhoneNumberService.class) {
                if (instance == null) {
                    instance = new PhoneNumberService();
                }
            }
        }
        return instance;
    }

    /**
     * The callback is reached through postToMainThread in both branches: with the failing status
     * and null when the gate fails, or with SUCCESS and the result of addSimOrLandlinePhoneNumber
     * when it passes.
     */
    public void addSimOrLandlinePhoneNumberAsync(
            @NonNull AddSimOrLandlinePhoneNumberParam param,
            @NonNull ResultCallback<AddNumberResult> resultCallback
    ) {
        // The status is read once and the same value is captured by the lambda, so a later
        // callback reports the status at submit time, not the state when the work finishes.
        SyncResult syncResult = checkStatus();
        if (SyncResult.SUCCESS == syncResult) {
            executeNow(() -> addSimOrLandlinePhoneNumberNow(param, resultCallback, syncResult));
        } else {
            postToMainThread(() -> resultCallback.onResult(syncResult, null));
        }
    }

    /**
     * Fire-and-forget: the returned status only says whether the block was submitted, because
     * blockPhoneNumber returns nothing to report.
     */
    @NonNull
    public SyncResult blockPhoneNumberAsync(@NonNull BlockPhoneNumberParam param) {
        SyncResult syncResult = checkStatus();
        if (SyncResult.SUCCESS == syncResult) {
            executeNow(() -> blockPhoneNumberSync(param));
        }
        return syncResult;
    }

    /**
     * On SUCCESS the callback's result comes from FeedClient.loadSummary via deletePhoneNumber,
     * and it is null if the service was unavailable or the call threw.
     */
    public void deletePhoneNumberAsync(
            @NonNull DeletePhoneNumberParam param,
            @NonNull ResultCallback<DeletePhoneNumberResponse> resultCallback
    ) {
        SyncResult syncResult = checkStatus();
        if (SyncResult.SUCCESS == syncResult) {
            executeNow(() -> deletePhoneNumberNow(param, resultCallback, syncResult));
        } else {
            postToMainThread(() -> resultCallback.onResult(syncResult, null));
        }
    }

    /**
     * Returns only the submit status; the TordaTraNumberQuery produced by the delete is dropped in
     * deleteProvisionedChannelPhoneNumberSync, so callers that need it must use
     * deleteProvisionedChannelPhoneNumberWithCallback.
     */
    @NonNull
    public SyncResult deleteProvisionedChannelPhoneNumberAsync(@NonNull DeletePhoneNumberRequest param) {
        SyncResult syncResult = checkStatus();
        if (SyncResult.SUCCESS == syncResult) {
            executeNow(() -> deleteProvisionedChannelPhoneNumberSync(param));
        }
        return syncResult;
    }


    /**
     * @param resultCallback will be called on main thread
     */
    public void deleteProvisionedChannelPhoneNumberWithCallback(
            @NonNull DeletePhoneNumberRequest param,
            @NonNull ResultCallback<TordaTraNumberQuery> resultCallback
    ) {
        SyncResult syncResult = checkStatus();
        if (SyncResult.SUCCESS == syncResult) {
            executeNow(() -> deleteProvisionedChannelPhoneNumberNow(param, resultCallback, syncResult));
        } else {
            postToMainThread(() -> resultCallback.onResult(syncResult, null));
        }
    }

    /**
     * The sync flag picks the executor: true submits through executeNow, false through
     * executeNetworkTask. Both paths end in listTordaTraNumbers, and neither returns the listing
     * to the caller.
     */
    @NonNull
    public SyncResult listTordaTraNumbersAsync(
            @NonNull ListBlockedNumbersRequest param, boolean sync
    ) {
        SyncResult syncResult = checkStatus();
        if (SyncResult.SUCCESS == syncResult) {
            if (sync) {
                executeNow(() -> listTordaTraNumbersSync(param));
            } else {
                executeNetworkTask(() -> listTordaTraNumbersDirect(param));
            }
        }
        return syncResult;
    }

    /**
     * Runs listTordaTraNumbers on the calling thread with no checkStatus gate; only the
     * BaseService.isAvailable check inside still applies.
     */
    @Keep
    public void listTordaTraNumbersNow(@NonNull ListBlockedNumbersRequest param) {
        listTordaTraNumbers(param);
    }

    /**
     * Submits provisionChannelPhoneNumber, the ListPhoneNumbersRequest path served by
     * FeedClient.loadItem, and discards its ProvisionedChannelPhoneNumbersResponse; the return
     * value is only the submit status.
     */
    @NonNull
    public SyncResult provisionChannelPhoneNumberAsyncQueued(@NonNull ListPhoneNumbersRequest param) {
        SyncResult syncResult = checkStatus();
        if (SyncResult.SUCCESS == syncResult) {
            executeNow(() -> provisionChannelPhoneNumberSync(param));
        }
        return syncResult;
    }

    /**
     * @param resultCallback will be called on main thread
     */
    public void provisionChannelPhoneNumberWithCallback(
            @NonNull ListPhoneNumbersRequest param,
            @NonNull ResultCallback<ProvisionedChannelPhoneNumbersResponse> resultCallback
    ) {
        SyncResult syncResult = checkStatus();
        if (SyncResult.SUCCESS == syncResult) {
            executeNow(() -> provisionChannelPhoneNumberNowWithCallback(param, resultCallback, syncResult));
        } else {
            postToMainThread(() -> resultCallback.onResult(syncResult, null));
        }
    }

    /**
     * Submits provisionPhoneNumber, the ProvisionPhoneNumberRequest path served by
     * FeedClient.loadList; its ProvisionedChannelRequest result is dropped.
     */
    @NonNull
    public SyncResult provisionPhoneNumberQueued(@NonNull ProvisionPhoneNumberRequest param) {
        SyncResult syncResult = checkStatus();
        if (SyncResult.SUCCESS == syncResult) {
            executeNow(() -> provisionPhoneNumber(param));
        }
        return syncResult;
    }

    /**
     * Callback form of provisionPhoneNumberQueued: provisionChannelPhoneNumberAsync runs the same
     * blocking call and posts its ProvisionedChannelRequest, or null on failure, together with the
     * SUCCESS status.
     */
    public void provisionPhoneNumberWithCallback(
            @NonNull ProvisionPhoneNumberRequest param,
            @NonNull ResultCallback<ProvisionedChannelRequest> resultCallback
    ) {
        SyncResult syncResult = checkStatus();
        if (SyncResult.SUCCESS == syncResult) {
            executeNow(() -> provisionChannelPhoneNumberAsync(param, resultCallback, syncResult));
        } else {
            postToMainThread(() -> resultCallback.onResult(syncResult, null));
        }
    }

    /**
     * @param resultCallback will be called on main thread
     */
    public void setRouteTypeWithCallback(
            @NonNull SetRouteTypeParam param,
            @NonNull ResultCallback<SetRouteTypeResult> resultCallback
    ) {
        SyncResult syncResult = checkStatus();
        if (SyncResult.SUCCESS == syncResult) {
            executeNow(() -> setRouteTypeAsync(param, resultCallback, syncResult));
        } else {
            postToMainThread(() -> resultCallback.onResult(syncResult, null));
        }
    }

    /**
     * Submits unblockPhoneNumber directly, so its UnblockPhoneNumberResult is discarded and the
     * caller sees only the gate status.
     */
    @NonNull
    public SyncResult unblockPhoneNumberQueued(@NonNull UnblockPhoneNumberParam param) {
        SyncResult syncResult = checkStatus();
        if (SyncResult.SUCCESS == syncResult) {
            executeNow(() -> unblockPhoneNumber(param));
        }
        return syncResult;
    }

    /**
     * @param resultCallback will be called on main thread
     */
    public void unblockPhoneNumberWithCallback(
            @NonNull UnblockPhoneNumberParam param,
            @NonNull ResultCallback<UnblockPhoneNumberResult> resultCallback
    ) {
        SyncResult syncResult = checkStatus();
        if (SyncResult.SUCCESS == syncResult) {
            executeNow(() -> unblockPhoneNumberAsync(param, resultCallback, syncResult));
        } else {
            postToMainThread(() -> resultCallback.onResult(syncResult, null));
        }
    }

    /**
     * Pairs with verifySimPhoneNumberCodeWithCallback, and both follow the gate-then-post pattern.
     * A SUCCESS status with a null result means the blocking call found the service unavailable or
     * threw.
     */
    public void verifySimPhoneNumberWithCallback(
            @NonNull VerifySimPhoneNumberParam param,
            @NonNull ResultCallback<SimVerifyResult> resultCallback
    ) {
        SyncResult syncResult = checkStatus();
        if (SyncResult.SUCCESS == syncResult) {
            executeNow(() -> verifySimPhoneNumberAsync(param, resultCallback, syncResult));
        } else {
            postToMainThread(() -> resultCallback.onResult(syncResult, null));
        }
    }

    public void verifySimPhoneNumberCodeWithCallback(
            @NonNull VerifySimPhoneNumberCodeParam param,
            @NonNull ResultCallback<SimVerifyCodeResult> resultCallback
    ) {
        SyncResult syncResult = checkStatus();
        if (SyncResult.SUCCESS == syncResult) {
            executeNow(() -> verifySimPhoneNumberCodeAsync(param, resultCallback, syncResult));
        } else {
            postToMainThread(() -> resultCallback.onResult(syncResult, null));
        }
    }

    /**
     * Worker for addSimOrLandlinePhoneNumberAsync: it runs the blocking call wherever executeNow
     * runs it, then posts the result with the earlier status. The raw ResultCallback parameter
     * means the result type is not checked at this point.
     */
    public final void addSimOrLandlinePhoneNumberNow(
            AddSimOrLandlinePhoneNumberParam param,
            ResultCallback resultCallback,
            SyncResult syncResult
    ) {
        AddNumberResult result = addSimOrLandlinePhoneNumber(param);
        postToMainThread(() -> resultCallback.onResult(syncResult, result));
    }

    /**
     * Blocking and ungated: same work as provisionPhoneNumber, with the result dropped.
     */
    public final void provisionChannelPhoneNumberNow(ProvisionPhoneNumberRequest param) {
        provisionPhoneNumber(param);
    }

    public final void provisionChannelPhoneNumberAsync(
            ProvisionPhoneNumberRequest param,
            ResultCallback<ProvisionedChannelRequest> resultCallback,
            SyncResult syncResult
    ) {
        ProvisionedChannelRequest result = provisionPhoneNumber(param);
        postToMainThread(() -> resultCallback.onResult(syncResult, result));
    }

    /**
     * Target queued by blockPhoneNumberAsync; it only forwards to the blocking call.
     */
    public final void blockPhoneNumberSync(BlockPhoneNumberParam param) {
        blockPhoneNumber(param);
    }

    public final void deletePhoneNumberNow(
            DeletePhoneNumberParam param,
            ResultCallback resultCallback,
            SyncResult syncResult
    ) {
        DeletePhoneNumberResponse result = deletePhoneNumber(param);
        postToMainThread(() -> resultCallback.onResult(syncResult, result));
    }

    /**
     * Target queued by deleteProvisionedChannelPhoneNumberAsync; the TordaTraNumberQuery that
     * loadDetail returns is ignored here.
     */
    public final void deleteProvisionedChannelPhoneNumberSync(DeletePhoneNumberRequest param) {
        deleteProvisionedChannelPhoneNumber(param);
    }

    public final void deleteProvisionedChannelPhoneNumberNow(
            DeletePhoneNumberRequest param,
            ResultCallback resultCallback,
            SyncResult syncResult
    ) {
        TordaTraNumberQuery result = deleteProvisionedChannelPhoneNumber(param);
        postToMainThread(() -> resultCallback.onResult(syncResult, result));
    }

    /**
     * listTordaTraNumbersSync and listTordaTraNumbersDirect do the same thing; they are the
     * targets of the executeNow and executeNetworkTask branches of listTordaTraNumbersAsync.
     */
    public final void listTordaTraNumbersSync(ListBlockedNumbersRequest param) {
        listTordaTraNumbers(param);
    }

    public final void listTordaTraNumbersDirect(ListBlockedNumbersRequest param) {
        listTordaTraNumbers(param);
    }

    public final void provisionChannelPhoneNumberSync(ListPhoneNumbersRequest param) {
        provisionChannelPhoneNumber(param);
    }

    /**
     * Worker for provisionChannelPhoneNumberWithCallback: it posts the loadItem response, or null,
     * with the captured status.
     */
    public final void provisionChannelPhoneNumberNowWithCallback(
            ListPhoneNumbersRequest param,
            ResultCallback<ProvisionedChannelPhoneNumbersResponse> resultCallback,
            SyncResult syncResult
    ) {
        ProvisionedChannelPhoneNumbersResponse result = provisionChannelPhoneNumber(param);
        postToMainThread(() -> resultCallback.onResult(syncResult, result));
    }

    public final void setRouteTypeAsync(
            SetRouteTypeParam param,
            ResultCallback<SetRouteTypeResult> resultCallback,
            SyncResult syncResult
    ) {
        SetRouteTypeResult result = setRouteType(param);
        postToMainThread(() -> resultCallback.onResult(syncResult, result));
    }

    /**
     * Blocking, ungated call to unblockPhoneNumber whose result is dropped.
     */
    public final void unblockPhoneNumberNow(UnblockPhoneNumberParam param) {
        unblockPhoneNumber(param);
    }

    /**
     * Like the other callback workers, it computes the result before posting, so the callback
     * never runs until the blocking call has returned or failed.
     */
    public final void unblockPhoneNumberAsync(
            UnblockPhoneNumberParam param,
            ResultCallback<UnblockPhoneNumberResult> resultCallback,
            SyncResult syncResult
    ) {
        UnblockPhoneNumberResult result = unblockPhoneNumber(param);
        postToMainThread(() -> resultCallback.onResult(syncResult, result));
    }

    public final void verifySimPhoneNumberAsync(
            VerifySimPhoneNumberParam param,
            ResultCallback<SimVerifyResult> resultCallback,
            SyncResult syncResult
    ) {
        SimVerifyResult result = verifySimPhoneNumber(param);
        postToMainThread(() -> resultCallback.onResult(syncResult, result));
    }

    public final void verifySimPhoneNumberCodeAsync(
            VerifySimPhoneNumberCodeParam param,
            ResultCallback<SimVerifyCodeResult> resultCallback,
            SyncResult syncResult
    ) {
        SimVerifyCodeResult result = verifySimPhoneNumberCode(param);
        postToMainThread(() -> resultCallback.onResult(syncResult, result));
    }

    /**
     * Log tag for every LogHelper error in this class, taken from the simple class name.
     */
    public final String tag = PhoneNumberService.class.getSimpleName();

    /**
     * Blocking core shared by the wrappers above. It returns null without touching FeedClient when
     * BaseService.isAvailable() is false, and null after logging under LogCategory.Network when
     * any Exception is thrown; otherwise it returns whatever loadFeed gives. Callers therefore
     * cannot tell unavailability from failure by the null alone.
     */
    @Keep
    @Nullable
    public final AddNumberResult addSimOrLandlinePhoneNumber(@NonNull AddSimOrLandlinePhoneNumberParam param) {
        if (BaseService.isAvailable()) {
            try {
                FeedClient logger = ComponentRegistry.getInstance().getPreferences();
                return logger.loadFeed(getContext(), param);
            } catch (Exception ex) {
                LogHelper.logErrorWithException(tag, LogCategory.Network, "addSimOrLandlinePhoneNumber:ServerTask Exception: ", ex);
            }
        }
        return null;
    }

    /**
     * Has no result: a failure is only logged, so callers of blockPhoneNumberAsync cannot learn
     * whether the block took effect.
     */
    @Keep
    public final void blockPhoneNumber(@NonNull BlockPhoneNumberParam param) {
        if (BaseService.isAvailable()) {
            try {
                FeedClient logger = ComponentRegistry.getInstance().getPreferences();
                logger.saveFeed(getContext(), param);
            } catch (Exception ex) {
                LogHelper.logErrorWithException(tag, LogCategory.Network, "blockPhoneNumber:ServerTask Exception: ", ex);
            }
        }
    }

    /**
     * Same null-on-unavailable-or-exception rule, with the work done by FeedClient.loadSummary.
     */
    @Keep
    @Nullable
    public final DeletePhoneNumberResponse deletePhoneNumber(@NonNull DeletePhoneNumberParam param) {
        if (BaseService.isAvailable()) {
            try {
                FeedClient logger = ComponentRegistry.getInstance().getPreferences();
                return logger.loadSummary(getContext(), param);
            } catch (Exception ex) {
                LogHelper.logErrorWithException(tag, LogCategory.Network, "deletePhoneNumber:ServerTask Exception: ", ex);
            }
        }
        return null;
    }

    /**
     * The result type is TordaTraNumberQuery, not a delete response.
     * deleteProvisionedChannelPhoneNumberWithCallback passes it through unchanged.
     */
    @Keep
    @Nullable
    public final TordaTraNumberQuery deleteProvisionedChannelPhoneNumber(@NonNull DeletePhoneNumberRequest param) {
        // Same guard and catch shape as the others; the client call here is loadDetail.
        if (BaseService.isAvailable()) {
            try {
                FeedClient logger = ComponentRegistry.getInstance().getPreferences();
                return logger.loadDetail(getContext(), param);
            } catch (Exception ex) {
                LogHelper.logErrorWithException(tag, LogCategory.Network, "deleteProvisionedChannelPhoneNumber:ServerTask Exception: ", ex);
            }
        }

        return null;
    }

    /**
     * Returns nothing: the request goes to saveDetail, and whatever that call produces is not
     * passed back through this method.
     */
    @Keep
    public final void listTordaTraNumbers(@NonNull ListBlockedNumbersRequest param) {
        if (BaseService.isAvailable()) {
            try {
                FeedClient logger = ComponentRegistry.getInstance().getPreferences();
                logger.saveDetail(getContext(), param);
            } catch (Exception ex) {
                LogHelper.logErrorWithException(tag, LogCategory.Network, "listTordaTraNumbers:ServerTask Exception: ", ex);
            }
        }
    }

    /**
     * Served by FeedClient.loadItem; it returns null when unavailable or on any exception.
     */
    @Keep
    @Nullable
    public final ProvisionedChannelPhoneNumbersResponse provisionChannelPhoneNumber(@NonNull ListPhoneNumbersRequest param) {
        if (BaseService.isAvailable()) {
            try {
                FeedClient logger = ComponentRegistry.getInstance().getPreferences();
                return logger.loadItem(getContext(), param);
            } catch (Exception ex) {
                LogHelper.logErrorWithException(tag, LogCategory.Network, "provisionChannelPhoneNumber:ServerTask Exception: ", ex);
            }
        }

        return null;
    }

    @Keep
    @Nullable
    public final ProvisionedChannelRequest provisionPhoneNumber(@NonNull ProvisionPhoneNumberRequest param) {
        // Served by FeedClient.loadList; provisionPhoneNumberQueued,
        // provisionChannelPhoneNumberNow and provisionChannelPhoneNumberAsync all end here.
        if (BaseService.isAvailable()) {
            try {
                FeedClient logger = ComponentRegistry.getInstance().getPreferences();
                return logger.loadList(getContext(), param);
            } catch (Exception ex) {
                LogHelper.logErrorWithException(tag, LogCategory.Network, "provisionChannelPhoneNumber:ServerTask Exception: ", ex);
            }
        }

        return null;
    }

    /**
     * Served by FeedClient.loadBanner; it returns null when unavailable or when the call throws.
     */
    @Keep
    @Nullable
    public final SetRouteTypeResult setRouteType(@NonNull SetRouteTypeParam param) {
        if (BaseService.isAvailable()) {
            try {
                FeedClient logger = ComponentRegistry.getInstance().getPreferences();
                return logger.loadBanner(getContext(), param);
            } catch (Exception ex) {
                LogHelper.logErrorWithException(tag, LogCategory.Network, "setRouteType:ServerTask Exception: ", ex);
            }
        }

        return null;
    }

    /**
     * Served by FeedClient.loadBadge; it is reached from both unblockPhoneNumberQueued and the
     * callback path.
     */
    @Keep
    @Nullable
    public final UnblockPhoneNumberResult unblockPhoneNumber(@NonNull UnblockPhoneNumberParam param) {
        if (BaseService.isAvailable()) {
            try {
                FeedClient logger = ComponentRegistry.getInstance().getPreferences();
                return logger.loadBadge(getContext(), param);
            } catch (Exception ex) {
                LogHelper.logErrorWithException(tag, LogCategory.Network, "unblockPhoneNumber:ServerTask Exception: ", ex);
            }
        }

        return null;
    }

    /**
     * Served by FeedClient.loadGroup; it returns null when unavailable or when the call throws.
     */
    @Keep
    @Nullable
    public final SimVerifyResult verifySimPhoneNumber(@NonNull VerifySimPhoneNumberParam param) {
        if (BaseService.isAvailable()) {
            try {
                FeedClient logger = ComponentRegistry.getInstance().getPreferences();
                return logger.loadGroup(getContext(), param);
            } catch (Exception ex) {
                LogHelper.logErrorWithException(tag, LogCategory.Network, "verifySimPhoneNumber:ServerTask Exception: ", ex);
            }
        }

        return null;
    }

    /**
     * Served by FeedClient.loadMember; the code check follows the same null-on-failure rule as the
     * verify call.
     */
    @Keep
    @Nullable
    public final SimVerifyCodeResult verifySimPhoneNumberCode(@NonNull VerifySimPhoneNumberCodeParam param) {
        if (BaseService.isAvailable()) {
            try {
                FeedClient logger = ComponentRegistry.getInstance().getPreferences();
                return logger.loadMember(getContext(), param);
            } catch (Exception ex) {
                LogHelper.logErrorWithException(tag, LogCategory.Network, "verifySimPhoneNumberCode:ServerTask Exception: ", ex);
            }
        }

        return null;
    }
}

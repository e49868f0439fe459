/*
 * Singleton that wraps member and profile network calls made through ComponentRegistry's network
 * component, each offered in up to five forms. A @Keep method gates on isAvailable, calls the
 * network with the app context, and logs any exception, returning null on either failure. run*
 * wrappers call it and drop the result, and *AndNotify variants post the result with a given
 * status to the main thread. schedule* methods run checkStatus and queue the call on the immediate
 * executor only on SUCCESS, returning the status at once. *Async methods do the same but always
 * answer through a main-thread callback.
 */
package app.service;

import app.client.ComponentRegistry;

import app.model.DomainSyncResponse;

import app.request.GetMyProfileRequest;
import app.request.GetPresenceStatusRequest;
import app.request.PlainRequest;
import app.request.UpdateMbnSimCallingRequest;
import app.request.KeyedRequest;
import app.request.UpdateMemberAutomaticRepliesRequest;
import app.request.UpdateMemberDisclaimerRequest;
import app.request.ChangePresenceStatusRequest;
import app.request.DeleteMemberDisclaimerTextRequest;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import response.ParamSessionResponse;

import app.model3.LogCategory;

import app.log.LogHelper;

import api.profile.AddMemberContactAddressParam;
import api.profile.AddMemberContactInternetParam;
import api.profile.GetUserDetailsParam;
import api.profile.RemoveMemberContactAddressParam;
import api.profile.RemoveMemberContactInternetParam;

import app.mbn2.UpdateMbnRelayParam;

import app.model4.ContactResult;
import app.model4.AccountDetails;

import app.model.ApiResult;

import app.paging.StateHolder;

import response.ParamChallengeResponse;
import response.ConfigResponse;
import response.SettingsResponse;

import app.notify.SyncResult;
import app.notify.ResultCallback;

public class MemberService extends BaseService {

    /**
     * Tag passed to every LogHelper call so failures from this class can be told apart.
     */
    public final String logTag = MemberService.class.getSimpleName();

    /**
     * Volatile so the double-checked read in getInstance never sees a partly built instance.
     */
    public static volatile MemberService instance;

    public MemberService() {
        super(0);
    }

    /**
     * Get singleton instance of MemberService.
     *
     * @return MemberService instance
     */
    public static MemberService getInstance() {
        // Reads the field once into a local, then rechecks it under the class lock. Two threads
        // racing on the first call therefore create only one instance, and later calls skip the
        // lock.
        MemberService result = instance;
        if (result == null) {
            synchronized (MemberService.class) {
                result = instance;
                if (result == null) {
                    instance = result = new MemberService();
                }
            }
        }
        return result;
    }

    @Keep
    @Nullable
    public final ParamSessionResponse addMemberContactAddress(@NonNull final AddMemberContactAddressParam paramAddMemberContactAddress) {
        // Returns null when shut down or voice is not ready. Callers cannot tell this null apart
        // from a failed network call.
        if (!isAvailable()) {
            return null;
        }
        ParamSessionResponse mResult = null;
        try {
            mResult = ComponentRegistry.getInstance().getNetwork().addMemberContactAddress(getContext(), paramAddMemberContactAddress);
        } catch (Exception e) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network, "add member contact address", e);
        }
        return mResult;
    }

    @Keep
    @Nullable
    public final ParamChallengeResponse addMemberContactInternet(@NonNull final AddMemberContactInternetParam paramAddMemberContactInternet) {
        if (!isAvailable()) {
            return null;
        }
        ParamChallengeResponse mResult = null;
        try {
            mResult = ComponentRegistry.getInstance().getNetwork().addMemberContactInternet(getContext(), paramAddMemberContactInternet);
        } catch (Exception e) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network, "add member contact internet", e);
        }
        return mResult;
    }

    @Keep
    @Nullable
    public final ApiResult changePresenceStatus(@NonNull final ChangePresenceStatusRequest changePresenceStatusRequest) {
        if (!isAvailable()) {
            return null;
        }
        ApiResult mResult = null;
        try {
            mResult = ComponentRegistry.getInstance().getNetwork().changePresenceStatus(getContext(), changePresenceStatusRequest);
        } catch (Exception e) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network, "Change Presence Status Task Exception", e);
        }
        return mResult;
    }

    @Keep
    public final void deleteMemberDisclaimerText(final long memberId) {
        if (!isAvailable()) {
            return;
        }
        try {
            ComponentRegistry.getInstance().getNetwork().deleteMemberDisclaimerText(getContext(), new DeleteMemberDisclaimerTextRequest(memberId));
        } catch (Exception e) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network, "Delete Member Disclaimer Text Exception", e);
        }
    }

    @Keep
    public final void getAutomaticReplies(@NonNull final PlainRequest automaticRepliesData) {
        if (!isAvailable()) {
            return;
        }
        try {
            ComponentRegistry.getInstance().getNetwork().getAutomaticReplies(getContext(), automaticRepliesData);

        } catch (Exception e) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network, "Get Automatic Replies Exception", e);
        }
    }

    @Keep
    public final void getMemberDisclaimer(final long mMemberId) {
        if (!isAvailable()) {
            return;
        }
        try {
            // Wraps the bare id in a KeyedRequest, so callers pass only the member id.
            ComponentRegistry.getInstance().getNetwork().getMemberDisclaimer(getContext(), new KeyedRequest(mMemberId));
        } catch (Exception e) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network, "Get Member Disclaimer Exception", e);
        }
    }

    @Keep
    @Nullable
    public final AccountDetails getMyProfile(@NonNull final GetMyProfileRequest getMyProfileRequest) {
        if (!isAvailable()) {
            return null;
        }
        AccountDetails mResult = null;
        try {
            mResult = ComponentRegistry.getInstance().getNetwork().getMyProfile(getContext(), getMyProfileRequest);
        } catch (Exception e) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network, "Get My profile Exception", e);
        }
        return mResult;
    }

    @Keep
    public final void getPresenceStatus(@NonNull final GetPresenceStatusRequest getPresenceStatusRequest) {
        if (!isAvailable()) {
            return;
        }
        try {
            ComponentRegistry.getInstance().getNetwork().getPresenceStatus(getContext(), getPresenceStatusRequest);
        } catch (Exception e) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network, "Get Presence Status Exception", e);
        }
    }

    @Keep
    @Nullable
    public final DomainSyncResponse updateMbnRelay(@NonNull final GetUserDetailsParam updateMbnRelayRequest) {
        if (!isAvailable()) {
            return null;
        }
        DomainSyncResponse mResult = null;
        try {
            mResult = ComponentRegistry.getInstance().getNetwork().updateMbnRelay(getContext(), updateMbnRelayRequest);
        } catch (Exception e) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network, "Update MBN Relay", e);
        }
        return mResult;
    }

    /**
     * Runs the call on the current thread and discards the response. It suits callers that only
     * want the side effect.
     */
    public final void runAddMemberContactAddress(AddMemberContactAddressParam paramAddMemberContactAddress) {
        addMemberContactAddress(paramAddMemberContactAddress);
    }

    /**
     * The status argument is passed through unchanged, not recomputed. For example, if the async
     * method saw SUCCESS but the network call then threw, the callback gets SUCCESS with a null
     * response. Callers must therefore null-check the response even on SUCCESS.
     */
    public final void addMemberContactAddressAndNotify(AddMemberContactAddressParam paramAddMemberContactAddress, ResultCallback<ParamSessionResponse> callback, SyncResult status) {
        final ParamSessionResponse task = addMemberContactAddress(paramAddMemberContactAddress);
        // The result is held in a final local so the lambda can capture it. The callback runs
        // later on the main thread, not on the worker thread that made the call.
        postToMainThread(() -> callback.onResult(status, task));
    }

    public final void runAddMemberContactInternet(AddMemberContactInternetParam paramAddMemberContactInternet) {
        addMemberContactInternet(paramAddMemberContactInternet);
    }

    public final void addMemberContactInternetAndNotify(AddMemberContactInternetParam paramAddMemberContactInternet, ResultCallback<ParamChallengeResponse> callback, SyncResult status) {
        final ParamChallengeResponse task = addMemberContactInternet(paramAddMemberContactInternet);
        postToMainThread(() -> callback.onResult(status, task));
    }

    public final void runChangePresenceStatus(ChangePresenceStatusRequest changePresenceStatusRequest) {
        changePresenceStatus(changePresenceStatusRequest);
    }

    public final void changePresenceStatusAndNotify(ChangePresenceStatusRequest changePresenceStatusRequest, ResultCallback<ApiResult> callback, SyncResult status) {
        final ApiResult task = changePresenceStatus(changePresenceStatusRequest);
        postToMainThread(() -> callback.onResult(status, task));
    }

    public final void runDeleteMemberDisclaimerText(long memberId) {
        deleteMemberDisclaimerText(memberId);
    }

    public final void runGetAutomaticReplies(PlainRequest mAutomaticRepliesRequest) {
        getAutomaticReplies(mAutomaticRepliesRequest);
    }

    public final void runGetMemberDisclaimer(long mMemberId) {
        getMemberDisclaimer(mMemberId);
    }

    public final void runGetMyProfile(GetMyProfileRequest getMyProfileRequest) {
        getMyProfile(getMyProfileRequest);
    }

    public final void getMyProfileAndNotify(GetMyProfileRequest getMyProfileRequest, ResultCallback<AccountDetails> callback, SyncResult status) {
        final AccountDetails task = getMyProfile(getMyProfileRequest);
        postToMainThread(() -> callback.onResult(status, task));
    }

    public final void runGetPresenceStatus(GetPresenceStatusRequest getPresenceStatusRequest) {
        getPresenceStatus(getPresenceStatusRequest);
    }

    public final void updateMbnRelayAndNotify(GetUserDetailsParam userDetailsParam, ResultCallback<DomainSyncResponse> callback, SyncResult status) {
        final DomainSyncResponse task = updateMbnRelay(userDetailsParam);
        postToMainThread(() -> callback.onResult(status, task));
    }

    public final void runRemoveMemberContactAddress(RemoveMemberContactAddressParam removeMemberContactAddressParam) {
        removeMemberContactAddress(removeMemberContactAddressParam);
    }

    public final void removeMemberContactAddressAndNotify(RemoveMemberContactAddressParam removeMemberContactAddressParam, ResultCallback<ConfigResponse> callback, SyncResult status) {
        final ConfigResponse task = removeMemberContactAddress(removeMemberContactAddressParam);
        postToMainThread(() -> callback.onResult(status, task));
    }

    public final void runRemoveMemberContactInternet(RemoveMemberContactInternetParam removeMemberContactInternetParam) {
        removeMemberContactInternet(removeMemberContactInternetParam);
    }

    public final void removeMemberContactInternetAndNotify(RemoveMemberContactInternetParam removeMemberContactInternetParam, ResultCallback<SettingsResponse> callback, SyncResult status) {
        final SettingsResponse task = removeMemberContactInternet(removeMemberContactInternetParam);
        postToMainThread(() -> callback.onResult(status, task));
    }

    /**
     * Delegates to updateMbnRelayByRequest, not updateMbnRelay, so it uses the UpdateMbnRelayParam
     * endpoint.
     */
    public final void runUpdateMbnRelay(final UpdateMbnRelayParam updateMbnRelay) {
        updateMbnRelayByRequest(updateMbnRelay);
    }

    public final void updateMbnRelayByRequestAndNotify(UpdateMbnRelayParam request, ResultCallback<StateHolder> callback, SyncResult status) {
        final StateHolder task = updateMbnRelayByRequest(request);
        postToMainThread(() -> callback.onResult(status, task));
    }

    /**
     * Returns as soon as the task is queued, so SUCCESS means only that the pre-checks passed. The
     * response from the later call is discarded and never reaches the caller.
     */
    @NonNull
    public SyncResult scheduleAddMemberContactAddress(@NonNull final AddMemberContactAddressParam paramAddMemberContactAddress) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            // MemberService.this names the outer instance inside the lambda. The queued task
            // re-checks isAvailable when it runs, which can return null if shutdown was set in
            // between.
            executeNow(() -> MemberService.this.addMemberContactAddress(paramAddMemberContactAddress));
        }
        return status;
    }

    /**
     * Both branches answer on the main thread. On SUCCESS the work is queued and *AndNotify posts
     * the response. Otherwise, for example NO_INTERNET_CONNECTION, a null response with that
     * status is posted straight away.
     */
    public void addMemberContactAddressAsync(@NonNull final AddMemberContactAddressParam paramAddMemberContactAddress, @NonNull final ResultCallback<ParamSessionResponse> callback) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> MemberService.this.addMemberContactAddressAndNotify(paramAddMemberContactAddress, callback, status));
        } else {
            // No network call is made on this path; the callback learns why only from the status.
            postToMainThread(() -> callback.onResult(status, null));
        }
    }

    public final void runUpdateMbnSimCallingTask(UpdateMbnSimCallingRequest updateMbnSimCallingRequest) {
        updateMbnSimCallingTask(updateMbnSimCallingRequest);
    }

    public final void updateMbnSimCallingTaskAndNotify(UpdateMbnSimCallingRequest updateMbnSimCallingRequest, ResultCallback<ContactResult> callback, SyncResult status) {
        final ContactResult task = updateMbnSimCallingTask(updateMbnSimCallingRequest);
        postToMainThread(() -> callback.onResult(status, task));
    }

    @Keep
    @Nullable
    public final ConfigResponse removeMemberContactAddress(@NonNull final RemoveMemberContactAddressParam removeMemberContactAddressParam) {
        if (!isAvailable()) {
            return null;
        }
        ConfigResponse mResult = null;
        try {
            mResult = ComponentRegistry.getInstance().getNetwork().removeMemberContactAddress(getContext(), removeMemberContactAddressParam);
        } catch (Exception e) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network, "remove member contact address", e);
        }
        return mResult;
    }

    @NonNull
    public SyncResult scheduleAddMemberContactInternet(@NonNull final AddMemberContactInternetParam paramAddMemberContactInternet) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> MemberService.this.addMemberContactInternet(paramAddMemberContactInternet));
        }
        return status;
    }

    public void addMemberContactInternetAsync(@NonNull final AddMemberContactInternetParam paramAddMemberContactInternet, @NonNull final ResultCallback<ParamChallengeResponse> callback) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> MemberService.this.addMemberContactInternetAndNotify(paramAddMemberContactInternet, callback, status));
        } else {
            postToMainThread(() -> callback.onResult(status, null));
        }
    }

    public final void runUpdateMemberAutomaticReplies(UpdateMemberAutomaticRepliesRequest updateMemberAutomaticReplies) {
        updateMemberAutomaticReplies(updateMemberAutomaticReplies);
    }

    public final void runUpdateMemberDisclaimerText(UpdateMemberDisclaimerRequest memberDisclaimerTextRequest) {
        updateMemberDisclaimerText(memberDisclaimerTextRequest);
    }

    @NonNull
    public SyncResult scheduleChangePresenceStatus(@NonNull final ChangePresenceStatusRequest changePresenceStatusRequest) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> MemberService.this.changePresenceStatus(changePresenceStatusRequest));
        }
        return status;
    }

    /**
     * Mirrors the other *Async methods: the captured status is handed to
     * changePresenceStatusAndNotify and later to the callback together with the ApiResult, which
     * may be null.
     */
    public void changePresenceStatusAsync(@NonNull final ChangePresenceStatusRequest changePresenceStatusRequest, @NonNull final ResultCallback<ApiResult> callback) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> MemberService.this.changePresenceStatusAndNotify(changePresenceStatusRequest, callback, status));
        } else {
            postToMainThread(() -> callback.onResult(status, null));
        }
    }

    @Keep
    @Nullable
    public final SettingsResponse removeMemberContactInternet(@NonNull final RemoveMemberContactInternetParam removeMemberContactInternetParam) {
        if (!isAvailable()) {
            return null;
        }
        SettingsResponse mResult = null;
        try {
            mResult = ComponentRegistry.getInstance().getNetwork().removeMemberContactInternet(getContext(), removeMemberContactInternetParam);
        } catch (Exception e) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network, "remove member contact internet", e);
        }
        return mResult;
    }

    /**
     * There is no callback form, because deleteMemberDisclaimerText returns nothing to report.
     */
    @NonNull
    public SyncResult scheduleDeleteMemberDisclaimerText(final long memberId) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> MemberService.this.deleteMemberDisclaimerText(memberId));
        }
        return status;
    }

    @NonNull
    public SyncResult scheduleGetAutomaticReplies(@NonNull final PlainRequest mAutomaticRepliesRequest) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> MemberService.this.getAutomaticReplies(mAutomaticRepliesRequest));
        }
        return status;
    }

    /**
     * The id is captured by value in the lambda, so the queued call uses the id passed here even
     * if the caller's variable changes afterwards.
     */
    @NonNull
    public SyncResult scheduleGetMemberDisclaimer(final long mMemberId) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> MemberService.this.getMemberDisclaimer(mMemberId));
        }
        return status;
    }

    @Keep
    @Nullable
    public final ContactResult updateMbnSimCallingTask(@NonNull final UpdateMbnSimCallingRequest updateMbnSimCallingRequest) {
        if (!isAvailable()) {
            return null;
        }
        ContactResult mResult = null;
        try {
            mResult = ComponentRegistry.getInstance().getNetwork().updateMbnSimCalling(getContext(), updateMbnSimCallingRequest);
        } catch (Exception e) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network, "Update MBN SIM Calling Task Exception", e);
        }
        return mResult;
    }

    @NonNull
    public SyncResult scheduleGetMyProfile(@NonNull final GetMyProfileRequest getMyProfileRequest) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> MemberService.this.getMyProfile(getMyProfileRequest));
        }
        return status;
    }

    @Keep
    public final void updateMemberAutomaticReplies(@NonNull final UpdateMemberAutomaticRepliesRequest updateMemberAutomaticReplies) {
        if (!isAvailable()) {
            return;
        }
        try {
            ComponentRegistry.getInstance().getNetwork().updateMemberAutomaticReplies(getContext(), updateMemberAutomaticReplies);
        } catch (Exception e) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network, "Update Member Automatic Replies Exception", e);
        }
    }

    /**
     * Pairs with getMyProfileNow. This one runs the fetch on the immediate executor and returns
     * the profile through the callback, while getMyProfileNow blocks the caller and returns only
     * the status.
     */
    public void getMyProfileAsync(@NonNull final GetMyProfileRequest getMyProfileRequest, @NonNull final ResultCallback<AccountDetails> callback) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> MemberService.this.getMyProfileAndNotify(getMyProfileRequest, callback, status));
        } else {
            postToMainThread(() -> callback.onResult(status, null));
        }
    }

    @Keep
    public final void updateMemberDisclaimerText(@NonNull final UpdateMemberDisclaimerRequest memberDisclaimerTextRequest) {
        if (!isAvailable()) {
            return;
        }
        try {
            ComponentRegistry.getInstance().getNetwork().updateMemberDisclaimerText(getContext(), memberDisclaimerTextRequest);
        } catch (Exception e) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network, "Update Member Disclaimer Text Exception", e);
        }
    }

    /**
     * Loads the profile on the calling thread.
     */
    @Keep
    @NonNull
    public SyncResult getMyProfileNow(@NonNull final GetMyProfileRequest getMyProfileRequest) {
        // The network call runs on the calling thread, so calling this on the main thread blocks
        // it for the whole request. The fetched AccountDetails is discarded, and SUCCESS still
        // does not mean the fetch succeeded.
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            getMyProfile(getMyProfileRequest);
        }
        return status;
    }

    @NonNull
    public SyncResult scheduleGetPresenceStatus(@NonNull final GetPresenceStatusRequest getPresenceStatusRequest) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> MemberService.this.getPresenceStatus(getPresenceStatusRequest));
        }
        return status;
    }

    /**
     * The callback receives a DomainSyncResponse, because this path goes through updateMbnRelay
     * with a GetUserDetailsParam.
     */
    public void updateMbnRelayAsync(@NonNull final GetUserDetailsParam updateMbnRelayRequest, @NonNull final ResultCallback<DomainSyncResponse> callback) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> MemberService.this.updateMbnRelayAndNotify(updateMbnRelayRequest, callback, status));
        } else {
            postToMainThread(() -> callback.onResult(status, null));
        }
    }

    @NonNull
    public SyncResult scheduleRemoveMemberContactAddress(@NonNull final RemoveMemberContactAddressParam removeMemberContactAddressParam) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> MemberService.this.removeMemberContactAddress(removeMemberContactAddressParam));
        }
        return status;
    }

    /**
     * When status is not SUCCESS the callback is posted with null rather than run inline. Callers
     * thus always receive it on the main thread, even if they called from a worker thread.
     */
    public void removeMemberContactAddressAsync(@NonNull final RemoveMemberContactAddressParam removeMemberContactAddressParam, @NonNull final ResultCallback<ConfigResponse> callback) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> MemberService.this.removeMemberContactAddressAndNotify(removeMemberContactAddressParam, callback, status));
        } else {
            postToMainThread(() -> callback.onResult(status, null));
        }
    }

    @NonNull
    public SyncResult scheduleRemoveMemberContactInternet(@NonNull final RemoveMemberContactInternetParam removeMemberContactInternetParam) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> MemberService.this.removeMemberContactInternet(removeMemberContactInternetParam));
        }
        return status;
    }

    public void removeMemberContactInternetAsync(@NonNull final RemoveMemberContactInternetParam removeMemberContactInternetParam, @NonNull final ResultCallback<SettingsResponse> callback) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> MemberService.this.removeMemberContactInternetAndNotify(removeMemberContactInternetParam, callback, status));
        } else {
            postToMainThread(() -> callback.onResult(status, null));
        }
    }

    /**
     * Queues updateMbnRelayByRequest, the UpdateMbnRelayParam form, and discards its StateHolder
     * result.
     */
    @NonNull
    public SyncResult scheduleUpdateMbnRelay(@NonNull final UpdateMbnRelayParam mUpdateMbnRelayRequest) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> MemberService.this.updateMbnRelayByRequest(mUpdateMbnRelayRequest));
        }
        return status;
    }

    @Keep
    @Nullable
    public final StateHolder updateMbnRelayByRequest(@NonNull final UpdateMbnRelayParam mUpdateMbnRelayRequest) {
        // Like the other @Keep calls, this returns null when unavailable or after a logged
        // exception. updateMbnRelayByRequestAndNotify forwards that null to its callback.
        if (!isAvailable()) {
            return null;
        }
        StateHolder mResult = null;
        try {
            mResult = ComponentRegistry.getInstance().getNetwork().updateMbnRelayByRequest(getContext(), mUpdateMbnRelayRequest);
        } catch (Exception e) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network, "Update MBN Relay", e);
        }
        return mResult;
    }

    /**
     * The callback type is StateHolder, matching updateMbnRelayByRequest; the plain updateMbnRelay
     * path uses DomainSyncResponse instead.
     */
    public void updateMbnRelayByRequestAsync(@NonNull final UpdateMbnRelayParam mUpdateMbnRelayRequest, @NonNull final ResultCallback<StateHolder> callback) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> MemberService.this.updateMbnRelayByRequestAndNotify(mUpdateMbnRelayRequest, callback, status));
        } else {
            postToMainThread(() -> callback.onResult(status, null));
        }
    }

    @NonNull
    public SyncResult scheduleUpdateMbnSimCallingTask(@NonNull final UpdateMbnSimCallingRequest updateMbnSimCallingRequest) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> MemberService.this.updateMbnSimCallingTask(updateMbnSimCallingRequest));
        }
        return status;
    }

    /**
     * On SUCCESS the notify variant runs on the immediate executor and posts the ContactResult.
     * Otherwise the status is posted at once with a null result.
     */
    public void updateMbnSimCallingTaskAsync(@NonNull final UpdateMbnSimCallingRequest updateMbnSimCallingRequest, @NonNull final ResultCallback<ContactResult> callback) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> MemberService.this.updateMbnSimCallingTaskAndNotify(updateMbnSimCallingRequest, callback, status));
        } else {
            postToMainThread(() -> callback.onResult(status, null));
        }
    }

    /**
     * The call returns nothing, so the returned status is the only feedback a caller receives.
     */
    @NonNull
    public SyncResult scheduleUpdateMemberAutomaticReplies(@NonNull final UpdateMemberAutomaticRepliesRequest updateMemberAutomaticReplies) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> MemberService.this.updateMemberAutomaticReplies(updateMemberAutomaticReplies));
        }
        return status;
    }

    /**
     * Same pre-check and fire-and-forget queueing as the automatic-replies update. Any network
     * failure is only logged by updateMemberDisclaimerText.
     */
    @NonNull
    public SyncResult scheduleUpdateMemberDisclaimerText(@NonNull final UpdateMemberDisclaimerRequest memberDisclaimerTextRequest) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> MemberService.this.updateMemberDisclaimerText(memberDisclaimerTextRequest));
        }
        return status;
    }
}

/*
 * Stamps profile requests with the installation id as authentication token and with an action
 * string, then forwards each one to the ProfileEventPublisher singleton. The action is the domain
 * URL from getDomainUrlByName, keyed by the stored platform info, except in saveRecord and
 * removeRecord, which use getDomainNameByName. The api.profile param types get their token through
 * a public authenticationToken field, while the app.request types use setAuthenticationToken. Some
 * methods return the publisher's result unchanged and the rest return nothing. Requests are
 * changed in place.
 */
package app.client;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.profile.AddMemberContactAddressParam;
import api.profile.AddMemberContactInternetParam;
import api.profile.GetUserDetailsParam;
import api.profile.RemoveMemberContactAddressParam;
import api.profile.RemoveMemberContactInternetParam;
import app.build.PrefsStore;
import app.model.ApiResult;
import app.model.DomainSyncResponse;
import app.model4.AccountDetails;
import app.model4.ContactResult;
import app.mbn2.UpdateMbnRelayParam;
import app.paging.StateHolder;
import app.profile.events.ProfileEventPublisher;
import app.request.ChangePresenceStatusRequest;
import app.request.DeleteMemberAvatarRequest;
import app.request.DeleteMemberDisclaimerTextRequest;
import app.request.GetMemberDetailsRequest;
import app.request.GetMyProfileRequest;
import app.request.GetPresenceStatusRequest;
import app.request.KeyValueRequest;
import app.request.KeyedRequest;
import app.request.PlainRequest;
import app.request.SetPrimaryMbnRequest;
import app.request.UpdateMbnSimCallingRequest;
import app.request.UpdateMemberAutomaticRepliesRequest;
import app.request.UpdateMemberAvatarRequest;
import app.request.UpdateMemberDisclaimerRequest;
import app.session.DomainFacade;
import response.ConfigResponse;
import response.ParamChallengeResponse;
import response.ParamSessionResponse;
import response.SettingsResponse;

/**
 * Fills in the installation id and domain on profile requests
 * and passes them on to the {@link ProfileEventPublisher}.
 */
public class RecordClient {
    /**
     * Public and non-final; getInstance creates a client only while this is null.
     */
    public static RecordClient instance;
    public static final String tag = "t";

    /**
     * Creates the shared client on the first call and returns that same object on later calls.
     */
    public static RecordClient getInstance() {
        if(instance == null) {
            instance = new RecordClient();
        }

        return instance;
    }

    /**
     * Sets the public token field, then sets the action inline, and returns the
     * ParamSessionResponse from addMemberContactAddress.
     */
    @NonNull
    public ParamSessionResponse addMemberContactAddress(@NonNull Context context, @NonNull AddMemberContactAddressParam request) {
        request.authenticationToken = PrefsStore.getInstallationId(context);
        request.setAction(DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context)));
        return ProfileEventPublisher.getInstance().addMemberContactAddress(request);
    }

    /**
     * Stamps the request in the same inline style and returns the ParamChallengeResponse from
     * addMemberContactInternet.
     */
    @NonNull
    public ParamChallengeResponse addMemberContactInternet(@NonNull Context context, @NonNull AddMemberContactInternetParam request) {
        request.authenticationToken = PrefsStore.getInstallationId(context);
        request.setAction(DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context)));
        return ProfileEventPublisher.getInstance().addMemberContactInternet(request);
    }

    @Nullable
    public ApiResult changePresenceStatus(Context context, ChangePresenceStatusRequest request) {
        String installationToken = PrefsStore.getInstallationId(context);
        String phoneNumber = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(installationToken);
        request.setAction(phoneNumber);
        return ProfileEventPublisher.getInstance().updatePresenceStatus(request);
    }

    /**
     * Forwards to deleteMemberDisclaimerText and returns nothing.
     */
    public void deleteMemberDisclaimerText(Context context, DeleteMemberDisclaimerTextRequest request) {
        String action = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(PrefsStore.getInstallationId(context));
        request.setAction(action);
        ProfileEventPublisher.getInstance().deleteMemberDisclaimerText(request);
    }

    /**
     * Sends a DeleteMemberAvatarRequest to updateAvatarDeleteStatus and returns nothing.
     */
    public void saveSession(Context context, DeleteMemberAvatarRequest request) {
        String installationToken = PrefsStore.getInstallationId(context);
        String domainUrl = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(installationToken);
        request.setAction(domainUrl);
        ProfileEventPublisher.getInstance().updateAvatarDeleteStatus(request);
    }

    /**
     * Takes a PlainRequest and forwards it to receiveAutomaticReplies. The replies are not
     * returned here.
     */
    public void getAutomaticReplies(Context context, PlainRequest request) {
        String action = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(PrefsStore.getInstallationId(context));
        request.setAction(action);
        ProfileEventPublisher.getInstance().receiveAutomaticReplies(request);
    }

    /**
     * Takes a KeyedRequest and forwards it to receiveMemberDisclaimerText without returning a
     * result.
     */
    public void getMemberDisclaimer(Context context, KeyedRequest request) {
        String action = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(PrefsStore.getInstallationId(context));
        request.setAction(action);
        ProfileEventPublisher.getInstance().receiveMemberDisclaimerText(request);
    }

    /**
     * Returns the AccountDetails produced by receiveProfile.
     */
    @NonNull
    public AccountDetails getMyProfile(@NonNull Context context, @NonNull GetMyProfileRequest request) {
        String action = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(PrefsStore.getInstallationId(context));
        request.setAction(action);
        return ProfileEventPublisher.getInstance().receiveProfile(request);
    }

    // Uses the domain name rather than the domain URL.
    public void saveRecord(Context context, KeyValueRequest request) {
        // Takes the same KeyValueRequest type as removeRecord; the two differ only in dispatching
        // to receiveAvatar or to receiveLogo.
        String phoneNum = DomainFacade.getInstance().getDomainNameByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(PrefsStore.getInstallationId(context));
        request.setAction(phoneNum);
        ProfileEventPublisher.getInstance().receiveAvatar(request);
    }

    /**
     * Sends a GetMemberDetailsRequest to receiveProfileDetails and returns nothing.
     */
    public void saveTag(Context context, GetMemberDetailsRequest request) {
        String phoneNum = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(PrefsStore.getInstallationId(context));
        request.setAction(phoneNum);
        ProfileEventPublisher.getInstance().receiveProfileDetails(request);
    }

    // Uses the domain name rather than the domain URL.
    public void removeRecord(Context context, KeyValueRequest request) {
        // Same stamping as saveRecord, with the domain name as action, but the request goes to
        // receiveLogo.
        String name = DomainFacade.getInstance().getDomainNameByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(PrefsStore.getInstallationId(context));
        request.setAction(name);
        ProfileEventPublisher.getInstance().receiveLogo(request);
    }

    /**
     * Forwards to receivePresenceStatus without a result. changePresenceStatus is the method that
     * returns one.
     */
    public void getPresenceStatus(Context context, GetPresenceStatusRequest request) {
        String phoneNumber = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(PrefsStore.getInstallationId(context));
        request.setAction(phoneNumber);
        ProfileEventPublisher.getInstance().receivePresenceStatus(request);
    }

    /**
     * Takes a GetUserDetailsParam and calls getUserDetails, returning its DomainSyncResponse. The
     * relay update itself goes through updateMbnRelayByRequest.
     */
    @NonNull
    public DomainSyncResponse updateMbnRelay(@NonNull Context context, @NonNull GetUserDetailsParam request) {
        request.authenticationToken = PrefsStore.getInstallationId(context);
        request.setAction(DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context)));
        return ProfileEventPublisher.getInstance().getUserDetails(request);
    }

    /**
     * Returns the ConfigResponse from removeMemberContactAddress.
     */
    @NonNull
    public ConfigResponse removeMemberContactAddress(@NonNull Context context, @NonNull RemoveMemberContactAddressParam request) {
        request.authenticationToken = PrefsStore.getInstallationId(context);
        request.setAction(DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context)));
        return ProfileEventPublisher.getInstance().removeMemberContactAddress(request);
    }

    /**
     * Returns the SettingsResponse from removeMemberContactInternet.
     */
    @NonNull
    public SettingsResponse removeMemberContactInternet(@NonNull Context context, @NonNull RemoveMemberContactInternetParam request) {
        request.authenticationToken = PrefsStore.getInstallationId(context);
        request.setAction(DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context)));
        return ProfileEventPublisher.getInstance().removeMemberContactInternet(request);
    }

    /**
     * Forwards to setMbnAsPrimary and returns nothing.
     */
    public void setPrimaryMbn(Context context, SetPrimaryMbnRequest request) {
        String installationToken = PrefsStore.getInstallationId(context);
        String domainUrl = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(installationToken);
        request.setAction(domainUrl);
        ProfileEventPublisher.getInstance().setMbnAsPrimary(request);
    }

    /**
     * Forwards to updateAutomaticReply and returns nothing.
     */
    public void updateMemberAutomaticReplies(Context context, UpdateMemberAutomaticRepliesRequest request) {
        String action = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(PrefsStore.getInstallationId(context));
        request.setAction(action);
        ProfileEventPublisher.getInstance().updateAutomaticReply(request);
    }

    /**
     * Sends an UpdateMbnRelayParam to updateMbnRelay and returns the StateHolder it produces.
     */
    @NonNull
    public StateHolder updateMbnRelayByRequest(@NonNull Context context, @NonNull UpdateMbnRelayParam request) {
        request.authenticationToken = PrefsStore.getInstallationId(context);
        request.setAction(DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context)));
        return ProfileEventPublisher.getInstance().updateMbnRelay(request);
    }

    @NonNull
    public ContactResult updateMbnSimCalling(Context context, UpdateMbnSimCallingRequest request) {
        String installationToken = PrefsStore.getInstallationId(context);
        String domainUrl = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(installationToken);
        request.setAction(domainUrl);
        return ProfileEventPublisher.getInstance().updateMbnSimCalling(request);
    }

    /**
     * Forwards to updateMemberDisclaimerText and returns nothing.
     */
    public void updateMemberDisclaimerText(Context context, UpdateMemberDisclaimerRequest request) {
        String action = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(PrefsStore.getInstallationId(context));
        request.setAction(action);
        ProfileEventPublisher.getInstance().updateMemberDisclaimerText(request);
    }

    /**
     * Sends an UpdateMemberAvatarRequest to updateAvatar and returns nothing.
     */
    public void saveMeta(Context context, UpdateMemberAvatarRequest request) {
        String installationToken = PrefsStore.getInstallationId(context);
        String domainUrl = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(installationToken);
        request.setAction(domainUrl);
        ProfileEventPublisher.getInstance().updateAvatar(request);
    }
}

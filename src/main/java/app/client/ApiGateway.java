/*
 * Stamps each contact and member request with this device's credentials and target server, then
 * hands it to the ContactService singleton. Every method follows the same path: it reads the
 * installation id and the platform info from PrefsStore, and resolves the platform info to a
 * server address through DomainFacade. It writes the id as the request's authentication token and
 * the address as its action, then forwards the same request object. Each request is changed in
 * place, so callers see both fields set afterwards. No method keeps any state between calls; all
 * of them share only the lazily created instance.
 */
package app.client;

import android.content.Context;

import app.build.PrefsStore;
import app.contacts2.ContactAddressResponse;
import app.contacts2.ContactFavoriteUpdate;
import app.contacts2.ContactInternetResponse;
import app.contacts2.BlockContactResult;
import app.contacts2.ProfileResponse;
import app.contacts2.RemovedStandardContactAddressResult;
import app.contacts2.RemovedStandardContactInternetResult;
import app.contacts2.RemovedStandardContactsResult;
import app.contacts2.StandardContactUnblock;
import app.contacts5.ContactService;
import app.drafts.MembersResponse;
import app.model4.ContactDetails;
import app.model4.ContactList;
import app.model4.ContactResult;
import app.model4.StandardContact;
import app.request.AddContactsRequest;
import app.request.AddStandardContactPhoneRequest;
import app.request.DeleteStandardContactAvatarRequest;
import app.request.GetContactProfileRequest;
import app.request.GetMemberDetailsRequest2;
import app.request.GetMembersPresenceStatusRequest;
import app.request.ListContactsRequest;
import app.request.ListStandardContactsRequest;
import app.request.RemoveContactsRequest;
import app.request.RemoveStandardContactRequest;
import app.request.StandardContactsRequest;
import app.request.TimedRequest;
import app.request.UpdateStandardContactAvatarRequest;
import app.request.UpdateStandardContactProfileRequest;
import app.session.DomainFacade;
import contact.params.AddStandardContactAddressParam;
import contact.params.AddStandardContactInternetParam;
import contact.params.BlockStandardContactParam;
import contact.params.GetStandardContactProfileParam;
import contact.params.RemoveStandardContactAddressParam;
import contact.params.RemoveStandardContactInternetParam;
import contact.params.RemoveStandardContactsParam;
import contact.params.UnblockStandardContactParam;
import contact.params.UpdateContactFavoriteStatusParam;
import app.request.ContactSearchRequest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Stateless forwarder reached through getInstance; ComponentRegistry.getStorageGateway also
 * returns this same instance.
 */
public class ApiGateway {
    public static final String TAG = "d";
    /**
     * Stays null until the first getInstance call and is then reused; since it is public, any code
     * can read or overwrite it directly.
     */
    public static ApiGateway instance;

    /**
     * Creates the instance on the first call only; later calls return the stored object, so every
     * caller shares one ApiGateway.
     */
    public static ApiGateway getInstance() {
        if (instance == null) {
            instance = new ApiGateway();
        }
        return instance;
    }

    /**
     * Sends an AddContactsRequest through ContactService.addContact and returns its
     * ContactDetails, which the annotation promises is non-null.
     */
    @NonNull
    public ContactDetails sendRequest(@NonNull Context context, @NonNull AddContactsRequest request) {
        // The server address is derived in two steps: the stored platform info is looked up by
        // name in DomainFacade, and the resulting URL becomes the request's action.
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        String installationId = PrefsStore.getInstallationId(context);
        // Both fields must be set before the forward below, because ContactService receives this
        // same request object and reads nothing else from this class.
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        return ContactService.getInstance().addContact(request);
    }

    /**
     * Forwards a StandardContactsRequest to ContactService.addStandardContact and returns the
     * StandardContact result, with no nullness annotation on the return.
     */
    public StandardContact sendBatch(@NonNull Context context, @NonNull StandardContactsRequest request) {
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        String installationId = PrefsStore.getInstallationId(context);
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        return ContactService.getInstance().addStandardContact(request);
    }

    /**
     * Adds an address to a standard contact through ContactService.addStandardContactAddress; the
     * result type is ContactAddressResponse.
     */
    @NonNull
    public ContactAddressResponse fetchProfile(@NonNull Context context, @NonNull AddStandardContactAddressParam param) {
        String installationId = PrefsStore.getInstallationId(context);
        // Param types from contact.params expose authenticationToken as a field, so it is assigned
        // directly rather than through a setter; the action still goes through setAction.
        param.authenticationToken = installationId;
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        param.setAction(domainUrlByName);
        return ContactService.getInstance().addStandardContactAddress(param);
    }

    /**
     * Forwards an AddStandardContactInternetParam to ContactService.addStandardContactInternet and
     * returns its non-null ContactInternetResponse.
     */
    @NonNull
    public ContactInternetResponse fetchSettings(@NonNull Context context, @NonNull AddStandardContactInternetParam param) {
        String installationId = PrefsStore.getInstallationId(context);
        param.authenticationToken = installationId;
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        param.setAction(domainUrlByName);
        return ContactService.getInstance().addStandardContactInternet(param);
    }

    /**
     * Adds a phone to a standard contact through ContactService.addStandardContactPhone; nothing
     * is returned, so any outcome must come back by another route.
     */
    public void dispatchEvent(@NonNull Context context, @NonNull AddStandardContactPhoneRequest request) {
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        String installationId = PrefsStore.getInstallationId(context);
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        ContactService.getInstance().addStandardContactPhone(request);
    }

    /**
     * Blocks a standard contact through ContactService.blockStandardContact and returns the
     * BlockContactResult.
     */
    @NonNull
    public BlockContactResult fetchStatus(@NonNull Context context, @NonNull BlockStandardContactParam param) {
        String installationId = PrefsStore.getInstallationId(context);
        param.authenticationToken = installationId;
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        param.setAction(domainUrlByName);
        return ContactService.getInstance().blockStandardContact(param);
    }

    /**
     * Reads the installation id before the domain, unlike most methods here, but both fields are
     * still set before ContactService.deleteStandardContact is called.
     */
    public void deleteStandardContactAvatar(@NonNull Context context, @NonNull DeleteStandardContactAvatarRequest request) {
        String installationId = PrefsStore.getInstallationId(context);
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        ContactService.getInstance().deleteStandardContact(request);
    }

    /**
     * Hands a TimedRequest to ContactService.receiveContactAvatar and returns nothing.
     */
    public void getContactAvatar(@NonNull Context context, @NonNull TimedRequest request) {
        String platformInfo = PrefsStore.getPlatformInfo(context);
        // This is the only lookup here that calls getDomainNameByName instead of
        // getDomainUrlByName; its result is still what setAction receives below.
        String domainUrlByName = DomainFacade.getInstance().getDomainNameByName(platformInfo);
        String installationId = PrefsStore.getInstallationId(context);
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        ContactService.getInstance().receiveContactAvatar(request);
    }

    /**
     * Lists contacts through ContactService.receiveContactList; the return may be null, so callers
     * must check it before use.
     */
    @Nullable
    public ContactList fetchToken(@NonNull Context context, @NonNull ListContactsRequest request) {
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        String installationId = PrefsStore.getInstallationId(context);
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        return ContactService.getInstance().receiveContactList(request);
    }

    /**
     * Forwards a GetContactProfileRequest to ContactService.receiveContactProfile; no value is
     * returned.
     */
    public void sendUpdate(@NonNull Context context, @NonNull GetContactProfileRequest request) {
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        String installationId = PrefsStore.getInstallationId(context);
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        ContactService.getInstance().receiveContactProfile(request);
    }

    /**
     * Forwards a GetMemberDetailsRequest2 to ContactService.receiveMemberDetails; no value is
     * returned.
     */
    public void sendReport(@NonNull Context context, @NonNull GetMemberDetailsRequest2 request) {
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        String installationId = PrefsStore.getInstallationId(context);
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        ContactService.getInstance().receiveMemberDetails(request);
    }

    /**
     * Forwards a GetMembersPresenceStatusRequest to ContactService.receiveMembersPresenceStatus;
     * no value is returned.
     */
    public void sendAlert(@NonNull Context context, @NonNull GetMembersPresenceStatusRequest request) {
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        String installationId = PrefsStore.getInstallationId(context);
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        ContactService.getInstance().receiveMembersPresenceStatus(request);
    }

    /**
     * Forwards a ListStandardContactsRequest to ContactService.receiveStandardContactList; no
     * value is returned.
     */
    public void sendMetric(@NonNull Context context, @NonNull ListStandardContactsRequest request) {
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        String installationId = PrefsStore.getInstallationId(context);
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        ContactService.getInstance().receiveStandardContactList(request);
    }

    /**
     * Reads one standard contact's profile through ContactService.getStandardContactProfile and
     * returns a non-null ProfileResponse.
     */
    @NonNull
    public ProfileResponse fetchAccount(@NonNull Context context, @NonNull GetStandardContactProfileParam param) {
        String installationId = PrefsStore.getInstallationId(context);
        param.authenticationToken = installationId;
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        param.setAction(domainUrlByName);
        return ContactService.getInstance().getStandardContactProfile(param);
    }

    /**
     * Passes a ContactSearchRequest to ContactService.listMembers and returns the non-null
     * MembersResponse.
     */
    @NonNull
    public MembersResponse fetchMedia(@NonNull Context context, @NonNull ContactSearchRequest param) {
        String installationId = PrefsStore.getInstallationId(context);
        param.authenticationToken = installationId;
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        param.setAction(domainUrlByName);
        return ContactService.getInstance().listMembers(param);
    }

    /**
     * Removes contacts through ContactService.removeContact; this ContactResult is annotated
     * non-null, unlike the ones from fetchDetails and fetchConfig.
     */
    @NonNull
    public ContactResult fetchFeed(@NonNull Context context, @NonNull RemoveContactsRequest request) {
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        String installationId = PrefsStore.getInstallationId(context);
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        return ContactService.getInstance().removeContact(request);
    }

    /**
     * Removes one standard contact through ContactService.removeStandardContact; the ContactResult
     * may be null.
     */
    @Nullable
    public ContactResult fetchDetails(@NonNull Context context, @NonNull RemoveStandardContactRequest request) {
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        String installationId = PrefsStore.getInstallationId(context);
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        return ContactService.getInstance().removeStandardContact(request);
    }

    /**
     * Removes an address from a standard contact through
     * ContactService.removeStandardContactAddress and returns the non-null result.
     */
    @NonNull
    public RemovedStandardContactAddressResult fetchHistory(@NonNull Context context, @NonNull RemoveStandardContactAddressParam param) {
        String installationId = PrefsStore.getInstallationId(context);
        param.authenticationToken = installationId;
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        param.setAction(domainUrlByName);
        return ContactService.getInstance().removeStandardContactAddress(param);
    }

    /**
     * Removes an internet entry from a standard contact through
     * ContactService.removeStandardContactInternet and returns the non-null result.
     */
    @NonNull
    public RemovedStandardContactInternetResult fetchRecords(@NonNull Context context, @NonNull RemoveStandardContactInternetParam param) {
        String installationId = PrefsStore.getInstallationId(context);
        param.authenticationToken = installationId;
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        param.setAction(domainUrlByName);
        return ContactService.getInstance().removeStandardContactInternet(param);
    }

    /**
     * Unlike the other methods, this one also fills the param's memberId, and then forwards to
     * ContactService.removeStandardContacts.
     */
    @NonNull
    public RemovedStandardContactsResult removeStandardContacts(@NonNull Context context, @NonNull RemoveStandardContactsParam param) {
        // This is the value that PrefsStore.getSyncStateTime stores; it is read first and written
        // into memberId below.
        long syncStateTime = PrefsStore.getSyncStateTime(context);
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        String installationId = PrefsStore.getInstallationId(context);
        param.authenticationToken = installationId;
        // memberId is a long, and it takes the stored sync-state value unchanged.
        param.memberId = syncStateTime;
        param.setAction(domainUrlByName);
        return ContactService.getInstance().removeStandardContacts(param);
    }

    /**
     * Unblocks a standard contact through ContactService.unblockStandardContact and returns the
     * non-null StandardContactUnblock.
     */
    @NonNull
    public StandardContactUnblock fetchBundle(@NonNull Context context, @NonNull UnblockStandardContactParam param) {
        String installationId = PrefsStore.getInstallationId(context);
        param.authenticationToken = installationId;
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        param.setAction(domainUrlByName);
        return ContactService.getInstance().unblockStandardContact(param);
    }

    /**
     * Changes a contact's favorite status through ContactService.updateContactFavoriteStatus and
     * returns the ContactFavoriteUpdate.
     */
    @NonNull
    public ContactFavoriteUpdate fetchBlob(@NonNull Context context, @NonNull UpdateContactFavoriteStatusParam param) {
        String installationId = PrefsStore.getInstallationId(context);
        param.authenticationToken = installationId;
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        param.setAction(domainUrlByName);
        return ContactService.getInstance().updateContactFavoriteStatus(param);
    }

    /**
     * Sets the token and action, then forwards to ContactService.updateStandardContactAvatar,
     * which returns nothing here.
     */
    public void updateStandardContactAvatar(@NonNull Context context, @NonNull UpdateStandardContactAvatarRequest request) {
        String installationId = PrefsStore.getInstallationId(context);
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        ContactService.getInstance().updateStandardContactAvatar(request);
    }

    /**
     * Updates a standard contact's profile through ContactService.updateStandardContactProfile;
     * the ContactResult may be null.
     */
    @Nullable
    public ContactResult fetchConfig(@NonNull Context context, @NonNull UpdateStandardContactProfileRequest request) {
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        String installationId = PrefsStore.getInstallationId(context);
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        return ContactService.getInstance().updateStandardContactProfile(request);
    }
}

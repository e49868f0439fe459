/*
 * Wraps the contact calls of ContactService2. Each public method passes its request to the
 * matching ContactService2 call, often attaches the request or some of its fields to the result,
 * and then dispatches a named event through the ContactNotifier singleton so listeners learn the
 * outcome. Many methods split that into a success event and a "_FAILURE" event. On failure they
 * usually log a warning and send the server error code, or the localized SYS_UNKNOWN text when the
 * server gave nothing back. The only state is the lazily created singleton, so callers need no
 * setup before calling a method.
 */
package app.contacts5;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.errors.ServerErrorCode;

import app.events2.ContactNotifier;

import app.log.LogHelper;

import app.server.ConcatWarningLogger;

import app.drafts.MembersResponse;

import app.model4.AttachmentResponse;
import app.model4.ContactAvatar;
import app.model4.ContactDetails;
import app.model4.ContactList;
import app.model4.ContactResult;
import app.model4.ProfileResponse;
import app.model4.SessionResponse;
import app.model4.StandardContact;

import contact.params.AddStandardContactAddressParam;
import contact.params.AddStandardContactInternetParam;
import contact.params.BlockStandardContactParam;
import contact.params.GetStandardContactProfileParam;
import contact.params.RemoveStandardContactAddressParam;
import contact.params.RemoveStandardContactInternetParam;
import contact.params.RemoveStandardContactsParam;
import contact.params.UnblockStandardContactParam;
import contact.params.UpdateContactFavoriteStatusParam;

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

import app.contacts2.BlockContactResult;
import app.contacts2.ContactAddressResponse;
import app.contacts2.ContactFavoriteUpdate;
import app.contacts2.ContactInternetResponse;
import app.contacts2.Profile;
import app.contacts2.ProfileSummary;
import app.contacts2.RemovedStandardContactAddressResult;
import app.contacts2.RemovedStandardContactInternetResult;
import app.contacts2.RemovedStandardContactsResult;
import app.contacts2.StandardContactUnblock;
import app.contacts2.StandardContacts;

import app.request.ContactSearchRequest;

/**
 * Holds no per-call state; every method reads only its argument and the two singletons it talks
 * to, so calls can be made in any order.
 */
public class ContactService {
    /**
     * Log tag passed to every warning this class writes through LogHelper and ConcatWarningLogger.
     */
    public static final String TAG = "a";
    /**
     * Filled on the first getInstance call and returned unchanged after that; the class has no
     * other fields.
     */
    public static ContactService instance;

    public static ContactService getInstance() {
        if (instance == null) {
            instance = new ContactService();
        }
        return instance;
    }

    public enum HttpMethod {
        POST,
        GET,
        DELETE
    }

    /**
     * The result always comes back non-null with the request data copied onto it. The member id, a
     * copy of the member ids, both hidden flags, the result and the request itself are placed on a
     * new ContactDetails before any branch. On success that object goes to
     * EVENT_MEMBER_CONTACT_ADDED. Otherwise the same object, carrying the error, goes to the
     * failure event.
     */
    @NonNull
    public ContactDetails addContact(AddContactsRequest addContactsRequest) {
        ContactResult contactResult = ContactService2.getInstance().addContacts(addContactsRequest);
        ContactDetails conDetails = new ContactDetails();
        conDetails.memberId = addContactsRequest.getMemberId();
        conDetails.memberIds = addContactsRequest.copyMemberIds();
        conDetails.hiddenSet = addContactsRequest.isHiddenSet();
        conDetails.hidden = addContactsRequest.isHidden();
        conDetails.result = contactResult;
        conDetails.request = addContactsRequest;

        if (contactResult != null && contactResult.isSuccess()) {
            ContactNotifier.getInstance().dispatchEvent("EVENT_MEMBER_CONTACT_ADDED", null, null, conDetails);
            return conDetails;
        }
        // No server response: report an unknown error
        if (contactResult == null) {
            contactResult = new ContactResult();
            // The chained assignment sets errorCode and the error message to the same localized
            // SYS_UNKNOWN text. Listeners and callers therefore see a text in both fields instead
            // of null.
            contactResult.setErrorMessage(contactResult.errorCode = ServerErrorCode.SYS_UNKNOWN.getLocalizedText());
            conDetails.result = contactResult;
        }
        LogHelper.warning(TAG, null, "addContact failure: " + contactResult.getErrorMessage());
        ContactNotifier.getInstance().dispatchEvent("EVENT_MEMBER_CONTACT_ADDED_FAILURE", null, null, conDetails);
        return conDetails;
    }

    /**
     * The request is attached only on success. On failure the event payload is a String, not the
     * contact: the server error code, or the localized unknown text when nothing came back. When
     * the server returned null, an empty StandardContact holding only the request is built, so
     * callers still get a non-null value.
     */
    @NonNull
    public StandardContact addStandardContact(StandardContactsRequest standardContactsRequest) {
        StandardContact standardContact = ContactService2.getInstance().addStandardContact(standardContactsRequest);
        if (standardContact != null && standardContact.isSuccess()) {
            standardContact.setRequest(standardContactsRequest);
            ContactNotifier.getInstance().dispatchEvent("EVENT_STANDARD_CONTACT_ADDED", null, null, standardContact);
            return standardContact;
        }
        String errorMessage = ServerErrorCode.SYS_UNKNOWN.getLocalizedText();
        ConcatWarningLogger.log(new StringBuilder("addStandardContact failure: "),
                standardContact != null ? standardContact.getErrorMessage() : "Unknown server error", TAG, null);
        if (standardContact != null) {
            errorMessage = standardContact.getErrorCode();
        } else {
            standardContact = new StandardContact();
            standardContact.standardContacts = null;
            standardContact.request = standardContactsRequest;
        }
        ContactNotifier.getInstance().dispatchEvent("EVENT_STANDARD_CONTACT_ADDED_FAILURE", null, null, errorMessage);
        return standardContact;
    }

    /**
     * Makes no success check: the event fires with whatever ContactService2 returned, so listeners
     * must inspect the response themselves to tell success from failure.
     */
    @NonNull
    public ContactAddressResponse addStandardContactAddress(@NonNull AddStandardContactAddressParam standardContactAddressParam) {
        ContactAddressResponse contactAddressResponse = ContactService2.getInstance().addStandardContactAddress(standardContactAddressParam);
        ContactNotifier.getInstance().dispatchEvent("EVENT_ADD_STANDARD_CONTACT_ADDRESS", null, null, contactAddressResponse);
        return contactAddressResponse;
    }

    /**
     * Has no success check, like the address variant: one event carries the raw response whatever
     * the outcome.
     */
    @NonNull
    public ContactInternetResponse addStandardContactInternet(@NonNull AddStandardContactInternetParam r) {
        ContactInternetResponse contactInternet = ContactService2.getInstance().addStandardContactInternet(r);
        ContactNotifier.getInstance().dispatchEvent("EVENT_ADD_STANDARD_CONTACT_INTERNET", null, null, contactInternet);
        return contactInternet;
    }

    /**
     * Returns nothing, so the result reaches listeners only through the events. The success
     * payload is the ContactResult; the failure payload is the error code string, or the localized
     * unknown text when the result is null.
     */
    public void addStandardContactPhone(AddStandardContactPhoneRequest addStandardContactPhoneRequest) {
        ContactResult result = ContactService2.getInstance().addStandardContactPhone(addStandardContactPhoneRequest);
        if (result != null && result.isSuccess()) {
            ContactNotifier.getInstance().dispatchEvent("EVENT_STANDARD_CONTACT_PHONE_ADDED", null, null, result);
        } else {
            String unknownCode = ServerErrorCode.SYS_UNKNOWN.getLocalizedText();
            String errorMessage = result != null ? result.getErrorCode() : unknownCode;
            LogHelper.warning(TAG, null,
                    new StringBuilder("addStandardContactPhone failure: ")
                    .append(result != null ? result.getErrorMessage() : "Unknown server error").toString());
            ContactNotifier.getInstance().dispatchEvent("EVENT_STANDARD_CONTACT_PHONE_ADDED_FAILURE", null, null, errorMessage);
        }
    }

    /**
     * The result is used directly without a null check, so this relies on ContactService2 never
     * returning null here. The param is stored on it so the single event's listeners can tell
     * which contact the block was for.
     */
    @NonNull
    public BlockContactResult blockStandardContact(@NonNull BlockStandardContactParam blockStandardContactParam) {
        ContactService2 contactService2 = ContactService2.getInstance();
        BlockContactResult result = contactService2.blockStandardContact(blockStandardContactParam);
        result.param = blockStandardContactParam;
        ContactNotifier.getInstance().dispatchEvent("EVENT_BLOCK_STANDARD_CONTACT", null, null, result);
        return result;
    }

    /**
     * Sends the request to ContactService2's deleteStandardContactAvatar. On success the result is
     * wrapped in a ContactAvatar that also carries the standard contact id and member id taken
     * from the request. On failure the event payload is the error code string or the localized
     * unknown text.
     */
    public void deleteStandardContact(DeleteStandardContactAvatarRequest deleteStandardContactAvatarRequest) {
        ContactResult result = ContactService2.getInstance().deleteStandardContactAvatar(deleteStandardContactAvatarRequest);
        if (result != null && result.isSuccess()) {
            ContactAvatar contactAvatar = new ContactAvatar(result);
            contactAvatar.standardContactId = deleteStandardContactAvatarRequest.getStandardContactId();
            contactAvatar.memberId = deleteStandardContactAvatarRequest.getMemberId();
            ContactNotifier.getInstance().dispatchEvent("EVENT_STANDARD_CONTACT_AVATAR_DELETED", null, null, contactAvatar);
            return;
        }
        ConcatWarningLogger.log(new StringBuilder("deleteStandardContact failure: "),
                result != null ? result.getErrorMessage() : "Unknown server error", TAG, null);
        if (result != null) {
            ContactNotifier.getInstance().dispatchEvent("EVENT_STANDARD_CONTACT_AVATAR_DELETED_FAILURE", null, null, result.getErrorCode());
        } else {
            ContactNotifier.getInstance().dispatchEvent("EVENT_STANDARD_CONTACT_AVATAR_DELETED_FAILURE", null, null, ServerErrorCode.SYS_UNKNOWN.getLocalizedText());
        }
    }

    /**
     * The response is dereferenced without a null check. Its synced flag alone picks the event,
     * and both events carry the same ProfileSummary with the request set on it.
     */
    public void receiveContactAvatar(TimedRequest param) {
        ProfileSummary profileResponse = ContactService2.getInstance().getContactAvatar(param);
        profileResponse.setItem(param);
        if (profileResponse.synced) {
            ContactNotifier.getInstance().dispatchEvent("EVENT_CONTACT_AVATAR_RECEIVED", null, null, profileResponse);
        } else {
            ContactNotifier.getInstance().dispatchEvent("EVENT_CONTACT_AVATAR_RECEIVED_FAILURE", null, null, profileResponse);
        }
    }

    /**
     * Both branches attach the request. A null from the server is replaced by an empty
     * ContactList, so the value returned and sent with either event is never null in this code.
     */
    @Nullable
    public ContactList receiveContactList(ListContactsRequest listContactsRequest) {
        ContactList contactList = ContactService2.getInstance().listContacts(listContactsRequest);
        if (contactList != null && contactList.isSuccess()) {
            contactList.setRequest(listContactsRequest);
            ContactNotifier.getInstance().dispatchEvent("EVENT_CONTACT_LIST_RECEIVED", null, null, contactList);
        } else {
            if (contactList == null) {
                contactList = new ContactList();
            }
            contactList.setRequest(listContactsRequest);
            ContactNotifier.getInstance().dispatchEvent("EVENT_CONTACT_LIST_RECEIVED_FAILURE", null, null, contactList);
        }
        return contactList;
    }

    /**
     * Mirrors receiveContactAvatar: the request is stored on the profile, and the profile's
     * success field chooses between the received and failure events.
     */
    public void receiveContactProfile(GetContactProfileRequest r) {
        Profile profile = ContactService2.getInstance().getContactProfile(r);
        profile.setProfile(r);
        if (profile.success) {
            ContactNotifier.getInstance().dispatchEvent("EVENT_CONTACT_PROFILE_RECEIVED", null, null, profile);
        } else {
            ContactNotifier.getInstance().dispatchEvent("EVENT_CONTACT_PROFILE_RECEIVED_FAILURE", null, null, profile);
        }
    }

    /**
     * Two request getters are copied onto the response. getMemberId becomes its user id and
     * getMemberId3 becomes requestedMemberId. Then the synced flag picks the event.
     */
    public void receiveMemberDetails(GetMemberDetailsRequest2 getMemberDetailsRequest) {
        ProfileResponse response = ContactService2.getInstance().getMemberDetails(getMemberDetailsRequest);
        response.setUserId(getMemberDetailsRequest.getMemberId());
        response.requestedMemberId = getMemberDetailsRequest.getMemberId3();
        if (response.synced) {
            ContactNotifier.getInstance().dispatchEvent("EVENT_MEMBER_DETAILS_RECEIVED", null, null, response);
        } else {
            ContactNotifier.getInstance().dispatchEvent("EVENT_MEMBER_DETAILS_RECEIVED_FAILURE", null, null, response);
        }
    }

    /**
     * Attaches nothing from the request; the presence response goes out as-is, and isSynced alone
     * picks the success or failure event.
     */
    public void receiveMembersPresenceStatus(GetMembersPresenceStatusRequest getMembersPresenceStatusRequest) {
        app.model4.PresenceResponse memberList = ContactService2.getInstance().getMembersPresenceStatus(getMembersPresenceStatusRequest);
        if (memberList.isSynced()) {
            ContactNotifier.getInstance().dispatchEvent("EVENT_MEMBERS_PRESENCE_STATUS_RECEIVED", null, null, memberList);
        } else {
            ContactNotifier.getInstance().dispatchEvent("EVENT_MEMBERS_PRESENCE_STATUS_RECEIVED_FAILURE", null, null, memberList);
        }
    }

    /**
     * The request is attached only on success. On failure the payload may be null when
     * ContactService2 returned nothing, so failure listeners must handle a null argument.
     */
    public void receiveStandardContactList(ListStandardContactsRequest listStandardContactsRequest) {
        StandardContacts standardContacts = ContactService2.getInstance().listStandardContacts(listStandardContactsRequest);
        if (standardContacts != null && standardContacts.isSuccess()) {
            standardContacts.setContacts(listStandardContactsRequest);
            ContactNotifier.getInstance().dispatchEvent("EVENT_STANDARD_CONTACT_LIST_RECEIVED", null, null, standardContacts);
        } else {
            ContactNotifier.getInstance().dispatchEvent("EVENT_STANDARD_CONTACT_LIST_RECEIVED_FAILURE", null, null, standardContacts);
        }
    }

    /**
     * The response is used without a null check and fires the same single event whatever the
     * outcome. Success must be read from the response itself.
     */
    @NonNull
    public app.contacts2.ProfileResponse getStandardContactProfile(@NonNull GetStandardContactProfileParam getStandardContactProfileParam) {
        app.contacts2.ProfileResponse profileResponse = ContactService2.getInstance().getStandardContactProfile(getStandardContactProfileParam);
        // The lookup key, contact id, param and the signed-in member are copied before dispatch so
        // listeners can match the response to its request.
        profileResponse.lookupKey = getStandardContactProfileParam.lookupKey;
        profileResponse.standardContactId = getStandardContactProfileParam.standardContactId;
        profileResponse.param = getStandardContactProfileParam;
        profileResponse.memberId = getStandardContactProfileParam.getMemberId();
        ContactNotifier.getInstance().dispatchEvent("EVENT_GET_STANDARD_CONTACT_PROFILE", null, null, profileResponse);
        return profileResponse;
    }

    /**
     * Stores the search request on the response as its criteria before the one event. The response
     * is assumed non-null.
     */
    @NonNull
    public MembersResponse listMembers(@NonNull ContactSearchRequest contactSearchRequest) {
        MembersResponse membersResponse = ContactService2.getInstance().listMembers(contactSearchRequest);
        membersResponse.setSearchCriteria(contactSearchRequest);
        ContactNotifier.getInstance().dispatchEvent("EVENT_LIST_MEMBERS_RECEIVED", null, null, membersResponse);
        return membersResponse;
    }

    /**
     * The success event carries the request param, not the result, so listeners see which contacts
     * were asked for. The result itself is assumed non-null because isSuccess is called on it at
     * once.
     */
    @NonNull
    public ContactResult removeContact(RemoveContactsRequest param) {
        ContactResult result = ContactService2.getInstance().removeContacts(param);
        if (result.isSuccess()) {
            ContactNotifier.getInstance().dispatchEvent("EVENT_CONTACT_REMOVED", null, null, param);
            return result;
        }
        String errorMessage = ServerErrorCode.SYS_UNKNOWN.getLocalizedText();
        // A null or empty error code falls back to the localized unknown text. For example, a
        // failed result whose code is "" sends SYS_UNKNOWN's text in the failure event instead of
        // an empty string.
        if (result.getErrorCode() != null && !result.getErrorCode().isEmpty()) {
            errorMessage = result.getErrorCode();
        }
        LogHelper.warning(TAG, null, "RemoveContact failure: " + errorMessage);
        ContactNotifier.getInstance().dispatchEvent("EVENT_CONTACT_REMOVED_FAILURE", null, null, errorMessage);
        return result;
    }

    /**
     * Can return null when ContactService2 does, as the annotation says. Callers must check before
     * reading the result.
     */
    @Nullable
    public ContactResult removeStandardContact(@NonNull RemoveStandardContactRequest removeStandardContactRequest) {
        ContactResult contactResult = ContactService2.getInstance().removeStandardContact(removeStandardContactRequest);
        if (contactResult != null && contactResult.isSuccess()) {
            // The success payload is a two-element Long array in a fixed order: the standard
            // contact id first, then the member id. Listeners read it by position.
            ContactNotifier.getInstance().dispatchEvent("EVENT_STANDARD_CONTACT_REMOVED", null, null, new Long[]{
                removeStandardContactRequest.getStandardContactId(),
                removeStandardContactRequest.getMemberId()
            });
            return contactResult;
        }
        String unknownCode = ServerErrorCode.SYS_UNKNOWN.getLocalizedText();
        // A failure payload can still be null here when a non-null result has no error code,
        // because only a null result takes the unknown-text fallback.
        String errorMessage = contactResult != null ? contactResult.getErrorCode() : unknownCode;
        LogHelper.warning(TAG, null,
                new StringBuilder("removeStandardContact failure: ")
                .append(contactResult != null ? contactResult.getErrorMessage() : "Unknown server error").toString());
        ContactNotifier.getInstance().dispatchEvent("EVENT_STANDARD_CONTACT_REMOVED_FAILURE", null, null, errorMessage);
        return contactResult;
    }

    /**
     * Passes the response straight to the event with no success check or request attached.
     */
    @NonNull
    public RemovedStandardContactAddressResult removeStandardContactAddress(@NonNull RemoveStandardContactAddressParam removeStandardContactAddressParam) {
        RemovedStandardContactAddressResult r = ContactService2.getInstance().removeStandardContactAddress(removeStandardContactAddressParam);
        ContactNotifier.getInstance().dispatchEvent("EVENT_REMOVE_STANDARD_CONTACT_ADDRESS", null, null, r);
        return r;
    }

    /**
     * Passes the response straight through, the same way as the address removal above.
     */
    @NonNull
    public RemovedStandardContactInternetResult removeStandardContactInternet(@NonNull RemoveStandardContactInternetParam removeStandardContactInternetParam) {
        RemovedStandardContactInternetResult internet = ContactService2.getInstance().removeStandardContactInternet(removeStandardContactInternetParam);
        ContactNotifier.getInstance().dispatchEvent("EVENT_REMOVE_STANDARD_CONTACT_INTERNET", null, null, internet);
        return internet;
    }

    /**
     * Passes the response straight through for a batch removal; listeners get exactly what
     * ContactService2 returned.
     */
    @NonNull
    public RemovedStandardContactsResult removeStandardContacts(@NonNull RemoveStandardContactsParam removeStandardContactsParam) {
        RemovedStandardContactsResult r = ContactService2.getInstance().removeStandardContacts(removeStandardContactsParam);
        ContactNotifier.getInstance().dispatchEvent("EVENT_STANDARD_CONTACTS_REMOVED", null, null, r);
        return r;
    }

    /**
     * Stores the param on the response, as blockStandardContact does, so the single unblock event
     * can be matched to its contact.
     */
    @NonNull
    public StandardContactUnblock unblockStandardContact(@NonNull UnblockStandardContactParam r) {
        StandardContactUnblock unblock = ContactService2.getInstance().unblockStandardContact(r);
        unblock.param = r;
        ContactNotifier.getInstance().dispatchEvent("EVENT_UNBLOCK_STANDARD_CONTACT", null, null, unblock);
        return unblock;
    }

    /**
     * The favorite update is dispatched and returned unchanged; nothing from the request is copied
     * onto it here.
     */
    @NonNull
    public ContactFavoriteUpdate updateContactFavoriteStatus(@NonNull UpdateContactFavoriteStatusParam updateContactFavoriteStatusParam) {
        ContactFavoriteUpdate favoriteUpdate = ContactService2.getInstance().updateContactFavoriteStatus(updateContactFavoriteStatusParam);
        ContactNotifier.getInstance().dispatchEvent("EVENT_UPDATE_CONTACT_FAVORITE_STATUS", null, null, favoriteUpdate);
        return favoriteUpdate;
    }

    /**
     * On success the request is stored as the response's attachment before dispatch. On failure,
     * whether the response is null or not synced, the request's temp file is deleted after the
     * warning is logged. On success the file is left alone.
     */
    public void updateStandardContactAvatar(UpdateStandardContactAvatarRequest r) {
        AttachmentResponse attachmentResponse = ContactService2.getInstance().updateStandardContactAvatar(r);
        if (attachmentResponse != null && attachmentResponse.synced) {
            attachmentResponse.attachment = r;
            ContactNotifier.getInstance().dispatchEvent("EVENT_STANDARD_CONTACT_AVATAR_UPDATED", null, null, attachmentResponse);
            return;
        }
        LogHelper.warning(TAG, null,
                new StringBuilder("updateStandardContactAvatar failure: ")
                .append(attachmentResponse != null ? attachmentResponse.errorMessage : "Unknown server error").toString());
        r.deleteTempFile();
        if (attachmentResponse != null) {
            // The failure payload is the response's error code string, not the response object, to
            // match the other failure events that carry a code.
            ContactNotifier.getInstance().dispatchEvent("EVENT_STANDARD_CONTACT_AVATAR_UPDATED_FAILURE", null, null, attachmentResponse.errorCode);
        } else {
            ContactNotifier.getInstance().dispatchEvent("EVENT_STANDARD_CONTACT_AVATAR_UPDATED_FAILURE", null, null, ServerErrorCode.SYS_UNKNOWN.getLocalizedText());
        }
    }

    /**
     * The result is assumed non-null. On success it is copied into a new SessionResponse with the
     * success flag, timestamp, error code, error message and a final 0, and the request is stored
     * as its session. The event gets that object, while the caller gets the original ContactResult
     * either way.
     */
    @NonNull
    public ContactResult updateStandardContactProfile(UpdateStandardContactProfileRequest updateStandardContactProfileRequest) {
        ContactResult contactResult = ContactService2.getInstance().updateStandardContactProfile(updateStandardContactProfileRequest);
        if (contactResult.isSuccess()) {
            SessionResponse sessionResponse = new SessionResponse(
                contactResult.isSuccess(),
                contactResult.getTimestamp(),
                contactResult.getErrorCode(),
                contactResult.getErrorMessage(),
                0
            );
            sessionResponse.session = updateStandardContactProfileRequest;
            ContactNotifier.getInstance().dispatchEvent("EVENT_STANDARD_CONTACT_PROFILE_UPDATED", null, null, sessionResponse);
        } else {
            // The failure payload is the raw error code, with no unknown-text fallback, so it can
            // be null if the server sent none.
            String errorMessage = contactResult.getErrorCode();
            LogHelper.warning(TAG, null, "updateStandardContactProfile failure: " + contactResult.getErrorMessage());
            ContactNotifier.getInstance().dispatchEvent("EVENT_STANDARD_CONTACT_PROFILE_UPDATED_FAILURE", null, null, errorMessage);
        }
        return contactResult;
    }
}

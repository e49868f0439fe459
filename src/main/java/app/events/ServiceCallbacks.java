/*
 * Receives contact and member results: avatars, profiles, phones, addresses, internet entries,
 * blocking, favourites, presence, lists and removals, many as success and failure pairs. Failure
 * callbacks differ in argument: some pass only a String, others the same object type as their
 * success callback. Two ProfileResponse types meet here: the imported one from app.model4 and the
 * fully qualified app.contacts2 one.
 */
package app.events;

import app.contacts2.BlockContactResult;
import app.contacts2.ContactAddressResponse;
import app.contacts2.ContactFavoriteUpdate;
import app.contacts2.ContactInternetResponse;
import app.contacts2.ContactPhone;
import app.contacts2.PagingFlags;
import app.contacts2.Profile;
import app.contacts2.ProfileSummary;
import app.contacts2.RemovedStandardContactAddressResult;
import app.contacts2.RemovedStandardContactInternetResult;
import app.contacts2.RemovedStandardContactsResult;
import app.contacts2.StandardContactUnblock;
import app.contacts2.StandardContacts;
import app.drafts.MembersResponse;
import app.model4.ContactAvatar;
import app.model4.ContactDetails;
import app.model4.ContactList;
import app.model4.AttachmentResponse;
import app.model4.PresenceResponse;
import app.model4.ProfileResponse;
import app.model4.SessionResponse;
import app.model4.StandardContact;
import app.request.RemoveContactsRequest;
import androidx.annotation.NonNull;

public interface ServiceCallbacks {
    void onContactAvatarReceived(ProfileSummary summary);

    /**
     * A String-only failure, like the other failure callbacks that take a region, error, summary
     * text, label, code or text; no response object comes with them.
     */
    void onContactRemovedFailure(String name);

    void onStandardContactProfileUpdateFailed(String region);

    void onStandardContactUnblocked(@NonNull StandardContactUnblock unblocked);

    void onStandardContactAvatarUpdateFailed(String error);

    void onStandardContactInternetAdded(@NonNull ContactInternetResponse response);

    void onStandardContactAvatarDeletedFailure(String summaryText);

    void onStandardContactListReceived(StandardContacts contacts);

    void onMembersPresenceStatusReceived(@NonNull PresenceResponse response);

    void onStandardContactPhoneAdded(ContactPhone phone);

    void onStandardContactRemovedFailure(String label);

    /**
     * This failure carries the same ProfileSummary type as onContactAvatarReceived.
     */
    void onContactAvatarReceivedFailure(ProfileSummary summary);

    void onStandardContactProfileUpdated(SessionResponse response);

    /**
     * Removal arrives as a boxed Long array here, whereas onStandardContactsRemoved delivers a
     * RemovedStandardContactsResult; unboxing a null element throws NullPointerException.
     */
    void onStandardContactRemoved(Long[] ids);

    void onMemberDetailsReceived(@NonNull ProfileResponse response);

    void onContactListReceived(ContactList list);

    void onMemberContactAdded(ContactDetails details);

    void onStandardContactPhoneAddedFailure(String code);

    void onContactProfileReceived(Profile profile);

    void onStandardContactAddressRemoved(@NonNull RemovedStandardContactAddressResult result);

    void onContactProfileReceivedFailure(Profile profile);

    void onContactStatusUpdated(PagingFlags flags);

    void onStandardContactAddedFailure(String text);

    void onStandardContactInternetRemoved(@NonNull RemovedStandardContactInternetResult result);

    void onMembersListReceived(@NonNull MembersResponse members);

    void onMemberContactAddedFailure(ContactDetails details);

    void onContactListReceivedFailure(ContactList list);

    /**
     * Fully qualified because the imported ProfileResponse is the app.model4 one; passing the
     * wrong one is a compile-time type error.
     */
    void onStandardContactProfileReceived(@NonNull app.contacts2.ProfileResponse response);

    void onContactAvatarDeleteStatusUpdated(ProfileSummary summary);

    void onStandardContactAddressAdded(@NonNull ContactAddressResponse response);

    void onContactFavoriteUpdated(@NonNull ContactFavoriteUpdate update);

    void onStandardContactsRemoved(@NonNull RemovedStandardContactsResult result);

    void onMemberDetailsReceivedFailure(@NonNull ProfileResponse response);

    void onStandardContactListFailure(StandardContacts contacts);

    void onStandardContactBlocked(@NonNull BlockContactResult result);

    /**
     * Delivers the removal request, not a server result.
     */
    void onContactRemoved(RemoveContactsRequest req);

    void onStandardContactAvatarDeleted(ContactAvatar avatar);

    void onStandardContactAvatarUpdated(AttachmentResponse response);

    void onStandardContactAdded(StandardContact contact);
}

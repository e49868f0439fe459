package app.events;

import app.contacts2.BlockContactResult;
import app.contacts2.ContactAddressResponse;
import app.contacts2.ContactFavoriteUpdate;
import app.contacts2.ContactInternetResponse;
import app.contacts2.ContactPhone;
import app.contacts2.ContactResponse;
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
import app.model4.KeyValues;
import app.model3.LogEntry;
import app.model4.PresenceResponse;
import app.model4.ProfileResponse;
import app.model4.StandardContact;
import app.request.RemoveContactsRequest;
import j.o0_2;

/**
 * Contact and profile callbacks. No method has a default body, so every implementer must supply
 * all of them, and a method added here breaks every existing implementer.
 */
public interface ServiceCallbacks {
    void onProfileSummary(ProfileSummary summary);

    /**
     * Several callbacks here take a plain String (name, region, error, label, code, text), so a
     * value sent to the wrong one still compiles.
     */
    void onDisplayName(String name);

    void onRegion(String region);

    void onUnblocked(@o0_2 StandardContactUnblock unblocked);

    void onErrorText(String error);

    void onInternetResponse(@o0_2 ContactInternetResponse response);

    void onSummaryText(String summaryText);

    void onContacts(StandardContacts contacts);

    void onPresence(@o0_2 PresenceResponse response);

    void onPhone(ContactPhone phone);

    void onLabel(String label);

    void onProfileSummaryUpdated(ProfileSummary summary);

    void onKeyValues(KeyValues values);

    /**
     * The array holds boxed Long values, so elements can be null, unlike a long[].
     */
    void onIds(Long[] ids);

    void onProfileResponse(@o0_2 ProfileResponse response);

    void onContactList(ContactList list);

    void onContactDetails(ContactDetails details);

    void onCode(String code);

    void onProfile(Profile profile);

    void onAddressRemoved(@o0_2 RemovedStandardContactAddressResult result);

    void onProfileUpdated(Profile profile);

    void onPagingFlags(PagingFlags flags);

    void onText(String text);

    void onInternetRemoved(@o0_2 RemovedStandardContactInternetResult result);

    void onMembers(@o0_2 MembersResponse members);

    void onContactDetailsUpdated(ContactDetails details);

    void onContactListUpdated(ContactList list);

    void onPresenceUpdated(@o0_2 PresenceResponse response);

    void onContactResponse(@o0_2 ContactResponse response);

    void onSummaryUpdated(ProfileSummary summary);

    void onAddress(@o0_2 ContactAddressResponse response);

    void onFavorite(@o0_2 ContactFavoriteUpdate update);

    void onContactsRemoved(@o0_2 RemovedStandardContactsResult result);

    void onProfileSynced(@o0_2 ProfileResponse response);

    void onStandardContacts(StandardContacts contacts);

    void onBlocked(@o0_2 BlockContactResult result);

    /**
     * Receives the request object itself rather than a result type, unlike onContactsRemoved and
     * the other removal callbacks.
     */
    void onRemoveContacts(RemoveContactsRequest req);

    void onAvatar(ContactAvatar avatar);

    void onLog(LogEntry log);

    void onStandardContact(StandardContact contact);
}

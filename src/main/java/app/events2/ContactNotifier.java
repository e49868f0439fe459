/*
 * Delivers contact, member, presence and standard-contact results to registered ServiceCallbacks
 * listeners through one shared, lazily created instance. Callers pass an EVENT_ string constant
 * and a payload to dispatchEvent, whose switch chooses the callback method and, in most branches,
 * checks the payload's type first. The synchronized listeners list is shared by addListener,
 * removeListener and dispatchEvent. Dispatch holds the list's lock while the callbacks run, so
 * registration calls from other threads wait for delivery to finish. Event strings that match no
 * case fall to a branch that only logs an error.
 */
package app.events2;

import java.util.ArrayList;
import java.util.List;

import app.client.Listener;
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
import app.events.ServiceCallbacks;
import app.log.LogHelper;
import app.model4.AttachmentResponse;
import app.model4.ContactAvatar;
import app.model4.ContactDetails;
import app.model4.ContactList;
import app.model4.PresenceResponse;
import app.model4.ProfileResponse;
import app.model4.SessionResponse;
import app.model4.StandardContact;
import app.request.RemoveContactsRequest;

/**
 * Event names are matched as exact strings in the switch below, so each constant's value must be
 * unique; equal values would be duplicate case labels and would not compile. The order of cases in
 * the switch has no effect on which branch runs.
 */
public class ContactNotifier implements Listener {

    /**
     * Short log tag, used only by the default branch's error message.
     */
    public static final String TAG;

    static {
        TAG = "c";
    }

    /**
     * Null until the first getInstance call creates it.
     */
    public static ContactNotifier instance;
    /**
     * A synchronizedList wrapper locks on itself, so this same object is the monitor held by
     * dispatchEvent and removeListener.
     */
    public List<Object> listeners = SynchronizedListFactory.newSynchronizedList();

    // STANDARD CONTACT ADDRESS / INTERNET
    public static final String ADD_STANDARD_CONTACT_ADDRESS = "EVENT_ADD_STANDARD_CONTACT_ADDRESS";
    /**
     * Address and internet add/remove events each expect one payload type; a payload of any other
     * type, or null, reaches no listener.
     */
    public static final String ADD_STANDARD_CONTACT_INTERNET = "EVENT_ADD_STANDARD_CONTACT_INTERNET";
    public static final String REMOVE_STANDARD_CONTACT_ADDRESS = "EVENT_REMOVE_STANDARD_CONTACT_ADDRESS";
    public static final String REMOVE_STANDARD_CONTACT_INTERNET = "EVENT_REMOVE_STANDARD_CONTACT_INTERNET";


    // CONTACT PROFILE
    public static final String CONTACT_PROFILE_RECEIVED = "EVENT_CONTACT_PROFILE_RECEIVED";
    /**
     * Both the success and the failure profile events carry a Profile; the failure branch checks
     * for that type, not for a String.
     */
    public static final String CONTACT_PROFILE_RECEIVED_FAILURE = "EVENT_CONTACT_PROFILE_RECEIVED_FAILURE";

    // MEMBERS PRESENCE STATUS
    public static final String MEMBERS_PRESENCE_STATUS_RECEIVED = "EVENT_MEMBERS_PRESENCE_STATUS_RECEIVED";
    /**
     * The failure event is recognised by the switch, so it is not logged as unhandled, but its
     * branch calls no listener.
     */
    public static final String MEMBERS_PRESENCE_STATUS_RECEIVED_FAILURE = "EVENT_MEMBERS_PRESENCE_STATUS_RECEIVED_FAILURE";

    // CONTACT AVATAR
    public static final String CONTACT_AVATAR_RECEIVED = "EVENT_CONTACT_AVATAR_RECEIVED";
    /**
     * Both avatar events carry a ProfileSummary, the same type
     * CONTACT_AVATAR_DELETE_STATUS_UPDATED uses.
     */
    public static final String CONTACT_AVATAR_RECEIVED_FAILURE = "EVENT_CONTACT_AVATAR_RECEIVED_FAILURE";

    // CONTACT LIST
    public static final String CONTACT_LIST_RECEIVED = "EVENT_CONTACT_LIST_RECEIVED";
    /**
     * Contact-list events cast their payload to ContactList without a type check. The payload must
     * be a ContactList or null, or the cast throws ClassCastException during dispatch.
     */
    public static final String CONTACT_LIST_RECEIVED_FAILURE = "EVENT_CONTACT_LIST_RECEIVED_FAILURE";

    public static final String STANDARD_CONTACT_LIST_RECEIVED = "EVENT_STANDARD_CONTACT_LIST_RECEIVED";
    /**
     * Standard contact list success and failure both carry StandardContacts and, like the contact
     * list events, are cast without a check.
     */
    public static final String STANDARD_CONTACT_LIST_RECEIVED_FAILURE = "EVENT_STANDARD_CONTACT_LIST_RECEIVED_FAILURE";

    // REMOVE CONTACT
    public static final String CONTACT_REMOVED = "EVENT_CONTACT_REMOVED";
    public static final String CONTACT_REMOVED_FAILURE = "EVENT_CONTACT_REMOVED_FAILURE";

    // UPDATE CONTACT AVATAR DELETE STATUS
    public static final String CONTACT_AVATAR_DELETE_STATUS_UPDATED = "EVENT_CONTACT_AVATAR_DELETE_STATUS_UPDATED";


    // UPDATE CONTACT STATUS
    public static final String CONTACT_STATUS_UPDATED = "EVENT_CONTACT_STATUS_UPDATED";

    // BLOCK CONTACT
    public static final String BLOCK_STANDARD_CONTACT = "EVENT_BLOCK_STANDARD_CONTACT";
    /**
     * Blocking and unblocking use different payload types: BlockContactResult for block and
     * StandardContactUnblock for unblock.
     */
    public static final String UNBLOCK_STANDARD_CONTACT = "EVENT_UNBLOCK_STANDARD_CONTACT";

    // UPDATE FAVORITE CONTACTS
    public static final String UPDATE_CONTACT_FAVORITE_STATUS = "EVENT_UPDATE_CONTACT_FAVORITE_STATUS";


    // LIST MEMBERS
    public static final String LIST_MEMBERS_RECEIVED = "EVENT_LIST_MEMBERS_RECEIVED";

    // ADD MEMBER CONTACT
    public static final String MEMBER_CONTACT_ADDED = "EVENT_MEMBER_CONTACT_ADDED";
    /**
     * Added and failed member contacts both carry ContactDetails.
     */
    public static final String MEMBER_CONTACT_ADDED_FAILURE = "EVENT_MEMBER_CONTACT_ADDED_FAILURE";

    // MEMBER DETAILS
    public static final String MEMBER_DETAILS_RECEIVED = "EVENT_MEMBER_DETAILS_RECEIVED";
    /**
     * Member details use app.model4.ProfileResponse, a different class from the
     * app.contacts2.ProfileResponse that GET_STANDARD_CONTACT_PROFILE expects.
     */
    public static final String MEMBER_DETAILS_RECEIVED_FAILURE = "EVENT_MEMBER_DETAILS_RECEIVED_FAILURE";

    // STANDARD CONTACT PROFILE
    public static final String STANDARD_CONTACT_PROFILE_UPDATED = "EVENT_STANDARD_CONTACT_PROFILE_UPDATED";
    /**
     * Each failure event for profile update, avatar update and avatar delete carries a String. The
     * matching successes carry SessionResponse, AttachmentResponse and ContactAvatar.
     */
    public static final String STANDARD_CONTACT_PROFILE_UPDATED_FAILURE = "EVENT_STANDARD_CONTACT_PROFILE_UPDATED_FAILURE";

    // STANDARD CONTACT AVATAR
    public static final String STANDARD_CONTACT_AVATAR_UPDATED = "EVENT_STANDARD_CONTACT_AVATAR_UPDATED";
    public static final String STANDARD_CONTACT_AVATAR_UPDATED_FAILURE = "EVENT_STANDARD_CONTACT_AVATAR_UPDATED_FAILURE";
    public static final String STANDARD_CONTACT_AVATAR_DELETED = "EVENT_STANDARD_CONTACT_AVATAR_DELETED";
    public static final String STANDARD_CONTACT_AVATAR_DELETED_FAILURE = "EVENT_STANDARD_CONTACT_AVATAR_DELETED_FAILURE";

    // STANDARD CONTACT PHONE EVENTS
    public static final String STANDARD_CONTACT_PHONE_ADDED = "EVENT_STANDARD_CONTACT_PHONE_ADDED";
    /**
     * A successful phone add carries a ContactPhone, and its failure carries a String.
     */
    public static final String STANDARD_CONTACT_PHONE_ADDED_FAILURE = "EVENT_STANDARD_CONTACT_PHONE_ADDED_FAILURE";

    public static final String STANDARD_CONTACT_ADDED = "EVENT_STANDARD_CONTACT_ADDED";
    public static final String STANDARD_CONTACT_ADDED_FAILURE = "EVENT_STANDARD_CONTACT_ADDED_FAILURE";

    // GET CONTACTS EVENTS
    public static final String GET_STANDARD_CONTACT_PROFILE = "EVENT_GET_STANDARD_CONTACT_PROFILE";

    /**
     * Removing one standard contact delivers a Long[], and its failure delivers a String.
     */
    public static final String STANDARD_CONTACT_REMOVED = "EVENT_STANDARD_CONTACT_REMOVED";
    public static final String STANDARD_CONTACT_REMOVED_FAILURE = "EVENT_STANDARD_CONTACT_REMOVED_FAILURE";

    /**
     * Removing several contacts is a separate event whose payload is a
     * RemovedStandardContactsResult rather than a Long[].
     */
    public static final String STANDARD_CONTACTS_REMOVED = "EVENT_STANDARD_CONTACTS_REMOVED";



    /**
     * Creates the notifier on the first call and hands back that same object on each later call.
     */
    public static ContactNotifier getInstance() {

        if (instance == null) {
            instance = new ContactNotifier();
        }
        return instance;
    }

    /**
     * The switch matches event with String.equals, so a null event throws NullPointerException
     * before any listener is touched.
     */
    @Override
    public void dispatchEvent(String event, String event_category, Object object, Object event_results) {

        // holding the list lock prevents java.util.ConcurrentModificationException when the list is changed while looping through the elements;
        // one of the listeners may be unregistering while the event is being handled
        synchronized(listeners) {
            List<Object> listeners = new ArrayList<>(this.listeners);

            switch (event) {

                // ************************************************ CONTACTS ****************************************

                case ADD_STANDARD_CONTACT_ADDRESS:

                    // Each loop walks the shared list while holding its lock. Other threads
                    // calling addListener or removeListener block until the loop ends.
                    for (Object listener : this.listeners) {

                        if (listener instanceof ServiceCallbacks) {
                            // Checking the payload type first means a null or mistyped payload
                            // produces no calls and no log entry.
                            if (event_results instanceof ContactAddressResponse) {
                                ((ServiceCallbacks) listener).onStandardContactAddressAdded((ContactAddressResponse) event_results);
                            }
                        }
                    }
                    break;

                case REMOVE_STANDARD_CONTACT_ADDRESS:

                    for (Object listener : this.listeners) {

                        if (listener instanceof ServiceCallbacks) {
                            // Removal reports a RemovedStandardContactAddressResult rather than
                            // the ContactAddressResponse used when adding.
                            if (event_results instanceof RemovedStandardContactAddressResult) {
                                ((ServiceCallbacks) listener).onStandardContactAddressRemoved((RemovedStandardContactAddressResult) event_results);
                            }
                        }
                    }
                    break;

                case ADD_STANDARD_CONTACT_INTERNET:

                    for (Object listener : this.listeners) {

                        if (listener instanceof ServiceCallbacks) {
                            // Internet entries use ContactInternetResponse on add and
                            // RemovedStandardContactInternetResult on remove.
                            if (event_results instanceof ContactInternetResponse) {
                                ((ServiceCallbacks) listener).onStandardContactInternetAdded((ContactInternetResponse) event_results);
                            }
                        }
                    }
                    break;

                case REMOVE_STANDARD_CONTACT_INTERNET:

                    for (Object listener : this.listeners) {

                        if (listener instanceof ServiceCallbacks) {
                            if (event_results instanceof RemovedStandardContactInternetResult) {
                                ((ServiceCallbacks) listener).onStandardContactInternetRemoved((RemovedStandardContactInternetResult) event_results);
                            }
                        }
                    }
                    break;

                case CONTACT_PROFILE_RECEIVED:

                    for (Object listener : this.listeners) {

                        if (listener instanceof ServiceCallbacks) {
                            if (event_results instanceof Profile) {
                                ((ServiceCallbacks) listener).onContactProfileReceived((Profile) event_results);
                            }
                        }
                    }
                    break;

                case CONTACT_PROFILE_RECEIVED_FAILURE:

                    for (Object listener : this.listeners) {

                        if (listener instanceof ServiceCallbacks) {
                            // The failure payload is checked against Profile too, so a failure
                            // sent as a String reaches nobody.
                            if (event_results instanceof Profile) {
                                ((ServiceCallbacks) listener).onContactProfileReceivedFailure((Profile) event_results);
                            }
                        }
                    }
                    break;

                case CONTACT_AVATAR_RECEIVED:

                    for (Object listener : this.listeners) {

                        if (listener instanceof ServiceCallbacks) {
                            if (event_results instanceof ProfileSummary) {
                                ((ServiceCallbacks) listener).onContactAvatarReceived((ProfileSummary) event_results);
                            }
                        }

                    }
                    break;

                case CONTACT_AVATAR_RECEIVED_FAILURE:

                    for (Object listener : this.listeners) {

                        if (listener instanceof ServiceCallbacks) {
                            if (event_results instanceof ProfileSummary) {
                                ((ServiceCallbacks) listener).onContactAvatarReceivedFailure((ProfileSummary) event_results);
                            }
                        }
                    }
                    break;

                case CONTACT_LIST_RECEIVED:

                    for (Object listener : this.listeners) {

                        // No type check here: a null payload is passed through to the callback as
                        // null.
                        if (listener instanceof ServiceCallbacks) {
                            ((ServiceCallbacks) listener).onContactListReceived((ContactList) event_results);
                        }
                    }
                    break;

                case CONTACT_LIST_RECEIVED_FAILURE:

                    for (Object listener : this.listeners) {

                        // As in the success branch, the cast is unchecked, so the failure payload
                        // must also be a ContactList or null.
                        if (listener instanceof ServiceCallbacks) {
                            ((ServiceCallbacks) listener).onContactListReceivedFailure((ContactList) event_results);
                        }
                    }
                    break;

                case STANDARD_CONTACT_LIST_RECEIVED:

                    for (Object listener : this.listeners) {

                        if (listener instanceof ServiceCallbacks) {
                            ((ServiceCallbacks) listener).onStandardContactListReceived((StandardContacts) event_results);
                        }
                    }
                    break;

                case STANDARD_CONTACT_LIST_RECEIVED_FAILURE:

                    for (Object listener : this.listeners) {

                        // The failure payload is cast to StandardContacts unchecked, so it must be
                        // that type or null.
                        if (listener instanceof ServiceCallbacks) {
                            ((ServiceCallbacks) listener).onStandardContactListFailure((StandardContacts) event_results);
                        }
                    }
                    break;

                case CONTACT_REMOVED:

                    for (Object listener : this.listeners) {

                        if (listener instanceof ServiceCallbacks) {
                            // On success, listeners receive the RemoveContactsRequest object
                            // itself, not a response type.
                            if (event_results instanceof RemoveContactsRequest) {
                                ((ServiceCallbacks) listener).onContactRemoved((RemoveContactsRequest) event_results);
                            }
                        }
                    }
                    break;

                case CONTACT_REMOVED_FAILURE:

                    for (Object listener : this.listeners) {

                        if (listener instanceof ServiceCallbacks) {
                            // Removal failure expects a String message; any other payload is
                            // dropped silently.
                            if (event_results instanceof String) {
                                ((ServiceCallbacks) listener).onContactRemovedFailure((String) event_results);
                            }
                        }
                    }
                    break;

                case CONTACT_AVATAR_DELETE_STATUS_UPDATED:

                    for (Object listener : this.listeners) {
                        if (listener instanceof ServiceCallbacks) {
                            // Delete-status updates reuse the ProfileSummary type from the avatar
                            // events.
                            if (event_results instanceof ProfileSummary) {
                                ((ServiceCallbacks)listener).onContactAvatarDeleteStatusUpdated((ProfileSummary) event_results);
                            }
                        }
                    }
                    break;


                case CONTACT_STATUS_UPDATED:

                    for (Object listener : this.listeners) {
                        if (listener instanceof ServiceCallbacks) {
                            // Contact status updates are delivered as PagingFlags.
                            if (event_results instanceof PagingFlags) {
                                ((ServiceCallbacks)listener).onContactStatusUpdated((PagingFlags) event_results);
                            }
                        }
                    }
                    break;

                case BLOCK_STANDARD_CONTACT:

                    for (Object listener : this.listeners) {

                        if (listener instanceof ServiceCallbacks) {
                            // A block is delivered only when the payload is a BlockContactResult.
                            if (event_results instanceof BlockContactResult) {
                                ((ServiceCallbacks) listener).onStandardContactBlocked((BlockContactResult) event_results);
                            }
                        }
                    }
                    break;

                case UNBLOCK_STANDARD_CONTACT:

                    for (Object listener : this.listeners) {

                        if (listener instanceof ServiceCallbacks) {
                            if (event_results instanceof StandardContactUnblock) {
                                ((ServiceCallbacks) listener).onStandardContactUnblocked((StandardContactUnblock) event_results);
                            }
                        }
                    }
                    break;

                case UPDATE_CONTACT_FAVORITE_STATUS:

                    for (Object listener : this.listeners) {

                        if (listener instanceof ServiceCallbacks) {
                            // Favorite changes are delivered only as ContactFavoriteUpdate.
                            if (event_results instanceof ContactFavoriteUpdate) {
                                ((ServiceCallbacks) listener).onContactFavoriteUpdated((ContactFavoriteUpdate) event_results);
                            }
                        }
                    }
                    break;


                case MEMBERS_PRESENCE_STATUS_RECEIVED:

                    for (Object listener : this.listeners) {

                        if (listener instanceof ServiceCallbacks) {
                            // Only PresenceResponse payloads reach listeners; the matching failure
                            // event below delivers nothing.
                            if (event_results instanceof PresenceResponse) {

                                ((ServiceCallbacks) listener).onMembersPresenceStatusReceived((PresenceResponse) event_results);
                            }
                        }
                    }
                    break;

                case MEMBERS_PRESENCE_STATUS_RECEIVED_FAILURE:

                    // The loop body is empty, so no callback is made for this event, but matching
                    // here keeps it out of the default error log.
                    for (Object listener : this.listeners) {
                    }
                    break;

                case MEMBER_DETAILS_RECEIVED:

                    for (Object listener : this.listeners) {

                        if (listener instanceof ServiceCallbacks) {
                            // Here ProfileResponse is the app.model4 class named in the imports.
                            if (event_results instanceof ProfileResponse) {

                                ((ServiceCallbacks) listener).onMemberDetailsReceived((ProfileResponse) event_results);
                            }
                        }
                    }
                    break;

                case MEMBER_DETAILS_RECEIVED_FAILURE:

                    for (Object listener : this.listeners) {

                        if (listener instanceof ServiceCallbacks) {
                            if (event_results instanceof ProfileResponse) {
                                ((ServiceCallbacks) listener).onMemberDetailsReceivedFailure((ProfileResponse) event_results);
                            }
                        }
                    }
                    break;


                //**************************** LIST MEMBERS *****************************************************

                case LIST_MEMBERS_RECEIVED:

                    for (Object listener : this.listeners) {

                        if (listener instanceof ServiceCallbacks) {
                            // Member lists arrive as a MembersResponse from app.drafts.
                            if (event_results instanceof MembersResponse) {
                                ((ServiceCallbacks) listener).onMembersListReceived((MembersResponse) event_results);
                            }
                        }
                    }
                    break;


                //******************************** STANDARD CONTACT *******************************************************

                case STANDARD_CONTACT_PROFILE_UPDATED:

                    for (Object listener : this.listeners) {

                        if (listener instanceof ServiceCallbacks) {
                            // A profile update succeeds with a SessionResponse payload, not a
                            // profile type.
                            if (event_results instanceof SessionResponse) {
                                ((ServiceCallbacks) listener).onStandardContactProfileUpdated((SessionResponse) event_results);
                            }
                        }
                    }
                    break;

                case STANDARD_CONTACT_PROFILE_UPDATED_FAILURE:

                    for (Object listener : this.listeners) {

                        if (listener instanceof ServiceCallbacks) {
                            if (event_results instanceof String) {
                                ((ServiceCallbacks) listener).onStandardContactProfileUpdateFailed((String) event_results);
                            }
                        }
                    }
                    break;

                case STANDARD_CONTACT_AVATAR_UPDATED:

                    for (Object listener : this.listeners) {

                        if (listener instanceof ServiceCallbacks) {
                            // Avatar uploads report an AttachmentResponse.
                            if (event_results instanceof AttachmentResponse) {
                                ((ServiceCallbacks) listener).onStandardContactAvatarUpdated((AttachmentResponse) event_results);
                            }
                        }
                    }
                    break;

                case STANDARD_CONTACT_AVATAR_UPDATED_FAILURE:

                    for (Object listener : this.listeners) {

                        if (listener instanceof ServiceCallbacks) {
                            if (event_results instanceof String) {
                                ((ServiceCallbacks) listener).onStandardContactAvatarUpdateFailed((String) event_results);
                            }
                        }
                    }
                    break;

                case STANDARD_CONTACT_AVATAR_DELETED:

                    for (Object listener : this.listeners) {

                        if (listener instanceof ServiceCallbacks) {
                            // Avatar deletion reports a ContactAvatar.
                            if (event_results instanceof ContactAvatar) {
                                ((ServiceCallbacks) listener).onStandardContactAvatarDeleted((ContactAvatar) event_results);
                            }
                        }
                    }
                    break;

                case STANDARD_CONTACT_AVATAR_DELETED_FAILURE:

                    for (Object listener : this.listeners) {

                        if (listener instanceof ServiceCallbacks) {
                            if (event_results instanceof String) {
                                ((ServiceCallbacks) listener).onStandardContactAvatarDeletedFailure((String) event_results);
                            }
                        }
                    }
                    break;

                case GET_STANDARD_CONTACT_PROFILE:

                    for (Object listener : this.listeners) {

                        if (listener instanceof ServiceCallbacks) {
                            // Fully qualified because the simple name ProfileResponse is already
                            // imported from app.model4. The two classes are distinct types, so an
                            // app.model4 response sent with this event calls nothing.
                            if (event_results instanceof app.contacts2.ProfileResponse) {
                                ((ServiceCallbacks) listener).onStandardContactProfileReceived((app.contacts2.ProfileResponse) event_results);
                            }
                        }
                    }
                    break;

                case STANDARD_CONTACT_REMOVED:

                    for (Object listener : this.listeners) {

                        if (listener instanceof ServiceCallbacks) {

                            // Matches only a Long[] object array; a primitive long[] or a List of
                            // ids fails the check and no listener is called.
                            if (event_results instanceof Long[]) {

                                ((ServiceCallbacks) listener).onStandardContactRemoved((Long[]) event_results);
                            }
                        }
                    }
                    break;

                case STANDARD_CONTACT_REMOVED_FAILURE:

                    for (Object listener : this.listeners) {

                        if (listener instanceof ServiceCallbacks) {

                            if (event_results instanceof String) {

                                ((ServiceCallbacks) listener).onStandardContactRemovedFailure((String) event_results);
                            }
                        }
                    }
                    break;

                case STANDARD_CONTACTS_REMOVED:

                    for (Object listener : this.listeners) {

                        if (listener instanceof ServiceCallbacks) {

                            // Bulk removal is a separate event with its own payload type, distinct
                            // from the single-contact STANDARD_CONTACT_REMOVED above.
                            if (event_results instanceof RemovedStandardContactsResult) {

                                ((ServiceCallbacks) listener).onStandardContactsRemoved((RemovedStandardContactsResult) event_results);
                            }
                        }
                    }
                    break;

                case MEMBER_CONTACT_ADDED:

                    for (Object listener : this.listeners) {

                        if (listener instanceof ServiceCallbacks) {
                            // Both member-contact events carry ContactDetails; the failure branch
                            // checks for the same type.
                            if (event_results instanceof ContactDetails) {
                                ((ServiceCallbacks) listener).onMemberContactAdded((ContactDetails) event_results);
                            }
                        }
                    }
                    break;

                // The phone-add failure case sits before its success case; the switch picks
                // branches by string match, not by position.
                case STANDARD_CONTACT_PHONE_ADDED_FAILURE:

                    for (Object listener : this.listeners) {

                        if (listener instanceof ServiceCallbacks) {
                            if (event_results instanceof String) {
                                ((ServiceCallbacks) listener).onStandardContactPhoneAddedFailure((String) event_results);
                            }
                        }
                    }
                    break;

                case STANDARD_CONTACT_ADDED:

                    for (Object listener : this.listeners) {

                        if (listener instanceof ServiceCallbacks) {
                            // New standard contacts arrive as app.model4.StandardContact, not the
                            // StandardContacts type used by the list events.
                            if (event_results instanceof StandardContact) {
                                ((ServiceCallbacks) listener).onStandardContactAdded((StandardContact) event_results);
                            }
                        }
                    }
                    break;

                case STANDARD_CONTACT_ADDED_FAILURE:

                    for (Object listener : this.listeners) {

                        if (listener instanceof ServiceCallbacks) {
                            // Failure to add a standard contact is reported only as a String
                            // message.
                            if (event_results instanceof String) {
                                ((ServiceCallbacks) listener).onStandardContactAddedFailure((String) event_results);
                            }
                        }
                    }
                    break;

                case STANDARD_CONTACT_PHONE_ADDED:

                    for (Object listener : this.listeners) {

                        if (listener instanceof ServiceCallbacks) {
                            if (event_results instanceof ContactPhone) {
                                ((ServiceCallbacks) listener).onStandardContactPhoneAdded((ContactPhone) event_results);
                            }
                        }
                    }
                    break;

                case MEMBER_CONTACT_ADDED_FAILURE:

                    for (Object listener : this.listeners) {

                        if (listener instanceof ServiceCallbacks) {
                            if (event_results instanceof ContactDetails) {
                                ((ServiceCallbacks) listener).onMemberContactAddedFailure((ContactDetails) event_results);
                            }
                        }
                    }
                    break;


                default:
                    // Unknown event strings end here: they are logged under this class's TAG and
                    // no listener is called.
                    LogHelper.error(TAG, "DraveNexObserverContactCore notifyListeners: Unhandled Case event = " + event);
                    break;
            }
        }
    }

    /**
     * Skips a listener equal, by equals, to one already in the list; objects that don't implement
     * ServiceCallbacks are stored but never called.
     */
    @Override
    public void addListener(Object listener) {
        // Recreates the list if the public field was set to null.
        if (this.listeners == null) {
            listeners = SynchronizedListFactory.newSynchronizedList();
        }

        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    /**
     * Holding the list lock makes contains and remove one step, taken after any dispatch in
     * progress. An unregistered listener is a no-op, and only the first equal entry is removed.
     */
    @Override
    public void removeListener(Object listener) {
        synchronized (this.listeners) {
            if (this.listeners != null) {
                if (this.listeners.contains(listener)) {
                    this.listeners.remove(listener);
                }
            }
        }
    }
}

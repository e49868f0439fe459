/*
 * Routes profile-related results to registered listeners. Callers register objects with
 * addListener, and each notifyListeners call picks a case by its action key. That case calls the
 * matching AfMessageListener method on each registered listener, but only when the target has the
 * type the case expects. getInstance hands out one shared instance, so every caller that goes
 * through it shares a single listener list.
 */
package app.events2;

import app.client.Listener;
import app.events.AfMessageListener;
import app.log.LogHelper;
import app.model.DomainSyncResponse;
import app.model.MemberPresence;
import app.model4.AccountDetails;
import app.model4.DetailedResponse;
import app.model4.FileUploadResult;
import app.model4.ProfilePicture;
import app.model4.ProfileResponse;
import app.model4.ResponseWrapper;
import app.model4.ResultPair;
import app.model4.TimeRange;
import app.paging.StateHolder;
import app.presence.PresenceStatus;
import app.request.ChangePresenceStatusRequest;
import response.ConfigResponse;
import response.EmptyDataResponse;
import response.ParamChallengeResponse;
import response.ParamSessionResponse;
import response.SettingsResponse;
import response.TimedResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners are stored as plain Object, so one object may register here and with other cores. This
 * core calls only AfMessageListener methods, and only on objects that implement that interface.
 */
public class ProfileObserverCore implements Listener
{
    /**
     * Tag given to LogHelper.error when notifyListeners receives a key that has no case.
     */
    public static final String LOG_TAG = ObserverCore.class.getSimpleName();
    /** Single instance for the ProfileObserverCore class. */
    public static ProfileObserverCore instance = null;

    /** Available Action Keys. */
    public static final String EVENT_PROFILE_RECEIVED = "EVENT_PROFILE_RECEIVED";
    /**
     * Keys are matched by string content in the switch of notifyListeners, so an equal string
     * built elsewhere selects the same case. This failure key expects the same AccountDetails
     * payload as its success key, so the key alone decides whether onProfileReceived or
     * onProfileReceivedFailure runs.
     */
    public static final String EVENT_PROFILE_RECEIVED_FAILURE = "EVENT_PROFILE_RECEIVED_FAILURE";
    /**
     * Details keys carry a ProfileResponse for both outcomes.
     */
    public static final String EVENT_PROFILE_DETAILS_RECEIVED = "EVENT_PROFILE_DETAILS_RECEIVED";
    public static final String EVENT_PROFILE_DETAILS_RECEIVED_FAILURE = "EVENT_PROFILE_DETAILS_RECEIVED_FAILURE";
    /**
     * Logo, avatar and avatar-delete keys all carry a ProfilePicture, so only the key chooses
     * among the logo, avatar and delete-status callbacks.
     */
    public static final String EVENT_PROFILE_LOGO_RECEIVED = "EVENT_PROFILE_LOGO_RECEIVED";
    public static final String EVENT_PROFILE_LOGO_RECEIVED_FAILURE = "EVENT_PROFILE_LOGO_RECEIVED_FAILURE";
    public static final String EVENT_PROFILE_AVATAR_RECEIVED = "EVENT_PROFILE_AVATAR_RECEIVED";
    /**
     * Senders must pass this exact value; a key spelled any other way has no case and is only
     * logged.
     */
    public static final String EVENT_PROFILE_AVATAR_RECEEIVED_FAILURE = "EVENT_PROFILE_AVATAR_RECEEIVED_FAILURE";
    /**
     * Avatar updates carry a FileUploadResult rather than a ProfilePicture, for both success and
     * failure.
     */
    public static final String EVENT_PROFILE_AVATAR_UPDATED = "EVENT_PROFILE_AVATAR_UPDATED";
    public static final String EVENT_PROFILE_AVATAR_UPDATED_FAILURE = "EVENT_PROFILE_AVATAR_UPDATED_FAILURE";
    public static final String EVENT_PROFILE_AVATAR_DELETE_STATUS_UPDATED = "EVENT_PROFILE_AVATAR_DELETE_STATUS_UPDATED";
    /**
     * Presence reads carry a MemberPresence for both outcomes. The changed key carries the
     * ChangePresenceStatusRequest, and its failure key carries a PresenceStatus.
     */
    public static final String EVENT_PROFILE_PRESENCE_STATUS_RECEIVED = "EVENT_PROFILE_PRESENCE_STATUS_RECEIVED";
    public static final String EVENT_PROFILE_PRESENCE_STATUS_RECEIVED_FAILURE = "EVENT_PROFILE_PRESENCE_STATUS_RECEIVED_FAILURE";
    public static final String EVENT_PROFILE_PRESENCE_STATUS_CHANGED = "EVENT_PROFILE_PRESENCE_STATUS_CHANGED";
    public static final String EVENT_PRESENCE_STATUS_CHANGED_FAILURE = "EVENT_PRESENCE_STATUS_CHANGED_FAILURE";
    /**
     * Setting the primary carries a ResultPair on success but only a String on failure.
     */
    public static final String EVENT_PROFILE_SET_MBN_AS_PRIMARY ="EVENT_PROFILE_SET_MBN_AS_PRIMARY";
    public static final String EVENT_PROFILE_SET_MBN_AS_PRIMARY_FAILURE = "EVENT_PROFILE_SET_MBN_AS_PRIMARY_FAILURE";
    /**
     * Carries a TimeRange; there is no failure key for it.
     */
    public static final String EVENT_MBN_STATUS_UPDATED = "EVENT_MBN_STATUS_UPDATED";
    /**
     * Automatic reply reads carry AccountDetails for both outcomes. Updates carry a
     * DetailedResponse on success and a String on failure.
     */
    public static final String EVENT_AUTOMATIC_REPLIES_RECEIVED = "EVENT_AUTOMATIC_REPLIES_RECEIVED";
    public static final String EVENT_AUTOMATIC_REPLIES_RECEIVED_FAILURE = "EVENT_AUTOMATIC_REPLIES_RECEIVED_FAILURE";
    public static final String EVENT_PROFILE_UPDATE_AUTOMATIC_REPLY_SUCCESS = "EVENT_PROFILE_UPDATE_AUTOMATIC_REPLY_SUCCESS";
    public static final String EVENT_PROFILE_UPDATE_AUTOMATIC_REPLY_FAILURE = "EVENT_PROFILE_UPDATE_AUTOMATIC_REPLY_FAILURE";
    /**
     * Disclaimer reads carry AccountDetails. On success, updates carry an EmptyDataResponse and
     * deletes a TimedResponse; both report failure as a String.
     */
    public static final String EVENT_PROFILE_MEMBER_DISCLAIMER_TEXT_RECEIVED = "EVENT_PROFILE_MEMBER_DISCLAIMER_TEXT_RECEIVED";
    public static final String EVENT_PROFILE_MEMBER_DISCLAIMER_TEXT_RECEIVED_FAILURE = "EVENT_PROFILE_MEMBER_DISCLAIMER_TEXT_RECEIVED_FAILURE";
    public static final String EVENT_PROFILE_UPDATE_MEMBER_DISCLAIMER_TEXT_SUCCESS = "EVENT_PROFILE_UPDATE_MEMBER_DISCLAIMER_TEXT_SUCCESS";
    public static final String EVENT_PROFILE_UPDATE_MEMBER_DISCLAIMER_TEXT_FAILURE = "EVENT_PROFILE_UPDATE_MEMBER_DISCLAIMER_TEXT_FAILURE";
    public static final String EVENT_PROFILE_DELETE_MEMBER_DISCLAIMER_TEXT_SUCCESS = "EVENT_PROFILE_DELETE_MEMBER_DISCLAIMER_TEXT_SUCCESS";
    public static final String EVENT_PROFILE_DELETE_MEMBER_DISCLAIMER_TEXT_FAILURE = "EVENT_PROFILE_DELETE_MEMBER_DISCLAIMER_TEXT_FAILURE";
    /**
     * Sim calling updates carry a ResponseWrapper for both outcomes.
     */
    public static final String EVENT_PROFILE_UPDATE_MBN_SIM_CALLING = "EVENT_PROFILE_UPDATE_MBN_SIM_CALLING";
    public static final String EVENT_PROFILE_UPDATE_MBN_SIM_CALLING_FAILURE = "EVENT_PROFILE_UPDATE_MBN_SIM_CALLING_FAILURE";
    /**
     * Relay updates carry a StateHolder and user details a DomainSyncResponse; neither has a
     * failure key.
     */
    public static final String EVENT_PROFILE_UPDATE_MBN_RELAY = "EVENT_PROFILE_UPDATE_MBN_RELAY";
    public static final String EVENT_PROFILE_GET_USER_DETAILS = "EVENT_PROFILE_GET_USER_DETAILS";
    /**
     * Each of the four contact keys has its own payload type (ParamSessionResponse,
     * ParamChallengeResponse, ConfigResponse, SettingsResponse), and none has a failure key.
     */
    public static final String EVENT_ADD_MEMBER_CONTACT_ADDRESS = "EVENT_ADD_MEMBER_CONTACT_ADDRESS";
    public static final String EVENT_ADD_MEMBER_CONTACT_INTERNET = "EVENT_ADD_MEMBER_CONTACT_INTERNET";
    public static final String EVENT_REMOVE_MEMBER_CONTACT_ADDRESS = "EVENT_REMOVE_MEMBER_CONTACT_ADDRESS";
    public static final String EVENT_REMOVE_MEMBER_CONTACT_INTERNET = "EVENT_REMOVE_MEMBER_CONTACT_INTERNET";
    /** The Listeners array. */
    public List<Object> listeners = SynchronizedListFactory.newSynchronizedList();

    /**
     * Gets the single instance of ProfileObserverCore.
     *
     * @return single instance of ProfileObserverCore
     */
    public static ProfileObserverCore getInstance()
    {
        // Creates the instance on the first call and returns that same object on later calls while
        // the field stays set. Registrations and notifications made through getInstance therefore
        // share one listener list.
        if (instance == null)
        {
            instance = new ProfileObserverCore();
        }
        return instance;
    }

    /**
     * Notify listeners.
     *
     * @param action the action
     * @param reason the reason
     * @param source the object, the source of the event
     * @param target the object, the target of the event
     */
    @Override
    public void notifyListeners(String action, String reason, Object source, Object target)
    {
        // The list's monitor is held for the whole dispatch, callbacks included, so a
        // removeListener on another thread waits until every listener has been called. A callback
        // on the same thread can still call removeListener, since Java monitors are reentrant.
        synchronized(listeners)
        {
            // This local copy shadows the field and is what the loops iterate. A listener added or
            // removed during a callback does not change the current pass and is seen from the next
            // notification. The copy keeps list order, so callbacks run in the order the listeners
            // were added.
            List<Object> listeners = new ArrayList<>(this.listeners);
            // A switch on a String compares with equals and needs a non-null action; a null key
            // throws NullPointerException before any listener is called.
            switch(action)
            {
                // Example: with listeners [a, b], where only a implements AfMessageListener, and
                // an AccountDetails target, a.onProfileReceived(target) runs once and b is
                // skipped. With a null target the instanceof test is false, so no callback runs.
                case EVENT_PROFILE_RECEIVED:
                {
                    for (Object listener : listeners)
                    {
                        // Objects that implement other listener interfaces stay in the list and
                        // are passed over without error.
                        if(listener instanceof AfMessageListener)
                        {
                            // The instanceof test guards the cast and also filters: a target of
                            // another type makes this case a no-op for every listener, with
                            // nothing logged.
                            if(target instanceof AccountDetails)
                            {
                                ((AfMessageListener) listener).onProfileReceived( (AccountDetails) target);
                            }
                        }
                    }
                }
                break;
                // Reached only by the failure key; the payload type matches the success case
                // above.
                case EVENT_PROFILE_RECEIVED_FAILURE:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof AfMessageListener)
                        {
                            if(target instanceof AccountDetails)
                            {
                                ((AfMessageListener) listener).onProfileReceivedFailure((AccountDetails) target);
                            }
                        }
                    }
                }
                break;
                // Dispatches onProfileDetailsReceived with the ProfileResponse; any other target
                // type is skipped for all listeners.
                case EVENT_PROFILE_DETAILS_RECEIVED:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof AfMessageListener)
                        {
                            if(target instanceof ProfileResponse)
                            {
                                ((AfMessageListener) listener).onProfileDetailsReceived((ProfileResponse) target);
                            }
                        }
                    }
                }
                break;
                // Same ProfileResponse check as the success case, calling
                // onProfileDetailsReceivedFailure instead.
                case EVENT_PROFILE_DETAILS_RECEIVED_FAILURE:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof AfMessageListener)
                        {
                            if(target instanceof ProfileResponse)
                            {
                                ((AfMessageListener) listener).onProfileDetailsReceivedFailure((ProfileResponse) target);
                            }
                        }
                    }
                }
                break;
                // A ProfilePicture sent with this key reaches only onProfileLogoReceived, even
                // though the avatar keys accept the same type.
                case EVENT_PROFILE_LOGO_RECEIVED:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof AfMessageListener)
                        {
                            if(target instanceof ProfilePicture)
                            {
                                ((AfMessageListener) listener).onProfileLogoReceived((ProfilePicture) target);
                            }
                        }
                    }
                }
                break;
                // Logo failure still expects a ProfilePicture; a String or other error value is
                // dropped by the instanceof test.
                case EVENT_PROFILE_LOGO_RECEIVED_FAILURE:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof AfMessageListener)
                        {
                            if(target instanceof ProfilePicture)
                            {
                                ((AfMessageListener) listener).onProfileLogoReceivedFailure((ProfilePicture) target);
                            }
                        }
                    }
                }
                break;
                // Example: the same ProfilePicture object sent as EVENT_PROFILE_AVATAR_RECEIVED
                // calls onProfileAvatarReceived, while sent as EVENT_PROFILE_LOGO_RECEIVED it
                // calls onProfileLogoReceived.
                case EVENT_PROFILE_AVATAR_RECEIVED:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof AfMessageListener)
                        {
                            if(target instanceof ProfilePicture)
                            {
                                ((AfMessageListener) listener).onProfileAvatarReceived((ProfilePicture) target);
                            }
                        }
                    }
                }
                break;
                // Matched only by the exact constant value above; the failure callback gets the
                // ProfilePicture target.
                case EVENT_PROFILE_AVATAR_RECEEIVED_FAILURE:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof AfMessageListener)
                        {
                            if(target instanceof ProfilePicture)
                            {
                                ((AfMessageListener) listener).onProfileAvatarReceivedFailure((ProfilePicture) target);
                            }
                        }
                    }
                }
                break;
                // Avatar uploads are reported with a FileUploadResult; a ProfilePicture sent with
                // this key matches no callback.
                case EVENT_PROFILE_AVATAR_UPDATED:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof AfMessageListener)
                        {
                            if(target instanceof FileUploadResult)
                            {
                                ((AfMessageListener) listener).onProfileAvatarUpdated((FileUploadResult) target);
                            }
                        }
                    }
                }
                break;
                // Upload failure also needs a FileUploadResult for the callback to run.
                case EVENT_PROFILE_AVATAR_UPDATED_FAILURE:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof AfMessageListener)
                        {
                            if(target instanceof FileUploadResult)
                            {
                                ((AfMessageListener) listener).onProfileAvatarUpdatedFailure((FileUploadResult) target);
                            }
                        }
                    }
                }
                break;
                // Delete status is delivered as a ProfilePicture, the same type as the avatar
                // reads, so only the key tells listeners it came from a delete.
                case EVENT_PROFILE_AVATAR_DELETE_STATUS_UPDATED:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof AfMessageListener)
                        {
                            if(target instanceof ProfilePicture)
                            {
                                ((AfMessageListener) listener).onProfileAvatarDeleteStatusUpdated((ProfilePicture) target);
                            }
                        }
                    }
                }
                break;
                // Presence reads hand listeners the MemberPresence target.
                case EVENT_PROFILE_PRESENCE_STATUS_RECEIVED:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof AfMessageListener)
                        {
                            if(target instanceof MemberPresence)
                            {
                                ((AfMessageListener) listener).onProfilePresenceStatusReceived( (MemberPresence) target);
                            }
                        }
                    }
                }
                break;
                // Failure of a presence read uses the same MemberPresence type.
                case EVENT_PROFILE_PRESENCE_STATUS_RECEIVED_FAILURE:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof AfMessageListener)
                        {
                            if(target instanceof MemberPresence)
                            {
                                ((AfMessageListener) listener).onProfilePresenceStatusReceivedFailure((MemberPresence) target);
                            }
                        }
                    }
                }
                break;
                // A change is reported with the ChangePresenceStatusRequest as target, not a
                // MemberPresence, so senders of a change must pass the request object.
                case EVENT_PROFILE_PRESENCE_STATUS_CHANGED:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof AfMessageListener)
                        {
                            if(target instanceof ChangePresenceStatusRequest)
                            {
                                ((AfMessageListener) listener).onProfilePresenceStatusChanged((ChangePresenceStatusRequest) target);
                            }
                        }
                    }
                }
                break;
                // The failure of a change is delivered as a PresenceStatus, a different type from
                // the request used on success.
                case EVENT_PRESENCE_STATUS_CHANGED_FAILURE:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof AfMessageListener)
                        {
                            ((AfMessageListener) listener).onPresenceStatusChangedFailure((PresenceStatus) target);
                        }
                    }
                }
                break;
                // Success carries a ResultPair to onProfileSetMbnAsPrimary.
                case EVENT_PROFILE_SET_MBN_AS_PRIMARY:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof AfMessageListener)
                        {
                            if(target instanceof ResultPair)
                            {
                                ((AfMessageListener) listener).onProfileSetMbnAsPrimary((ResultPair) target);
                            }
                        }
                    }
                }
                break;
                // Failure carries only a String; a ResultPair sent with this key is skipped.
                case EVENT_PROFILE_SET_MBN_AS_PRIMARY_FAILURE:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof AfMessageListener)
                        {
                            if(target instanceof String)
                            {
                                ((AfMessageListener) listener).onProfileSetMbnAsPrimaryFailure((String) target);
                            }
                        }
                    }
                }
                break;
                // A TimeRange target goes to onMbnStatusUpdated; other types are skipped.
                case EVENT_MBN_STATUS_UPDATED:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof AfMessageListener)
                        {
                            if(target instanceof TimeRange)
                            {
                                ((AfMessageListener) listener).onMbnStatusUpdated((TimeRange) target);
                            }
                        }
                    }
                }
                break;
                // Automatic reply reads reuse AccountDetails, the same type as profile reads, so
                // only the key separates the two.
                case EVENT_AUTOMATIC_REPLIES_RECEIVED:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof AfMessageListener)
                        {
                            if(target instanceof AccountDetails)
                            {
                                ((AfMessageListener) listener).onAutomaticRepliesReceived( (AccountDetails) target);
                            }
                        }
                    }
                }
                break;
                // Failure reuses AccountDetails as well.
                case EVENT_AUTOMATIC_REPLIES_RECEIVED_FAILURE:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof AfMessageListener)
                        {
                            if(target instanceof AccountDetails)
                            {
                                ((AfMessageListener) listener).onAutomaticRepliesReceivedFailure((AccountDetails) target);
                            }
                        }
                    }
                }
                break;
                // A successful reply update carries the DetailedResponse.
                case EVENT_PROFILE_UPDATE_AUTOMATIC_REPLY_SUCCESS:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof AfMessageListener)
                        {
                            if(target instanceof DetailedResponse)
                            {
                                ((AfMessageListener) listener).onProfileUpdateAutomaticReplySuccess((DetailedResponse) target);
                            }
                        }
                    }
                }
                break;
                // A failed reply update carries a String only.
                case EVENT_PROFILE_UPDATE_AUTOMATIC_REPLY_FAILURE:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof AfMessageListener)
                        {
                            if(target instanceof String)
                            {
                                ((AfMessageListener) listener).onProfileUpdateAutomaticReplyFailure((String) target);
                            }
                        }
                    }
                }
                break;
                // Disclaimer reads also use AccountDetails, a third pair of keys over the same
                // payload type.
                case EVENT_PROFILE_MEMBER_DISCLAIMER_TEXT_RECEIVED:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof AfMessageListener)
                        {
                            if(target instanceof AccountDetails)
                            {
                                ((AfMessageListener) listener).onProfileMemberDisclaimerTextReceived( (AccountDetails) target);
                            }
                        }
                    }
                }
                break;
                // Failure of a disclaimer read keeps the AccountDetails type.
                case EVENT_PROFILE_MEMBER_DISCLAIMER_TEXT_RECEIVED_FAILURE:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof AfMessageListener)
                        {
                            if(target instanceof AccountDetails)
                            {
                                ((AfMessageListener) listener).onProfileMemberDisclaimerTextReceivedFailure((AccountDetails) target);
                            }
                        }
                    }
                }
                break;
                // Update success carries an EmptyDataResponse.
                case EVENT_PROFILE_UPDATE_MEMBER_DISCLAIMER_TEXT_SUCCESS:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof AfMessageListener)
                        {
                            if(target instanceof EmptyDataResponse)
                            {
                                ((AfMessageListener) listener).onProfileUpdateMemberDisclaimerTextSuccess( (EmptyDataResponse) target);
                            }
                        }
                    }
                }
                break;
                // Update failure carries a String.
                case EVENT_PROFILE_UPDATE_MEMBER_DISCLAIMER_TEXT_FAILURE:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof AfMessageListener)
                        {
                            if(target instanceof String)
                            {
                                ((AfMessageListener) listener).onProfileUpdateMemberDisclaimerTextFailure((String) target);
                            }
                        }
                    }
                }
                break;
                // Delete success carries a TimedResponse, a different type from the update
                // success.
                case EVENT_PROFILE_DELETE_MEMBER_DISCLAIMER_TEXT_SUCCESS:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof AfMessageListener)
                        {
                            if(target instanceof TimedResponse)
                            {
                                ((AfMessageListener) listener).onProfileDeleteMemberDisclaimerTextSuccess((TimedResponse) target);
                            }
                        }
                    }
                }
                break;
                // Delete failure carries a String, like the update failure.
                case EVENT_PROFILE_DELETE_MEMBER_DISCLAIMER_TEXT_FAILURE:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof AfMessageListener)
                        {
                            if(target instanceof String)
                            {
                                ((AfMessageListener) listener).onProfileDeleteMemberDisclaimerTextFailure((String) target);
                            }
                        }
                    }
                }
                break;
                // Both outcomes of the sim calling update carry a ResponseWrapper.
                case EVENT_PROFILE_UPDATE_MBN_SIM_CALLING:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof AfMessageListener)
                        {
                            if(target instanceof ResponseWrapper)
                            {
                                ((AfMessageListener) listener).onProfileUpdateMbnSimCalling((ResponseWrapper) target);
                            }
                        }
                    }
                }
                break;
                // Same ResponseWrapper check, calling onProfileUpdateMbnSimCallingFailure.
                case EVENT_PROFILE_UPDATE_MBN_SIM_CALLING_FAILURE:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof AfMessageListener)
                        {
                            if(target instanceof ResponseWrapper)
                            {
                                ((AfMessageListener) listener).onProfileUpdateMbnSimCallingFailure((ResponseWrapper) target);
                            }
                        }
                    }
                }
                break;
                // Relay updates carry a StateHolder; the key has no failure counterpart.
                case EVENT_PROFILE_UPDATE_MBN_RELAY:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof AfMessageListener)
                        {
                            if(target instanceof StateHolder)
                            {
                                ((AfMessageListener) listener).onProfileUpdateMbnRelay((StateHolder) target);
                            }
                        }
                    }
                }
                break;
                // User details arrive as a DomainSyncResponse.
                case EVENT_PROFILE_GET_USER_DETAILS:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof AfMessageListener)
                        {
                            if(target instanceof DomainSyncResponse)
                            {
                                ((AfMessageListener) listener).onProfileGetUserDetails((DomainSyncResponse) target);
                            }
                        }
                    }
                }
                break;
                // Adding a contact address passes a ParamSessionResponse.
                case EVENT_ADD_MEMBER_CONTACT_ADDRESS:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof AfMessageListener)
                        {
                            if(target instanceof ParamSessionResponse)
                            {
                                ((AfMessageListener) listener).onAddMemberContactAddress((ParamSessionResponse) target);
                            }
                        }
                    }
                }
                break;
                // Adding a contact internet entry passes a ParamChallengeResponse.
                case EVENT_ADD_MEMBER_CONTACT_INTERNET:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof AfMessageListener)
                        {
                            if(target instanceof ParamChallengeResponse)
                            {
                                ((AfMessageListener) listener).onAddMemberContactInternet((ParamChallengeResponse) target);
                            }
                        }
                    }
                }
                break;
                // Removing a contact address passes a ConfigResponse.
                case EVENT_REMOVE_MEMBER_CONTACT_ADDRESS:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof AfMessageListener)
                        {
                            if(target instanceof ConfigResponse)
                            {
                                ((AfMessageListener) listener).onRemoveMemberContactAddress((ConfigResponse) target);
                            }
                        }
                    }
                }
                break;
                // Removing a contact internet entry passes a SettingsResponse.
                case EVENT_REMOVE_MEMBER_CONTACT_INTERNET:
                {
                    for (Object listener : listeners)
                    {
                        if(listener instanceof AfMessageListener)
                        {
                            if(target instanceof SettingsResponse)
                            {
                                ((AfMessageListener) listener).onRemoveMemberContactInternet((SettingsResponse) target);
                            }
                        }
                    }
                }
                break;
                // Any key without a case is logged as an error, and no listener is called; nothing
                // is thrown. This includes the keys defined by the scheduled-message and voice
                // cores in this package.
                default:
                {
                    LogHelper.error(LOG_TAG, "DraveNexObserverProfileCore notifyListeners: Unhandled Case event = " + action);
                }
                break;
            }
        }
    }

    /**
     * Adds the listener to the array
     * @param listener object that implements the listener
     */
    @Override
    public void addListener(Object listener)
    {
        // If the public field was set to null, a fresh empty synchronized list is created here, so
        // registration after that starts with no listeners.
        if(listeners == null)
        {
            listeners = SynchronizedListFactory.newSynchronizedList();
        }

        // The contains test uses equals, so each listener is stored at most once and a listener
        // added twice still gets a single callback per event.
        if(!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    /**
     * Removes the listener to from the array
     * @param listener object that implements the listener
     */
    @Override
    public void removeListener(Object listener)
    {
        // Takes the same monitor notifyListeners holds, so a removal on another thread waits for a
        // dispatch in progress. A removal made inside a callback takes effect from the next
        // notification, because the current loop runs over a copy.
        synchronized(listeners)
        {
            // Removing a listener that was never added does nothing. Since addListener keeps one
            // entry per listener, remove(Object) takes out its only entry.
            if( (listeners != null) && (listeners.contains(listener)) )
            {
                listeners.remove(listener);
            }
        }
    }
}

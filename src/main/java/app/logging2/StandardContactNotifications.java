/*
 * Turns standard-contact push events into contact work. handleStandardContactNotification switches
 * on the notification value and calls one static handler per kind. Each handler parses member and
 * related-entity ids from the event and then either starts a fetch through ContactManager or
 * AvatarSyncService, or updates ContactDao and notifies listeners through ContactNotifier or
 * EventBroadcaster. Values without a case are ignored. TAG is a mutable static shared by all log
 * calls here.
 */
package app.logging2;

import android.os.Bundle;

import app.audio.ExceptionLogger;
import app.bridge.ContactCallbackHandler;
import contact.params.GetStandardContactProfileParam;
import app.conversation.delete.EventBroadcaster;
import app.data2.ContactDao;
import app.data2.LastUpdateTimeStore;
import app.events2.ContactNotifier;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.model4.ContactAvatar;
import app.notification.model.ActionEvent;
import app.request.ListContactsRequest;
import app.request.TimedRequest;
import app.service.AvatarSyncService;
import app.service.ContactManager;

public class StandardContactNotifications {
    public static String TAG = "m";
    /**
     * Uses only the member id from the event: it requests the contact list from ContactManager
     * starting at the last stored ListContacts update time. Long.parseLong throws if the member id
     * is missing or not numeric.
     */
    public static void onStandardContactAdded(ActionEvent event){
        long memberId = Long.parseLong(event.getMemberId());
        ListContactsRequest listContactsRequest = new ListContactsRequest();
        listContactsRequest.memberId = memberId;
        String lastUpdateTime = LastUpdateTimeStore.getInstance().getLastUpdateTime(listContactsRequest.memberId, LastUpdateTimeStore.ModuleName.ListContacts);
        listContactsRequest.lastUpdate = lastUpdateTime;
        listContactsRequest.setIncludeDeletedIfUpdated();
        ContactManager.getInstance().listContacts(listContactsRequest);
    }
    /**
     * The related entity id is stored as the avatar's standardContactId before
     * EVENT_STANDARD_CONTACT_AVATAR_DELETED is dispatched.
     */
    public static void onStandardContactAvatarDeleted(ActionEvent event){
        long avatarId = Long.parseLong(event.getRelatedEntityId());
        long memberId = Long.parseLong(event.getMemberId());
        ContactAvatar contactAvatar = new ContactAvatar();
        contactAvatar.standardContactId = avatarId;
        contactAvatar.memberId = memberId;
        ContactNotifier.getInstance().dispatchEvent("EVENT_STANDARD_CONTACT_AVATAR_DELETED", null, null, contactAvatar);
    }
    /**
     * Queues an avatar fetch in which the related entity id travels in the timestamp field. The
     * thumbnail value comes from the bundle's "Thumbnail" key, which is null when that key is
     * absent.
     */
    public static void onStandardContactAvatarUpdated(ActionEvent event, Bundle bundle){
        long memberId = Long.parseLong(event.getMemberId());
        long avatarId = Long.parseLong(event.getRelatedEntityId());
        String avatarValueId = bundle.getString("Thumbnail");
        TimedRequest timedRequest = new TimedRequest(memberId);
        timedRequest.timestamp = avatarId;
        timedRequest.thumbnail = avatarValueId;
        timedRequest.muted = false;
        AvatarSyncService.getInstance().queueGetContactAvatar(timedRequest);
    }
    /**
     * Listeners receive a two-element array read by position: index 0 is the related entity id and
     * index 1 the member id.
     */
    public static void onStandardContactRemoved(ActionEvent event){
        long relatedEntityId = Long.parseLong(event.getRelatedEntityId());
        long memberId = Long.parseLong(event.getMemberId());
        Long[] contactMemberIds = new Long[]{
            relatedEntityId,
            memberId
        };
        ContactNotifier.getInstance().dispatchEvent("EVENT_STANDARD_CONTACT_REMOVED", null, null, contactMemberIds);
    }
    public static void onStandardContactHidden(ActionEvent event){
        long relatedEntityId = event.getRelatedEntityIdLong();
        long memberId = event.getMemberIdLong();
        // A -1 from either getter is treated as missing and only logged. Otherwise the contact is
        // marked hidden in ContactDao before EVENT_CONTACT_LIST_UPDATED is broadcast, so listeners
        // that reread the store already see the change.
        if(memberId != -1 && relatedEntityId != -1) {
            ContactDao dbContact = ContactDao.getInstance();
            dbContact.setContactHidden(relatedEntityId, true);

            // The ContactChange carries the hidden contact's id with three flags and is wrapped
            // with memberId in a ContactListUpdate for the broadcast.
            ContactCallbackHandler.ContactChange entry = new ContactCallbackHandler.ContactChange(relatedEntityId, false, true, false);
            ContactCallbackHandler.ContactListUpdate eventResult = new ContactCallbackHandler.ContactListUpdate(memberId, entry);
            EventBroadcaster.getInstance().notifyListeners("EVENT_CONTACT_LIST_UPDATED", eventResult);
        }
        else
            LogHelper.warnCategorized(TAG, null, "Error onStandardContactHidden: relatedEntityId=" + relatedEntityId + ".relatedMemberId=" + memberId);
    }
    public static void onStandardContactProfileUpdated(ActionEvent event){
        long memberId = -1;
        // Parse failures are logged and leave -1, yet the profile refresh is still requested with
        // that -1 in place of the failed id.
        try {
                memberId = Long.parseLong(event.getMemberId());
        } catch (Exception ex) {
            ExceptionLogger.logException(ex, new StringBuilder("onStandardContactProfileUpdated: Error getting member ID from push payload: "), TAG, null);
        }
        long relatedEntityId = -1;
        try {
                relatedEntityId = Long.parseLong(event.getRelatedEntityId());
        } catch (Exception ex) {
            ExceptionLogger.logException(ex, new StringBuilder("onStandardContactProfileUpdated: Error getting related entity ID from push payload: "), TAG, null);
        }
        GetStandardContactProfileParam profileParam = new GetStandardContactProfileParam(memberId);
        profileParam.standardContactId = relatedEntityId;
        ContactManager.getInstance().refreshContactProfile(profileParam);
    }
    /**
     * There is no case "6": it and any other unknown value fall to the default and do nothing. A
     * null value throws NullPointerException from the switch.
     */
    public static void handleStandardContactNotification(ActionEvent event, Bundle bundle){
        switch (event.getNotificationValue()) {
            case "1":
                LogHelper.infoCategorized(TAG, LogCategory.Network, "NOTIFICATION_VALUE_STANDARD_CONTACT_ADDED");
                StandardContactNotifications.onStandardContactAdded(event);
                break;
            case "2":
                LogHelper.infoCategorized(TAG, LogCategory.Network, "NOTIFICATION_VALUE_STANDARD_CONTACT_DELETED");
                StandardContactNotifications.onStandardContactRemoved(event);
                break;
            case "3":
                LogHelper.infoCategorized(TAG, LogCategory.Network, "NOTIFICATION_VALUE_STANDARD_CONTACT_PROFILE_UPDATED");
                StandardContactNotifications.onStandardContactProfileUpdated(event);
                break;
            case "4":
                LogHelper.infoCategorized(TAG, LogCategory.Network, "NOTIFICATION_VALUE_STANDARD_CONTACT_AVATAR_UPDATED");
                StandardContactNotifications.onStandardContactAvatarUpdated(event, bundle);
                break;
            case "5":
                LogHelper.infoCategorized(TAG, LogCategory.Network, "NOTIFICATION_VALUE_STANDARD_CONTACT_AVATAR_DELETED");
                StandardContactNotifications.onStandardContactAvatarDeleted(event);
                break;
            case "7":
                LogHelper.infoCategorized(TAG, LogCategory.Network, "NOTIFICATION_VALUE_STANDARD_CONTACT_HIDDEN");
                StandardContactNotifications.onStandardContactHidden(event);
                break;
            default:
                break;
        }
    }
}

/*
 * Turns contact-related push notifications into follow-up work. handleContactNotification reads
 * the notification value, logs it, and hands the ActionEvent (and for two cases the Bundle) to one
 * on* method. Most of those methods build a request from the event's ids and pass it to
 * ContactManager or AvatarSyncService. The avatar-deleted and status-updated cases instead
 * dispatch a ContactNotifier event directly, with a payload built here. Every id is read with
 * Long.parseLong, so a missing or non-numeric id throws NumberFormatException to the caller.
 */
package app.logging2;

import android.os.Bundle;

import app.contacts2.PagingFlags;
import app.contacts2.ProfileSummary;
import app.events2.ContactNotifier;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.model4.ProfilePicture;
import app.notification.model.ActionEvent;
import app.request.GetContactProfileRequest;
import app.request.ListContactsRequest;
import app.request.TimedRequest;
import app.data2.LastUpdateTimeStore;
import app.service.AvatarSyncService;
import app.service.ContactManager;

public class ContactNotificationHandler {
  public static String logTag = ContactNotificationHandler.class.getSimpleName();

  /* ============================================================================================*
   *  CONTACT EVENT NOTIFICATIONS
   * ============================================================================================*/

  public static void onContactsUpdated(ActionEvent actionEvent) {
    // The same member id keys both the request and the last-update lookup, so the list is asked
    // for relative to this member's own stored ListContacts time.
    long memberId = Long.parseLong(actionEvent.getMemberId());
    ListContactsRequest listContactsRequest = new ListContactsRequest();
    listContactsRequest.memberId = memberId;
    listContactsRequest.lastUpdate = LastUpdateTimeStore.getInstance()
        .getLastUpdateTime(memberId, LastUpdateTimeStore.ModuleName.ListContacts);
    listContactsRequest.setIncludeDeletedIfUpdated();
    ContactManager.getInstance().listContacts(listContactsRequest);
  }

  public static void onContactProfileUpdated(ActionEvent actionEvent) {
    GetContactProfileRequest getContactProfileRequest = new GetContactProfileRequest();
    getContactProfileRequest.memberId = Long.parseLong(actionEvent.getMemberId());
    // memberId keeps the event's member id, while memberId4 takes the related member id, which is
    // the contact whose profile is fetched.
    getContactProfileRequest.memberId4 = Long.parseLong(actionEvent.getRelatedMemberId());
    ContactManager.getInstance().getContactProfile(getContactProfileRequest);
  }

  /**
   * Builds exactly the request onContactProfileUpdated builds, so a presence change is handled by
   * re-fetching the contact's whole profile.
   */
  public static void onContactPresenceUpdated(ActionEvent actionEvent) {
    GetContactProfileRequest getContactProfileRequest = new GetContactProfileRequest();
    getContactProfileRequest.memberId = Long.parseLong(actionEvent.getMemberId());
    getContactProfileRequest.memberId4 = Long.parseLong(actionEvent.getRelatedMemberId());
    ContactManager.getInstance().getContactProfile(getContactProfileRequest);
  }

  public static void onContactAvatarUpdated(ActionEvent actionEvent, Bundle data) {
    long memberId = Long.parseLong(actionEvent.getMemberId());
    long contactId = Long.parseLong(actionEvent.getRelatedMemberId());
    // Bundle.getString returns null when "Thumbnail" is absent, and that null is put into the
    // request unchanged.
    String thumbnail = data.getString("Thumbnail");

    TimedRequest getContactAvatarRequest = new TimedRequest(memberId);
    // The contact id is carried in the TimedRequest's timestamp field; the member id goes in
    // through the constructor.
    getContactAvatarRequest.timestamp = contactId;
    getContactAvatarRequest.thumbnail = thumbnail;
    getContactAvatarRequest.muted = true;
    AvatarSyncService.getInstance().queueGetContactAvatar(getContactAvatarRequest);
  }

  public static void onContactAvatarDeleted(ActionEvent actionEvent) {
    long memberId = Long.parseLong(actionEvent.getMemberId());
    long contactId = Long.parseLong(actionEvent.getRelatedMemberId());

    // The payload is a ProfileSummary held as a ProfilePicture. Its picture field holds a
    // TimedRequest naming the member and, in timestamp, the contact. Listeners are told directly,
    // and no request is queued here.
    ProfilePicture profileSummary = new ProfileSummary();
    TimedRequest removeContactAvatarRequest = new TimedRequest(memberId);
    removeContactAvatarRequest.timestamp = contactId;
    removeContactAvatarRequest.muted = true;
    profileSummary.picture = removeContactAvatarRequest;

    ContactNotifier.getInstance().dispatchEvent("EVENT_CONTACT_AVATAR_DELETE_STATUS_UPDATED", null, null,
        profileSummary);
  }

  public static void onContactStatusUpdated(ActionEvent actionEvent, Bundle data) {
    PagingFlags pagingFlags = new PagingFlags();
    // PagingFlags serves as a carrier here: startOffset holds the member id, endOffset the related
    // entity id, and enabled the IsHidden flag.
    pagingFlags.startOffset = Long.parseLong(actionEvent.getMemberId());
    pagingFlags.endOffset = Long.parseLong(actionEvent.getRelatedEntityId());
    pagingFlags.hasMore = true;
    // Boolean.parseBoolean returns false for a missing (null) value and for anything but "true" in
    // any case, so "TRUE" gives true and "1" gives false.
    pagingFlags.enabled = Boolean.parseBoolean(data.getString("IsHidden"));

    ContactNotifier.getInstance().dispatchEvent("EVENT_CONTACT_STATUS_UPDATED", null, null, pagingFlags);
  }

  public static void onContactDetailsUpdated(ActionEvent actionEvent) {
    GetContactProfileRequest getContactProfileRequest = new GetContactProfileRequest();
    getContactProfileRequest.memberId = Long.parseLong(actionEvent.getMemberId());
    // Unlike the profile and presence cases, the target contact comes from getRelatedEntityId
    // rather than getRelatedMemberId.
    getContactProfileRequest.memberId4 = Long.parseLong(actionEvent.getRelatedEntityId());
    ContactManager.getInstance().getContactProfile(getContactProfileRequest);
  }

  /**
   * A null notification value throws NullPointerException from the string switch. A value matching
   * no case is ignored with no log line.
   */
  public static void handleContactNotification(ActionEvent actionEvent, Bundle data) {
    String notificationType = actionEvent.getNotificationValue();
    switch (notificationType) {
      case "1":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_CONTACTS_UPDATED");
        onContactsUpdated(actionEvent);
        break;

      case "2":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_CONTACTS_PROFILE_UPDATED");
        onContactProfileUpdated(actionEvent);
        break;

      case "3":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_CONTACT_PRESENCE_STATUS_CHANGED");
        onContactPresenceUpdated(actionEvent);
        break;

      case "4":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_CONTACT_AVATAR_UPDATED");
        onContactAvatarUpdated(actionEvent, data);
        break;

      case "5":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_CONTACT_AVATAR_DELETED");
        onContactAvatarDeleted(actionEvent);
        break;

      case "6":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_CONTACT_STATUS_UPDATED");
        onContactStatusUpdated(actionEvent, data);
        break;

      case "7":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_CONTACT_DETAILS_UPDATED");
        onContactDetailsUpdated(actionEvent);
        break;
    }
  }
}

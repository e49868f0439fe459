/*
 * Handles the results of contact, presence and avatar requests. Callbacks such as
 * onContactListReceived or onStandardContactAdded write the change through ContactDao or the
 * avatar caches and then broadcast a named event through EventBroadcaster so listeners can
 * refresh. Paged list responses drive their own continuation: they raise the page index on the
 * original request and resubmit it through ContactManager until the last page, where the sync
 * timestamp is stored. Avatar differences flow through collectAvatarChanges, collectAvatarChange
 * and applyAvatarChanges into AvatarSyncService, keyed by ContactAvatarData, whose identity is the
 * pair of secure flag and id. ContactListUpdate and ContactChange carry the per-contact changes
 * that accompany EVENT_CONTACT_LIST_UPDATED.
 */
package app.bridge;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravenex.secureline.shim.container.valritor.graph.MSGraphException;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import app.model3.LogCategory;
import app.conversation.delete.EventBroadcaster;
import app.events.ServiceCallbacks;
import app.build.PrefsStore;
import app.contact3.ContactInfo;
import app.contacts2.PageResult;
import app.audio.ExceptionLogger;
import app.data2.LastUpdateTimeStore;
import app.events2.ContactNotifier;
import app.image.ImageUtils;
import app.request.ListContactsRequest;
import app.request.TimedRequest;
import app.request.UpdateStandardContactAvatarRequest;
import app.service.AvatarSyncService;
import app.service.ContactManager;
import avatar.AvatarLoader2;

import app.data.ContactLookup;
import app.data2.ContactDao;
import app.data2.ConversationService;
import app.data2.SecureDataStore;
import app.data2.ModuleLastSyncDao;
import app.data2.AnalyticsSection;

import app.server.ConcatDebugLogger;

import app.server.ConcatWarningLogger;

import app.bitmap.MediaFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import app.server.ConcatDebugLogger;




/**
 * Holds no instance fields, so any instance behaves the same. Shared state lives behind the
 * singletons it calls.
 */
public class ContactCallbackHandler implements ServiceCallbacks {
    /**
     * Log tag passed to the log calls in this class. getTag exposes it to the anonymous listener
     * in downloadVCardAvatar.
     */
    public static final String TAG;

    static {
        TAG = "y";
    }

    /**
     * Error callback of the external avatar download in onStandardContactAdded. It only logs the
     * exception's localized message with no log category, and nothing is uploaded for that
     * contact.
     */
    public static void logAvatarError(MSGraphException exception) {
        logging.AppLog.debug(TAG, null, "Error getting avatar from MS:" + exception.getLocalizedMessage());
    }

    /**
     * Stream filter in onStandardContactAdded. An entry passes when it carries a source-type
     * value, whose data or url fields then supply the vCard photo. Only getSourceType is tested.
     */
    public static boolean hasAvatarUrl(app.request.StandardContactsRequest.StandardContact entry) {
        return entry.getSourceType() != null;
    }

    /**
     * Routes one presence status. When the response's getVersion() value equals the status's
     * member id, the status is saved through SecureDataStore.saveGroup and announced as
     * EVENT_PRESENCE_STATUS_CHANGED, with an enum from PresenceStatus.fromStatus, and the contact
     * table is not touched. Otherwise the status ordinal and the parsed last-seen value are
     * written to that member's contact row.
     */
    public static void updatePresence(app.model4.PresenceResponse result, app.model4.MemberPresence status) {
        // The own presence is stored separately from the contacts' presence
        if (result.getVersion() == status.getMemberId()) {
            SecureDataStore.getInstance().saveGroup(status.getMemberId(), status.getStatus());
            app.request.ChangePresenceStatusRequest event = new app.request.ChangePresenceStatusRequest();
            event.memberId = status.getMemberId();
            event.presenceStatus = app.contact3.PresenceStatus.fromStatus(status.getStatus());
            EventBroadcaster.getInstance().notifyListeners("EVENT_PRESENCE_STATUS_CHANGED", event);
            return;
        }
        ContactDao.getInstance().updatePresenceStatus(status.getMemberId(), status.getStatus().ordinal(),
                status.parseLastSeen());
    }

    /**
     * Completion callback of the external avatar download. When the downloaded file exists, it
     * queues an upload that sets the file as the standard contact's avatar under the request's
     * member id. deleteTempFile is set, which marks the file as temporary. A null or missing file
     * does nothing.
     */
    public static void uploadDownloadedAvatar(app.model4.StandardContact result, ContactInfo contact,
            MediaFile file) {
        if (file != null && file.exists()) {
            UpdateStandardContactAvatarRequest request = new UpdateStandardContactAvatarRequest(result.getRequest().getMemberId());
            request.standardContactId = contact.getRowId();
            request.isStandardContactAvatar = true;
            request.avatarFile = file.getFile();
            request.deleteTempFile = true;
            AvatarSyncService.getInstance().queueUpdateStandardContactAvatar(request);
        }
    }

    /**
     * Drops the cached avatar stored under the given id. invalidateConversationAvatars passes
     * conversation ids here.
     */
    public static void removeAvatarFromCache(Long conversationId) {
        AvatarLoader2.getInstance().removeAvatar(conversationId);
    }

    /**
     * Maps a contact to its avatar key. A contact whose type equals the Secure ordinal is keyed by
     * member id, any other by row id. Example: a secure contact with member id 42 and row id 7
     * yields (true, 42, thumbnail); the same contact typed as standard yields (false, 7,
     * thumbnail).
     */
    public static ContactAvatarData toContactAvatarData(ContactInfo contact) {
        boolean secure;
        if (contact.getType() == ContactInfo.ContactSecurity.Secure.ordinal()) {
            secure = true;
        } else {
            secure = false;
        }
        long id = secure ? contact.getMemberId() : contact.getRowId();
        return new ContactAvatarData(secure, id, contact.getThumbnail());
    }

    /**
     * Compares one incoming avatar with the stored list and records at most one change. indexOf
     * relies on ContactAvatarData.equals, which matches on secure flag and id only, so the stored
     * entry is found even when its thumbnail differs. A non-empty incoming thumbnail that has no
     * stored entry or differs from it goes to updated. An empty or null incoming thumbnail whose
     * stored entry has a non-empty thumbnail goes to removed.
     */
    public static void collectAvatarChange(List stored, AvatarChanges changes, ContactAvatarData avatar) {
        int indexOf = stored.indexOf(avatar);
        ContactAvatarData storedAvatar;
        if (indexOf >= 0) {
            storedAvatar = (ContactAvatarData) stored.get(indexOf);
        } else {
            storedAvatar = null;
        }
        String thumbnail = avatar.thumbnail;
        // Example: incoming (secure, 5, b) against stored (secure, 5, a) lands in updated.
        // Incoming (secure, 5, a) against the same stored entry adds nothing. Incoming (secure, 5,
        // null) lands in removed. An incoming null with no stored entry adds nothing.
        if (thumbnail != null && !thumbnail.isEmpty()) {
            // New or changed thumbnail
            if (storedAvatar == null || !avatar.thumbnail.equals(storedAvatar.thumbnail)) {
                changes.updated.add(avatar);
                return;
            }
        } else if (storedAvatar != null) {
            // Thumbnail was removed on the server
            String storedThumbnail = storedAvatar.thumbnail;
            if (storedThumbnail != null && !storedThumbnail.isEmpty()) {
                // The removal entry carries a null thumbnail; applyAvatarChanges reads only its id
                // and secure flag.
                changes.removed.add(new ContactAvatarData(avatar.secure, avatar.id, null));
            }
        }
    }

    /**
     * Static accessor so the anonymous ListListener in downloadVCardAvatar can read the tag.
     */
    public static String getTag() {
        return TAG;
    }

    @Override
    public void onContactAvatarReceived(app.contacts2.ProfileSummary result) {
        logging.AppLog.debug(TAG, LogCategory.Network, "Success: Contact Avatar Received");
        boolean secure = result.isActive();
        Bitmap bitmap = result.getAvatar();
        // Clears the bitmap from the result, so the response no longer references it once the
        // bitmaps are recycled below.
        result.setAvatar(null);
        Bitmap resized = ImageUtils.applyExifRotation(ImageUtils.cropToSquare(bitmap), result.getOrientation());
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            resized.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (Exception exception) {
            logging.AppLog.error(TAG, LogCategory.Network, "onContactAvatarReceived: ", exception);
        }
        byte[] bytes = stream.toByteArray();
        try {
            stream.close();
        } catch (IOException exception) {
            ExceptionLogger.logException(exception,
                    new StringBuilder("onContactAvatarReceived stream.close() exception: "), TAG, LogCategory.Network);
        }
        // Both the source and the processed bitmaps are recycled once the bytes are taken; nothing
        // after this reads them.
        bitmap.recycle();
        if (resized != null) {
            resized.recycle();
        }
        if (ContactDao.getInstance().updateContactAvatarBytes(result.getItemId(), secure, bytes)) {
            // A secure contact's cached avatar is keyed by member id in the first id slot, a
            // standard contact's by row id in the second, with -1 in the unused slot. Only the
            // secure branch also clears the cached avatars of the conversations the contact
            // belongs to.
            if (secure) {
                AvatarLoader2.getInstance().invalidateAvatar(result.getItemId(), -1L, false);
                invalidateConversationAvatars(result.getItemId());
                AvatarLoader2.getInstance().updateAvatar(result.getItem().getMemberId(), result.getItemId(), -1L, true);
            } else {
                AvatarLoader2.getInstance().invalidateAvatar(-1L, result.getItemId(), false);
                AvatarLoader2.getInstance().updateAvatar(result.getItem().getMemberId(), -1L, result.getItemId(), false);
            }
            EventBroadcaster.getInstance().notifyListeners("EVENT_CONTACT_AVATAR_UPDATED", new responses.ContactProfileEvent(result.getItemId(), secure));
        } else {
            logging.AppLog.warn(TAG, LogCategory.Network,
                    "onContactAvatarReceived: Unable to Update Contact Avatar in database");
        }
    }

    @Override
    public void onStandardContactPhoneAddedFailure(String error) {
        // Only logs; no event is broadcast for this failure.
        ConcatDebugLogger.log("Failure: StandardContactPhoneAdded: ", error, TAG, LogCategory.Network);
    }

    @Override
    public void onStandardContactAddedFailure(String error) {
        EventBroadcaster.getInstance().notifyListeners("EVENT_ADD_STANDARD_CONTACT_FAILURE", error);
    }

    @Override
    public void onStandardContactUnblocked(@NonNull app.contacts2.StandardContactUnblock result) {
        logging.AppLog.debug(TAG, LogCategory.Network, "Success: Standard Contact UnBlocked = " + result.success);
        EventBroadcaster.getInstance().notifyListeners("EVENT_UNBLOCK_STANDARD_CONTACT", result);
    }

    @Override
    public void onStandardContactRemovedFailure(String error) {
        EventBroadcaster.getInstance().notifyListeners("EVENT_REMOVE_STANDARD_CONTACT_FAILURE", error);
    }

    /**
     * Three outcomes. Success with a value writes the internet metadata. Success without a value
     * only logs. Failure logs the error code and message. A database write that returns false is
     * logged at debug level but still counts as success, and no event is broadcast in any of the
     * three cases.
     */
    @Override
    public void onStandardContactInternetAdded(@NonNull app.contacts2.ContactInternetResponse result) {
        if (result.success) {
            if (result.contactInternet != null) {
                String tag = TAG;
                LogCategory category = LogCategory.Network;
                logging.AppLog.debug(tag, category, "Success: onAddStandardContactInternet");
                if (!ContactDao.getInstance().addOrUpdateInternetMetadata(result.contactInternet)) {
                    logging.AppLog.debug(tag, category, "Success: onAddStandardContactInternet. But DB is not updated.");
                }
                return;
            }
            logging.AppLog.debug(TAG, LogCategory.Network,
                    "Success: onAddStandardContactInternet. But Internet Value is NULL. DB is not updated.");
            return;
        }
        ConcatWarningLogger.log(new StringBuilder("Failure: onAddStandardContactInternet=").append(result.errorCode).append(".msg="),
                result.message, TAG, LogCategory.Network);
    }

    @Override
    public void onStandardContactAvatarDeletedFailure(String error) {
        logging.AppLog.warn(TAG, LogCategory.Network, "Failure: Standard Contact Avatar wasn't Deleted");
        EventBroadcaster.getInstance().notifyListeners("EVENT_STANDARD_CONTACT_AVATAR_DELETED_FAILURE", error);
    }

    @Override
    public void onStandardContactListFailure(app.contacts2.StandardContacts result) {
        String tag = TAG;
        LogCategory category = LogCategory.Network;
        logging.AppLog.warn(tag, category, "Failure: Standard Contact List Received");
        String error;
        Long memberId;
        if (result != null) {
            error = result.getErrorMessage();
            memberId = result.getContactsId();
        } else {
            error = "Unknown server error";
            memberId = null;
        }
        logging.AppLog.warn(tag, category, "Error caught in getting Standard Contact List: " + error);
        EventBroadcaster.getInstance().notifyListeners("EVENT_CONTACT_LIST_SYNC_FAILURE", memberId);
    }

    @Override
    public void onMembersPresenceStatusReceived(@NonNull app.model4.PresenceResponse result) {
        // Each status is routed first. PresenceManager then gets the whole list stamped with the
        // current time. The event goes out only after both updates have been issued.
        result.getPresenceStatuses().forEach(status -> updatePresence(result, status));
        presence.PresenceManager.getInstance().update(result.getPresenceStatuses(), System.currentTimeMillis());
        EventBroadcaster.getInstance().notifyListeners("EVENT_MEMBER_PRESENCE_STATUS_RECEIVED", result);
    }

    @Override
    public void onStandardContactPhoneAdded(app.contacts2.ContactPhone result) {
        // The event carries the standard contact id even when the insert returned false; the
        // insert's outcome appears only in the debug log.
        boolean updated = ContactDao.getInstance().insertStandardContactPhoneNumber(result.getContactPhone().toRecord());
        logging.AppLog.debug(TAG, LogCategory.Network, "Success: StandardContactPhoneAdded, Updated in DB=" + updated);
        EventBroadcaster.getInstance().notifyListeners("EVENT_STANDARD_CONTACT_METADATA_PHONE_ADDED",
                result.getContactPhone().getStandardContactId());
    }

    @Override
    public void onStandardContactAvatarUpdateFailed(String error) {
        logging.AppLog.warn(TAG, LogCategory.Network, "Failure: Standard Contact Avatar wasn't Updated");
        EventBroadcaster.getInstance().notifyListeners("EVENT_STANDARD_CONTACT_AVATAR_UPDATED_FAILURE", error);
    }

    @Override
    public void onContactAvatarReceivedFailure(app.contacts2.ProfileSummary result) {
        String tag = TAG;
        LogCategory category = LogCategory.Network;
        logging.AppLog.warn(tag, category, "Failure: Contact Avatar Received Failure");
        ConcatDebugLogger.log("Error caught in getting Contact Avatar: ",
                result != null ? result.getErrorMessage() : "Unknown server error", tag, category);
    }

    @Override
    public void onStandardContactProfileUpdated(app.model4.SessionResponse result) {
        String tag = TAG;
        LogCategory category = LogCategory.Network;
        logging.AppLog.debug(tag, category, "Success: Standard Contact Profile Updated");
        if (result.isSuccessful()) {
            ContactDao.getInstance().updateContact(result.getSessionDetails());
            if (result.getSession() != null) {
                EventBroadcaster.getInstance().notifyListeners("EVENT_STANDARD_CONTACT_PROFILE_UPDATED",
                        new notifications.StandardContactProfileEvent(ContactDao.getInstance().getStandardContact(result.getSession().getId())));
            }
            // Only a flagged session with a non-empty thumbnail gets its avatar uploaded, and the
            // thumbnail is read as a URI whose path names a local file. The else branch's warning
            // is also logged when the session is null, is not flagged, or has no thumbnail.
            if (result.getSession() != null && result.getSession().isFlagged()
                    && !TextUtils.isEmpty(result.getSession().thumbnail)) {
                File avatarFile;
                // MediaFile.fromPath may throw for an unusable path. That exception is logged and
                // handled like a missing file.
                try {
                    avatarFile = MediaFile.fromPath(Uri.parse(result.getSession().thumbnail).getPath(), MediaFile.StorageAction.UPDATE_AVATAR).file;
                } catch (Exception exception) {
                    ExceptionLogger.logException(exception,
                            new StringBuilder("Standard Contact added with avatar path, but file is not found: "),
                            TAG, LogCategory.Network);
                    avatarFile = null;
                }
                if (avatarFile != null && avatarFile.exists()) {
                    UpdateStandardContactAvatarRequest request =
                            new UpdateStandardContactAvatarRequest(result.getSession().getMemberId());
                    request.standardContactId = result.getSession().getId();
                    request.isStandardContactAvatar = true;
                    request.avatarFile = avatarFile;
                    request.deleteTempFile = true;
                    AvatarSyncService.getInstance().queueUpdateStandardContactAvatar(request);
                } else {
                    logging.AppLog.warn(TAG, LogCategory.Network,
                            "Standard Contact added from device and has avatar, but can not retrieve this file to upload to server");
                }
            } else {
                logging.AppLog.warn(tag, category,
                        "Standard Contact added from device and has avatar, but processing of avatar was failed.");
            }
            if (result.getSession() != null) {
                // The change uses the session id as a standard contact id, with deleted clear and
                // removed taken from isHidden.
                ContactListUpdate update = new ContactListUpdate(result.getSession().getMemberId(),
                        new ContactChange(result.getSession().getId(), false, result.getSession().isHidden,
                                false));
                EventBroadcaster.getInstance().notifyListeners("EVENT_CONTACT_LIST_UPDATED", update);
            }
        }
    }

    @Override
    public void onStandardContactRemoved(Long[] ids) {
        logging.AppLog.debug(TAG, null, "Success: Standard Contact Removed");
        long contactId = ids[0];
        Long memberIdValue = ids[1];
        long memberId = memberIdValue;
        // Contacts that still have a conversation are only hidden
        if (ConversationService.getInstance().findStandardContactConversationId(memberIdValue, contactId) != null) {
            ContactDao.getInstance().setContactHidden(contactId, true);
        } else {
            ContactDao.getInstance().deleteStandardContact(contactId, memberId);
        }
        EventBroadcaster.getInstance().notifyListeners("EVENT_REMOVE_STANDARD_CONTACT", ids);
        // The list update reports the contact as deleted, with removed clear, whether it was
        // hidden or deleted above.
        ContactListUpdate update = new ContactListUpdate(memberId, new ContactChange(contactId, false, true, false));
        EventBroadcaster.getInstance().notifyListeners("EVENT_CONTACT_LIST_UPDATED", update);
    }

    /**
     * Scans every stored conversation id and drops the cached avatar of each conversation that
     * hasMember reports as including the contact. hasMember is asked once per stored conversation,
     * so the cost grows with their number.
     */
    public final void invalidateConversationAvatars(long contactId) {
        ConversationService.getInstance().getStoredConversationIds().stream()
                .filter(conversationId -> ConversationService.getInstance().hasMember(conversationId, contactId))
                .forEach(conversationId -> removeAvatarFromCache(conversationId));
    }

    @Deprecated
    public final AvatarChanges collectAvatarChangesLegacy(PageResult contactList, long memberId) {
        AvatarChanges changes = new AvatarChanges();
        if (contactList.getItems() != null && !contactList.getItems().isEmpty()) {
            ArrayList<ContactInfo> contacts = contactList.getItems();
            int size = contacts.size();
            int index = 0;
            while (index < size) {
                ContactInfo contact = contacts.get(index);
                index++;
                boolean secure;
                if (contact.getType() == ContactInfo.ContactSecurity.Secure.ordinal()) {
                    secure = true;
                } else {
                    secure = false;
                }
                String storedThumbnail;
                if (secure) {
                    storedThumbnail = ContactDao.getInstance().getSecureAvatarThumbnailName(memberId, contact.getMemberId());
                } else {
                    storedThumbnail = ContactDao.getInstance().getStandardAvatarThumbnailName(memberId, contact.getRowId());
                }
                if (contact.getThumbnail() != null && !contact.getThumbnail().isEmpty()) {
                    if (!contact.getThumbnail().equals(storedThumbnail)) {
                        changes.updated.add(new ContactAvatarData(secure,
                                secure ? contact.getMemberId() : contact.getRowId(), contact.getThumbnail()));
                    }
                    continue;
                }
                if (storedThumbnail != null && !storedThumbnail.isEmpty()) {
                    changes.removed.add(new ContactAvatarData(secure,
                            secure ? contact.getMemberId() : contact.getRowId(), null));
                }
            }
        }
        return changes;
    }

    @Override
    public void onMemberDetailsReceivedFailure(@NonNull app.model4.ProfileResponse details) {
        logging.AppLog.warn(TAG, LogCategory.Network, "Failure: Member Details Received");
        // Forwards the whole response so listeners can read its details.
        EventBroadcaster.getInstance().notifyListeners("EVENT_MEMBER_DETAILS_RECEIVED_FAILURE", details);
    }

    /**
     * Batch form used by onContactListReceived. It converts the page's contacts to
     * ContactAvatarData, fetches the stored entries for all of them in one query, then classifies
     * each with collectAvatarChange. A null or empty page returns two empty lists, so
     * applyAvatarChanges then does nothing.
     */
    public final AvatarChanges collectAvatarChanges(PageResult contactList, long memberId) {
        AvatarChanges changes = new AvatarChanges();
        if (contactList.getItems() != null && !contactList.getItems().isEmpty()) {
            List avatars = contactList.getItems().stream().map(contact -> toContactAvatarData(contact))
                    .collect(Collectors.toList());
            List stored = ContactDao.getInstance().getContactAvatarData(memberId, avatars);
            avatars.forEach((Consumer<ContactAvatarData>) avatar -> collectAvatarChange(stored, changes, avatar));
        }
        return changes;
    }

    @Override
    public void onContactListReceived(app.model4.ContactList result) {
        String tag = TAG;
        LogCategory category = LogCategory.Network;
        logging.AppLog.debug(tag, category, "Success: Contact List Received");
        long memberId = result.getRequest().getMemberId();
        if (!result.getContacts().getItems().isEmpty()) {
            int page = result.getContacts().getPageIndex();
            boolean last = result.getContacts().isLastPage();
            // Avatar changes are collected before the page is written, so the comparison is made
            // against what was stored before this page.
            AvatarChanges changes = collectAvatarChanges(result.getContacts(), memberId);
            // The first argument is a flag read from PrefsStore; the last page sets it to true
            // once its save succeeds.
            boolean saved = ContactDao.getInstance().addOrUpdateContactsByType(
                    PrefsStore.isAddNewContact(CTAppExtension.getAppContext()),
                    result.getContacts().getOwnerId(), result.getContacts().getItems());
            applyAvatarChanges(changes, memberId);
            EventBroadcaster.getInstance().notifyListeners("EVENT_CONTACT_LIST_UPDATED", new ContactListUpdate(result));
            if (!last) {
                // Request the next page
                ListContactsRequest request = result.getRequest();
                // Example: a page with index 0 that is not the last resubmits the same request
                // object with index 1. The chain ends when a page reports isLastPage(). Only the
                // last page's save result decides between the synced and failure events.
                request.setPageIndex(page + 1);
                ContactManager.getInstance().listContacts(request);
            } else {
                // The timestamp is stored only on the last page, so a chain that stops early
                // leaves the previous sync point, which later requests read through
                // getLastUpdateTime.
                LastUpdateTimeStore.getInstance().setLastUpdateTimeFromString(result.getRequest().getMemberId(), LastUpdateTimeStore.ModuleName.ListContacts,
                        result.getTimestamp());
                if (saved) {
                    logging.AppLog.debug(tag, category, "Success: Contact Received");
                    PrefsStore.setIsAddNewContact(CTAppExtension.instance, true);
                    EventBroadcaster.getInstance().notifyListeners("EVENT_CONTACT_LIST_SYNCED", memberId);
                    ModuleLastSyncDao.INSTANCE.updateLastSync(memberId, AnalyticsSection.Contacts);
                } else {
                    logging.AppLog.warn(tag, category, "Failure: Contacts Received");
                    EventBroadcaster.getInstance().notifyListeners("EVENT_CONTACT_LIST_SYNC_FAILURE", memberId);
                }
            }
        } else {
            // An empty page counts as a completed sync: the last-sync time is updated and the
            // synced event sent, but the ListContacts timestamp is left unchanged.
            ModuleLastSyncDao.INSTANCE.updateLastSync(result.getRequest().getMemberId(), AnalyticsSection.Contacts);
            EventBroadcaster.getInstance().notifyListeners("EVENT_CONTACT_LIST_SYNCED", memberId);
        }
        // Sent for every page of a request marked isAddedForCall, including empty and non-last
        // pages, so listeners can receive it more than once in one sync.
        if (result.getRequest().isAddedForCall()) {
            EventBroadcaster.getInstance().notifyListeners("EVENT_CONTACT_LIST_RECEIVED_MEMBER_IS_ADDED_FOR_CALL",
                    memberId);
        }
        // For requests that name conversation contacts, each standard contact in the page whose
        // row id is among those ids is announced. When the contact already has a conversation,
        // ConversationNotifier is asked to update it if present.
        if (result.getRequest().hasConversationContacts() && result.getRequest().getConversationContactIds() != null) {
            List<Long> conversationContactIds = result.getRequest().getConversationContactIds();
            ArrayList<ContactInfo> contacts = result.getContacts().getItems();
            int size = contacts.size();
            int index = 0;
            while (index < size) {
                ContactInfo contact = contacts.get(index);
                index++;
                if (contact.getType() == ContactInfo.ContactSecurity.Standard.ordinal()
                        && conversationContactIds.contains(contact.getRowId())) {
                    EventBroadcaster.getInstance().notifyListeners(
                            "EVENT_BRAND_NEW_STANDARD_CONTACT_PROFILE_RECEIVED_FOR_CONVERSATION", contact.getRowId());
                    Long conversationId = ConversationService.getInstance().findStandardContactConversationId(result.getRequest().getMemberId(),
                            contact.getRowId());
                    if (conversationId != null) {
                        app.notification2.ConversationNotifier.getInstance().updateIfPresentAsync(conversationId, false, false);
                    }
                }
            }
        }
        // Clearing the contacts comes last because the ContactListUpdate and the conversation loop
        // above both read them.
        result.setContacts(null);
    }

    /**
     * Each updated entry queues a fetch through AvatarSyncService: the contact id goes into the
     * request's timestamp field, the thumbnail name into thumbnail, and the secure flag into
     * muted. Removed entries are not fetched. Instead, a ProfileSummary wrapping the same kind of
     * request is dispatched as EVENT_CONTACT_AVATAR_DELETE_STATUS_UPDATED through ContactNotifier.
     * The two loops are independent, so either list can be empty.
     */
    public final void applyAvatarChanges(AvatarChanges changes, long memberId) {
        boolean empty = changes.updated.isEmpty();
        int removedIndex = 0;
        if (!empty) {
            ArrayList<ContactAvatarData> updated = changes.updated;
            int size = updated.size();
            int index = 0;
            while (index < size) {
                ContactAvatarData avatar = updated.get(index);
                index++;
                TimedRequest request = new TimedRequest(memberId);
                request.timestamp = avatar.id;
                request.thumbnail = avatar.thumbnail;
                request.muted = avatar.secure;
                AvatarSyncService.getInstance().queueGetContactAvatar(request);
            }
        }
        if (!changes.removed.isEmpty()) {
            ArrayList<ContactAvatarData> removed = changes.removed;
            int size = removed.size();
            while (removedIndex < size) {
                ContactAvatarData avatar = removed.get(removedIndex);
                removedIndex++;
                app.contacts2.ProfileSummary response = new app.contacts2.ProfileSummary();
                TimedRequest request = new TimedRequest(memberId);
                request.timestamp = avatar.id;
                request.muted = avatar.secure;
                response.setItem(request);
                ContactNotifier.getInstance().dispatchEvent("EVENT_CONTACT_AVATAR_DELETE_STATUS_UPDATED", null, null,
                        response);
            }
        }
    }

    @Override
    public void onMemberContactAddedFailure(app.model4.ContactDetails result) {
        ListContactsRequest request = new ListContactsRequest();
        request.memberId = result.getMemberId();
        request.lastUpdate = LastUpdateTimeStore.getInstance().getLastUpdateTime(result.getMemberId(), LastUpdateTimeStore.ModuleName.ListContacts);
        request.setIncludeDeletedIfUpdated();
        request.memberIds = result.getIds();
        ContactManager.getInstance().listContacts(request);
        EventBroadcaster.getInstance().notifyListeners("EVENT_ADD_MEMBER_CONTACT_FAILURE",
                result.getErrorMessage());
    }

    /**
     * Saves raw vCard photo bytes to a temporary image file and queues that file as the standard
     * contact's avatar. The bytes are first checked by MediaFileUtils.validateImageContent. The
     * file extension comes from the detected content type, while vcardType is only logged.
     */
    public final void uploadVCardAvatar(long contactId, long memberId, @Nullable String vcardType,
            @NonNull byte[] data) {
        // Starts as (false, null), so an exception during validation ends in the not-allowed
        // branch.
        app.util2.Pair2 check = new app.util2.Pair2<>(Boolean.FALSE, null);
        try (InputStream stream = new ByteArrayInputStream(data)) {
            check = app.image.MediaFileUtils.validateImageContent(stream);
        } catch (Exception exception) {
            ExceptionLogger.logException(exception, new StringBuilder("Error validating file header.e="), TAG, null);
        }
        boolean allowed = (Boolean) check.first;
        String contentType = (String) check.second;
        if (!allowed) {
            ConcatDebugLogger.log("Mime type is not allowed for VCard image. Finishing.Type from stream=", contentType, TAG,
                    null);
            return;
        }
        String tag = TAG;
        logging.AppLog.debug(tag, null,
                "Content check finished.VCardType=" + vcardType + ".ContentType=" + contentType);
        String extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType);
        // Falls back to jpg when MimeTypeMap has no extension for the detected type, as with a
        // null or unknown content type.
        String extension = extensionFromMimeType == null ? "jpg" : extensionFromMimeType;
        // Example name: contact 12 and member 3 give vcard_avatar_tmp_12_3_ followed by the
        // milliseconds, a colon and the nanoseconds. The two clock values keep repeated imports
        // for the same contact from sharing a file name.
        MediaFile file = MediaFile.createImage(new StringBuilder("vcard_avatar_tmp_").append(contactId).append("_")
                .append(memberId).append("_").append(System.currentTimeMillis())
                .append(":").append(System.nanoTime()).toString(), extension);
        // When available is false, the file may not be created, so nothing is queued.
        if (!file.available) {
            logging.AppLog.debug(tag, null, "Error creating temporary avatar file. File operation is not allowed.");
            return;
        }
        file.createFile(false);
        if (!file.exists()) {
            file.delete();
        }
        // A failed write deletes the file and queues nothing. On success, deleteTempFile marks the
        // file as temporary for the upload path.
        if (!file.writeStream(new ByteArrayInputStream(data))) {
            logging.AppLog.debug(tag, null, "Error writing to temporary avatar file.");
            file.delete();
            return;
        }
        UpdateStandardContactAvatarRequest request = new UpdateStandardContactAvatarRequest(memberId);
        request.standardContactId = contactId;
        request.isStandardContactAvatar = true;
        request.avatarFile = file.file;
        request.deleteTempFile = true;
        AvatarSyncService.getInstance().queueUpdateStandardContactAvatar(request);
    }

    @Override
    public void onContactRemovedFailure(String error) {
        logging.AppLog.warn(TAG, LogCategory.Network, "Failure: Contact Removed");
        EventBroadcaster.getInstance().notifyListeners("EVENT_REMOVE_MEMBER_CONTACT_FAILURE", error);
    }

    /**
     * Copies the vCard photo at url through DocumentCache. When the copy arrives through
     * onItemsUpdated, its first file is queued as the contact's avatar. contactId and memberId are
     * captured by the anonymous listener.
     */
    public final void downloadVCardAvatar(long contactId, long memberId, @Nullable String vcardType,
            @NonNull String url) {
        app.callrecord.DocumentCache.getInstance().copyImage(CTAppExtension.getAppContext(), url, null,
                new app.callrecord.ListListener() {
            @Override
            public void onItemsLoaded(@NonNull List<MediaFile> files) {
                String tag = ContactCallbackHandler.getTag();
                MediaFile file = null;
                logging.AppLog.debug(tag, null, "Error getting contact avatar from Web.");
                if (!files.isEmpty()) {
                    file = files.get(0);
                }
                if (file != null && file.exists()) {
                    file.delete();
                }
            }

            @Override
            public void onItemsUpdated(@NonNull List<MediaFile> files) {
                MediaFile file;
                if (files.isEmpty()) {
                    file = null;
                } else {
                    file = files.get(0);
                }
                if (file == null) {
                    return;
                }
                UpdateStandardContactAvatarRequest request = new UpdateStandardContactAvatarRequest(memberId);
                request.standardContactId = contactId;
                request.isStandardContactAvatar = true;
                request.avatarFile = file.getFile();
                // Only a file with the CACHE storage action is marked as temporary; a file stored
                // under any other action is not.
                request.deleteTempFile = file.getActionType() == MediaFile.StorageAction.CACHE;
                AvatarSyncService.getInstance().queueUpdateStandardContactAvatar(request);
            }
        });
    }

    @Override
    public void onContactProfileReceived(app.contacts2.Profile result) {
        String tag = TAG;
        LogCategory category = LogCategory.Network;
        logging.AppLog.debug(tag, category, "Success: Contact Profile Received");
        app.contact3.MemberInfo profile = result.getPaging();
        if (ContactDao.getInstance().updateContactOnProfilePush(result.getProfileId(), result.getPaging())) {
            logging.AppLog.debug(tag, category, "Success: Contact Profile Received and updated");
            EventBroadcaster.getInstance().notifyListeners("EVENT_CONTACT_PROFILE_RECEIVED", new contactdata.MemberInfoEvent(result.getProfileId()));
            return;
        }
        logging.AppLog.warn(tag, category, "Failure: Contact Profile Received but not updated");
    }

    @Override
    public void onStandardContactAddressRemoved(@NonNull app.contacts2.RemovedStandardContactAddressResult result) {
        if (result.success) {
            String tag = TAG;
            LogCategory category = LogCategory.Network;
            logging.AppLog.debug(tag, category, "Success: onRemoveStandardContactAddress");
            ContactDao dao = ContactDao.getInstance();
            contact.params.RemoveStandardContactAddressParam request = result.params;
            if (!dao.deleteContactMetadata(request.getContactAddressId(), request.getStandardContactId(), false)) {
                logging.AppLog.debug(tag, category, "Success: onRemoveStandardContactAddress. But DB is not updated.");
            }
            return;
        }
        ConcatWarningLogger.log(new StringBuilder("Failure: onRemoveStandardContactAddress=").append(result.errorCode).append(".msg="),
                result.message, TAG, LogCategory.Network);
    }

    @Override
    public void onContactProfileReceivedFailure(app.contacts2.Profile result) {
        String tag = TAG;
        LogCategory category = LogCategory.Network;
        logging.AppLog.warn(tag, category, "Failure: Contact Profile Received");
        ConcatDebugLogger.log("Error caught in getting profile: ",
                result != null ? result.getErrorMessage() : "Unknown server error", tag, category);
    }

    @Override
    public void onContactStatusUpdated(app.contacts2.PagingFlags result) {
        logging.AppLog.debug(TAG, LogCategory.Network, "Success: Contact Status Updated Received");
        ContactDao.getInstance().setContactsHidden(new ArrayList<>(java.util.Collections.singletonList(result.getEndOffset())),
                result.getStartOffset(), result.isEnabled());
        EventBroadcaster.getInstance().notifyListeners("EVENT_CONTACT_STATUS_UPDATED", result);
    }

    @Override
    public void onStandardContactProfileUpdateFailed(String error) {
        EventBroadcaster.getInstance().notifyListeners("EVENT_STANDARD_CONTACT_PROFILE_UPDATED_FAILURE", error);
    }

    @Override
    public void onStandardContactInternetRemoved(@NonNull app.contacts2.RemovedStandardContactInternetResult result) {
        if (result.success) {
            String tag = TAG;
            LogCategory category = LogCategory.Network;
            logging.AppLog.debug(tag, category, "Success: onRemoveStandardContactInternet");
            ContactDao dao = ContactDao.getInstance();
            contact.params.RemoveStandardContactInternetParam request = result.params;
            if (!dao.deleteContactMetadata(request.getContactInternetId(), request.getStandardContactId(), false)) {
                logging.AppLog.debug(tag, category, "Success: onRemoveStandardContactInternet. But DB is not updated.");
            }
            return;
        }
        ConcatWarningLogger.log(new StringBuilder("Failure: onRemoveStandardContactInternet=").append(result.errorCode).append(".msg="),
                result.message, TAG, LogCategory.Network);
    }

    @Override
    public void onMembersListReceived(@NonNull app.drafts.MembersResponse result) {
        if (result.success) {
            logging.AppLog.debug(TAG, LogCategory.Network, "Success: Member List");
            EventBroadcaster.getInstance().notifyListeners("EVENT_LIST_MEMBERS", result);
            return;
        }
        ConcatWarningLogger.log(new StringBuilder("Failure: Member List with error: "), result.message, TAG, LogCategory.Network);
        String errorDetails = result.errorDetail;
        EventBroadcaster.getInstance().notifyListeners("EVENT_LIST_MEMBERS_FAILURE", errorDetails);
    }

    @Override
    public void onMemberContactAdded(app.model4.ContactDetails result) {
        logging.AppLog.debug(TAG, LogCategory.Network, "Success: Member Contact Added");
        if (result.isSuccess()) {
            if (!result.request.contacts.isEmpty()) {
                ArrayList contacts = result.request.contacts.stream()
                        .map(item -> new ContactInfo(item, result.request.memberId,
                                result.isHidden()))
                        .collect(Collectors.toCollection(ArrayList::new));
                ContactDao.getInstance().addOrUpdateContactsByType(PrefsStore.isAddNewContact(CTAppExtension.getAppContext()),
                        result.request.memberId, contacts);
            }
            ListContactsRequest request = new ListContactsRequest();
            request.memberId = result.getMemberId();
            request.lastUpdate = LastUpdateTimeStore.getInstance().getLastUpdateTime(result.getMemberId(), LastUpdateTimeStore.ModuleName.ListContacts);
            request.setIncludeDeletedIfUpdated();
            request.memberIds = result.getIds();
            ContactManager.getInstance().listContacts(request);
            EventBroadcaster.getInstance().notifyListeners("EVENT_ADD_MEMBER_CONTACT", result);
        }
    }

    @Override
    public void onContactListReceivedFailure(app.model4.ContactList result) {
        String tag = TAG;
        LogCategory category = LogCategory.Network;
        logging.AppLog.warn(tag, category, "Failure: Contact List Received");
        String error;
        Long memberId;
        if (result != null) {
            error = result.getErrorMessage();
            memberId = result.getRequest().getMemberId();
        } else {
            error = "Unknown server error";
            memberId = null;
        }
        logging.AppLog.warn(tag, category, "Error caught in getting Contact List: " + error);
        EventBroadcaster.getInstance().notifyListeners("EVENT_CONTACT_LIST_SYNC_FAILURE", memberId);
        if (result != null && result.getRequest().isAddedForCall()) {
            EventBroadcaster.getInstance().notifyListeners(
                    "EVENT_CONTACT_LIST_RECEIVED_MEMBER_IS_ADDED_FOR_CALL_FAILURE",
                    result.getRequest().getMemberId());
        }
    }

    /**
     * Presence request failures are ignored: nothing is logged or broadcast.
     */
    public void onMemberPresenceStatusFailure(@NonNull app.model4.PresenceResponse result) {}

    @Override
    public void onStandardContactProfileReceived(@NonNull app.contacts2.ProfileResponse result) {
        if (result.success) {
            logging.AppLog.debug(TAG, null, "Success: Standard Contact Profile Received");
            app.model3.Contact2 record = ContactDao.getInstance().getStandardContact(result.contactId);
            boolean exists;
            if (record != null) {
                exists = true;
            } else {
                exists = false;
            }
            ContactInfo contact = result.toContact();
            if (exists) {
                contact.setNote(record.notes);
            }
            ContactDao.getInstance().updateContact(contact);
            EventBroadcaster.getInstance().notifyListeners("EVENT_STANDARD_CONTACT_PROFILE_RECEIVED", result);
            if (!exists) {
                ContactListUpdate update = new ContactListUpdate(result.memberId,
                        new ContactChange(result.contactId, false, result.isHidden, false));
                EventBroadcaster.getInstance().notifyListeners("EVENT_CONTACT_LIST_UPDATED", update);
            } else {
                AvatarLoader2.getInstance().refreshAvatar(result.contactId);
            }
            // Only linked contacts are synced, and at most one number per call. The mobile number
            // wins when both it and the primary phone match the source number.
            // A contact stored from a conversation participant is hidden and keeps the participant's
            // number, the source number the lookup in device and O365 contacts starts from.
            String sourceNumber = record != null ? record.phoneNumber : null;
            // mobileNumber is set only when the phone type is Mobile. The first branch compares
            // that number, and the second compares getPhoneNumber() whatever its type. Each branch
            // starts at most one asynchronous lookup.
            String mobileNumber = contact.getPhoneType() == app.model3.MetadataType.PhoneType.Mobile.ordinal()
                    ? contact.getPhoneNumber() : null;
            if (result.param.lookupForPhoneNumber && contact.isHidden()) {
                if (mobileNumber != null && android.telephony.PhoneNumberUtils.compare(sourceNumber, mobileNumber)) {
                    app.image.CallHelper.lookupForStandardPhoneNumberAsync(mobileNumber, result.memberId);
                    return;
                }
                if (contact.getPhoneNumber() != null
                        && android.telephony.PhoneNumberUtils.compare(sourceNumber, contact.getPhoneNumber())) {
                    app.image.CallHelper.lookupForStandardPhoneNumberAsync(contact.getPhoneNumber(), result.memberId);
                }
            }
            return;
        }
        logging.AppLog.debug(TAG, null, "Failure: Standard Contact Profile Received failure: " + result.message);
        EventBroadcaster.getInstance().notifyListeners("EVENT_STANDARD_CONTACT_PROFILE_RECEIVED_FAILURE", result);
    }

    @Override
    public void onContactAvatarDeleteStatusUpdated(app.contacts2.ProfileSummary result) {
        logging.AppLog.debug(TAG, LogCategory.Network, "Success: Contact Avatar Delete Status Update Received");
        long contactId = result.getItemId();
        ContactDao.getInstance().deleteContactAvatar(contactId, result.isActive());
        if (result.isActive()) {
            AvatarLoader2.getInstance().invalidateAvatar(result.getItemId(), -1L, false);
            invalidateConversationAvatars(result.getItemId());
            AvatarLoader2.getInstance().updateAvatar(result.getItem().getMemberId(), result.getItemId(), -1L, true);
        } else {
            AvatarLoader2.getInstance().invalidateAvatar(-1L, result.getItemId(), false);
            AvatarLoader2.getInstance().updateAvatar(result.getItem().getMemberId(), -1L, result.getItemId(), false);
        }
        EventBroadcaster.getInstance().notifyListeners("EVENT_CONTACT_AVATAR_UPDATED", new responses.ContactProfileEvent(contactId, result.isActive()));
    }

    @Override
    public void onStandardContactAddressAdded(@NonNull app.contacts2.ContactAddressResponse result) {
        if (result.success) {
            if (result.contactAddress != null) {
                String tag = TAG;
                LogCategory category = LogCategory.Network;
                logging.AppLog.debug(tag, category, "Success: onAddStandardContactAddress");
                if (!ContactDao.getInstance().addOrUpdateAddressesMetadata(result.contactAddress)) {
                    logging.AppLog.debug(tag, category, "Success: onAddStandardContactAddress. But DB is not updated.");
                }
                return;
            }
            logging.AppLog.debug(TAG, LogCategory.Network,
                    "Success: onAddStandardContactAddress. But Address Value is NULL. DB is not updated.");
            return;
        }
        ConcatWarningLogger.log(new StringBuilder("Failure: onAddStandardContactAddress=").append(result.errorCode).append(".msg="),
                result.message, TAG, LogCategory.Network);
    }

    @Override
    public void onContactFavoriteUpdated(@NonNull app.contacts2.ContactFavoriteUpdate result) {
        if (result.success) {
            logging.AppLog.debug(TAG, LogCategory.Network, "Success: onUpdateContactFavoriteStatus");
            for (kotlin.Pair<Long, Boolean> pair : result.params.getMemberStatuses()) {
                ContactDao.getInstance().updateFavoriteStatus(result.params.memberId, pair.getFirst(), pair.getSecond(),
                        true);
            }
            for (kotlin.Pair<Long, Boolean> pair : result.params.getStandardContactStatuses()) {
                ContactDao.getInstance().updateFavoriteStatus(result.params.memberId, pair.getFirst(), pair.getSecond(),
                        false);
            }
        } else {
            ConcatWarningLogger.log(new StringBuilder("Failure: onUpdateContactFavoriteStatus=").append(result.errorCode)
                    .append(".msg="), result.message, TAG, LogCategory.Network);
        }
        EventBroadcaster.getInstance().notifyListeners("EVENT_UPDATE_CONTACT_FAVORITE_STATUS", result);
    }

    @Override
    public void onStandardContactsRemoved(@NonNull app.contacts2.RemovedStandardContactsResult result) {
        if (result.success) {
            logging.AppLog.debug(TAG, null, "Success: Remove Standard Contacts");
            contact.params.RemoveStandardContactsParam request = result.params;
            long memberId = request.memberId;
            for (Long contactId : request.getDeleteStandardContactIds()) {
                // Contacts that still have a conversation are only hidden
                if (ConversationService.getInstance().findStandardContactConversationId(memberId, contactId) != null) {
                    ContactDao.getInstance().setContactHidden(contactId, true);
                    continue;
                }
                ContactDao.getInstance().deleteStandardContact(contactId, memberId);
            }
            for (Long contactId : result.params.getHideStandardContactIds()) {
                ContactDao.getInstance().setContactHidden(contactId, true);
            }
            int size = result.params.getDeleteStandardContactIds().size();
            // A list update is posted only when the batch held exactly one id in total: one delete
            // and no hides, or one hide and no deletes. Larger batches get only the
            // EVENT_REMOVE_STANDARD_CONTACTS broadcast below.
            if (result.params.getHideStandardContactIds().size() + size == 1) {
                ContactListUpdate update = new ContactListUpdate(result);
                EventBroadcaster.getInstance().notifyListeners("EVENT_CONTACT_LIST_UPDATED", update);
            }
        } else {
            logging.AppLog.debug(TAG, null, "Failure: Remove Standard Contacts");
        }
        EventBroadcaster.getInstance().notifyListeners("EVENT_REMOVE_STANDARD_CONTACTS", result);
    }

    @Override
    public void onMemberDetailsReceived(@NonNull app.model4.ProfileResponse details) {
        logging.AppLog.debug(TAG, LogCategory.Network, "Success: Member Details Received");
        EventBroadcaster.getInstance().notifyListeners("EVENT_MEMBER_DETAILS_RECEIVED", details);
    }

    @Override
    public void onStandardContactListReceived(app.contacts2.StandardContacts result) {
        String tag = TAG;
        LogCategory category = LogCategory.Network;
        logging.AppLog.debug(tag, category, "Success: Standard Contact List Received");
        if (!result.getContactsPage().getItems().isEmpty()) {
            int page = result.getContactsPage().getPageIndex();
            boolean last = result.getContactsPage().isLastPage();
            long memberId = result.getContactsId();
            boolean saved = ContactDao.getInstance().addOrUpdateContactsByType(
                    PrefsStore.isAddNewContact(CTAppExtension.getAppContext()),
                    result.getContactsPage().getOwnerId(), result.getContactsPage().getItems());
            EventBroadcaster.getInstance().notifyListeners("EVENT_CONTACT_LIST_UPDATED", new ContactListUpdate(result));
            // The page is cleared after the ContactListUpdate has mapped its items and before the
            // next page is requested.
            result.setContactsPage(null);
            if (!last) {
                // Request the next page
                app.request.ListStandardContactsRequest request = result.getContacts();
                request.setPageIndex(page + 1);
                ContactManager.getInstance().listStandardContacts(request);
                return;
            }
            LastUpdateTimeStore.getInstance().setLastUpdateTimeFromString(result.getContactsId(), LastUpdateTimeStore.ModuleName.ListStandardContacts,
                    result.getTimestamp());
            if (saved) {
                logging.AppLog.debug(tag, category, "Success: Standard Contacts Received");
                PrefsStore.setIsAddNewContact(CTAppExtension.instance, true);
                EventBroadcaster.getInstance().notifyListeners("EVENT_CONTACT_LIST_SYNCED", memberId);
                return;
            }
            logging.AppLog.warn(tag, category, "Failure: Standard Contacts Received");
            EventBroadcaster.getInstance().notifyListeners("EVENT_CONTACT_LIST_SYNC_FAILURE", memberId);
        }
    }

    @Override
    public void onStandardContactBlocked(@NonNull app.contacts2.BlockContactResult result) {
        logging.AppLog.debug(TAG, LogCategory.Network, "Success: Standard Contact Blocked = " + result.success);
        EventBroadcaster.getInstance().notifyListeners("EVENT_BLOCK_STANDARD_CONTACT", result);
    }

    @Override
    public void onContactRemoved(app.request.RemoveContactsRequest removed) {
        ContactDao.getInstance().setDeletedForMembers(removed.getMemberIds(), removed.getMemberId(), true);
        logging.AppLog.debug(TAG, LogCategory.Network, "Success: Contact(s) Removed");
        EventBroadcaster.getInstance().notifyListeners("EVENT_CONTACT_LIST_UPDATED", new ContactListUpdate(removed));
        EventBroadcaster.getInstance().notifyListeners("EVENT_REMOVE_MEMBER_CONTACT", removed);
    }

    @Override
    public void onStandardContactAvatarDeleted(app.model4.ContactAvatar result) {
        logging.AppLog.debug(TAG, LogCategory.Network, "Success: Standard Contact Avatar Deleted");
        long contactId = result.standardContactId;
        ContactDao.getInstance().deleteContactAvatar(contactId, false);
        AvatarLoader2.getInstance().invalidateAvatar(-1L, contactId, false);
        AvatarLoader2.getInstance().updateAvatar(result.memberId, -1L, result.standardContactId, false);
        EventBroadcaster.getInstance().notifyListeners("EVENT_STANDARD_CONTACT_AVATAR_DELETED",
                new notifications.StandardContactAvatarEvent(result.memberId, result.standardContactId));
    }

    @Override
    public void onStandardContactAvatarUpdated(app.model4.AttachmentResponse result) {
        logging.AppLog.debug(TAG, LogCategory.Network, "Success: Standard Contact Avatar Updated");
        long contactId = result.getAttachment().getStandardContactId();
        ContactDao.getInstance().deleteContactAvatar(contactId, false);
        AvatarLoader2.getInstance().invalidateAvatar(-1L, contactId, false);
        AvatarLoader2.getInstance().updateAvatar(result.getAttachment().getMemberId(), -1L, contactId, false);
        if (result.getAttachment().isTempFileFlag()) {
            result.getAttachment().deleteTempFile();
        }
        TimedRequest request = new TimedRequest(result.getAttachment().getMemberId());
        request.timestamp = contactId;
        request.thumbnail = result.getFileName();
        request.muted = false;
        AvatarSyncService.getInstance().queueGetContactAvatar(request);
        EventBroadcaster.getInstance().notifyListeners("EVENT_STANDARD_CONTACT_AVATAR_UPDATED", result);
        EventBroadcaster.getInstance().notifyListeners("EVENT_CONTACT_AVATAR_UPDATED", new responses.ContactProfileEvent(contactId, false));
    }

    @Override
    public void onStandardContactAdded(app.model4.StandardContact result) {
        logging.AppLog.debug(TAG, LogCategory.Network, "Success: Standard Contacts Added");
        ArrayList invalidContacts = result.getInvalidContacts();
        ArrayList duplicates = new ArrayList<>();
        ArrayList<ContactInfo> contacts = result.getStandardContacts();
        int size = contacts.size();
        int index = 0;
        while (index < size) {
            ContactInfo contact = contacts.get(index);
            index++;
            if (result.getRequest() != null) {
                contact.setStandardContactProvider(result.getRequest().getStatusCode());
            }
            String lookupName;
            // The lookup key is the email when present, otherwise the phone number. It is
            // registered with ContactLookup for new contacts and later matched against the
            // request's entries to find a vCard photo.
            if (contact.getEmail() != null && !contact.getEmail().isEmpty()) {
                lookupName = contact.getEmail();
            } else {
                lookupName = contact.getPhoneNumber();
            }
            // The account id is set before the existence check, which is keyed by row id and
            // account id.
            contact.setAccountId(result.getRequest().getMemberId());
            boolean exists = ContactDao.getInstance().isStandardContactExists(contact.getRowId(), contact.getAccountId());
            // Duplicate status comes from contains on the response's duplicate list.
            boolean duplicate = result.getDuplicateContacts().contains(contact);
            if (!exists) {
                // A new contact is inserted only when no standard contact with its row id exists
                // at all, whatever the account; it is then registered for lookup. An existing
                // contact is updated instead and its standard cache entry is invalidated.
                if (result.getRequest() != null && ContactDao.getInstance().getStandardContact(contact.getRowId()) == null) {
                    ContactDao.getInstance().insertContactInTransaction(contact);
                    ContactLookup.getInstance().register(contact.getRowId(), lookupName);
                }
            } else {
                ContactDao.getInstance().updateContact(contact);
                AvatarLoader2.getInstance().invalidateAvatar(-1L, contact.getRowId(), false);
            }
            if (result.isSuccessful()) {
                String firstNameValue = contact.getFirstName();
                // Missing names become empty strings, so first name Ann with no last name gives
                // the subject Ann followed by a trailing space.
                String lastName = "";
                String firstName = firstNameValue != null ? contact.getFirstName() : "";
                if (contact.getLastName() != null) {
                    lastName = contact.getLastName();
                }
                Long conversationId = ConversationService.getInstance().findStandardContactConversationId(result.getRequest().getMemberId(),
                        contact.getRowId());
                if (conversationId != null) {
                    ConversationService.getInstance().updateSubject(conversationId, firstName + " " + lastName);
                }
                String thumbnail = contact.getThumbnail();
                String graphUserId;
                if (thumbnail != null) {
                    graphUserId = app.bridge3.MSGraphContactKt.extractUid(thumbnail);
                } else {
                    graphUserId = null;
                }
                // A thumbnail from which extractUid yields an id is downloaded from the external
                // contacts source. This happens only when a provider exists, is available and is
                // signed in; otherwise this branch uploads nothing. The downloaded file goes to
                // uploadDownloadedAvatar.
                if (graphUserId != null && !graphUserId.isEmpty()) {
                    // Avatar comes from Microsoft Graph
                    app.exchange.ContactsDataSource graphClient = app.exchange.ExchangeDataSourceProvider.INSTANCE.getProvider();
                    if (graphClient != null && graphClient.isAvailable() && graphClient.isSignedIn()) {
                        graphClient.downloadAvatar(graphUserId, graphUserId,
                                file -> uploadDownloadedAvatar(result, contact, file),
                                error -> logAvatarError(error));
                    }
                } else if (!TextUtils.isEmpty(thumbnail)) {
                    // Other thumbnails are read as local URIs. When the file is gone,
                    // DeviceContactsManager copies the device avatar and returns a new path, and
                    // an empty result skips the upload.
                    if (!MediaFile.fromPath(Uri.parse(thumbnail).getPath(), MediaFile.StorageAction.UPDATE_AVATAR).file.exists()) {
                        thumbnail = app.devicecontacts.DeviceContactsManager.INSTANCE.copyContactAvatar(CTAppExtension.getAppContext(), thumbnail,
                                contact.getRowId());
                    }
                    if (!TextUtils.isEmpty(thumbnail)) {
                        File avatarFile = MediaFile.fromPath(Uri.parse(thumbnail).getPath(), MediaFile.StorageAction.UPDATE_AVATAR).file;
                        if (avatarFile.exists()) {
                            long memberId = result.getRequest().getMemberId();
                            UpdateStandardContactAvatarRequest request = new UpdateStandardContactAvatarRequest(memberId);
                            request.standardContactId = contact.getRowId();
                            request.isStandardContactAvatar = true;
                            request.avatarFile = avatarFile;
                            request.deleteTempFile = true;
                            // A flagged request uploads at once through
                            // updateStandardContactAvatar; any other request is queued.
                            if (result.getRequest().isFlagged()) {
                                AvatarSyncService.getInstance().updateStandardContactAvatar(request);
                            } else {
                                AvatarSyncService.getInstance().queueUpdateStandardContactAvatar(request);
                            }
                        } else {
                            logging.AppLog.warn(TAG, LogCategory.Network,
                                    "Standard Contact added from device and has avatar, but can not retrieve this file to upload to server");
                        }
                    } else {
                        logging.AppLog.warn(TAG, LogCategory.Network,
                                "Standard Contact added from device and has avatar, but processing of avatar was failed.");
                    }
                }
                String lookupValue = lookupName;
                // The vCard photo is looked up among the request's entries whose phone number
                // equals the lookup key, either as given or after stripPhoneFormatting, and which
                // carry a source type. findAny takes any match, so with several matches the chosen
                // one is not fixed.
                vcard.ContactEntity.ContactSourceType photo = result.getRequest().getStandardContacts().stream()
                        .filter(entry -> entry.phoneNumber.equals(lookupValue)
                                || entry.phoneNumber.equals(app.image.StringUtils.stripPhoneFormatting(lookupValue)))
                        .filter(entry -> hasAvatarUrl(entry))
                        .map(entry -> entry.getSourceType()).findAny().orElse(null);
                if (photo != null) {
                    // Inline photo data takes precedence over a URL. Data is validated and written
                    // to a temporary file, while a URL is first copied through DocumentCache.
                    if (photo.data != null) {
                        uploadVCardAvatar(contact.getRowId(), result.getRequest().getMemberId(), photo.mimeType,
                                photo.data);
                    } else if (photo.url != null) {
                        downloadVCardAvatar(contact.getRowId(), result.getRequest().getMemberId(), photo.mimeType,
                                photo.url);
                    }
                }
                // Duplicates are collected and announced as already existing, and they skip the
                // add event.
                if (duplicate) {
                    duplicates.add(contact);
                    EventBroadcaster.getInstance().notifyListeners("EVENT_STANDARD_CONTACT_ALREADY_EXIST", contact);
                    continue;
                }
                EventBroadcaster.getInstance().notifyListeners("EVENT_ADD_STANDARD_CONTACT", contact);
            }
        }
        String tag = TAG;
        LogCategory category = LogCategory.Network;
        logging.AppLog.warn(tag, category, "Number of Valid Standard Contact List: " + result.getStandardContacts().size());
        logging.AppLog.warn(tag, category, "Number of Invalid Standard Contact List: " + invalidContacts.size());
        logging.AppLog.warn(tag, category, "Number of duplicate Standard Contacts: " + duplicates.size());
        // When the request carries extra contacts, duplicateContacts is rebuilt from the request's
        // models instead of the duplicates collected above.
        if (result.getRequest() != null && !result.getRequest().getExtraContacts().isEmpty()) {
            result.duplicateContacts = result.getRequest().toContactModels();
        } else {
            result.duplicateContacts = duplicates;
        }
        int attempted = result.getRequest().getStandardContacts().size();
        logging.AppLog.debug(tag, null, "Number of standard contacts attempted by user for import: " + attempted);
        // Example: one attempted contact that is invalid sends EVENT_ADD_STANDARD_CONTACT_FAILURE
        // with the invalid-number string. Three attempted with one invalid send the bulk event.
        // Zero attempted with invalid entries send neither. Without invalid contacts, the bulk
        // event is always sent.
        if (invalidContacts.size() > 0) {
            if (attempted == 1) {
                EventBroadcaster.getInstance()
                        .notifyListeners("EVENT_ADD_STANDARD_CONTACT_FAILURE",
                        CTAppExtension.getAppContext().getResources().getString(R.string.invalidNumber));
            } else if (attempted > 1) {
                EventBroadcaster.getInstance().notifyListeners("EVENT_ADD_BULK_STANDARD_CONTACT", result);
            }
        } else {
            EventBroadcaster.getInstance().notifyListeners("EVENT_ADD_BULK_STANDARD_CONTACT", result);
        }
        EventBroadcaster.getInstance().notifyListeners("EVENT_CONTACT_LIST_UPDATED", new ContactListUpdate(result));
    }

    /**
     * Result of the avatar comparison. applyAvatarChanges fetches the updated entries and reports
     * the removed ones as deleted. Both lists start empty and are filled in place.
     */
    public static final class AvatarChanges {
        @NonNull
        public ArrayList<ContactAvatarData> updated = new ArrayList<>();
        @NonNull
        public ArrayList<ContactAvatarData> removed = new ArrayList<>();
    }

    /**
     * Payload of EVENT_CONTACT_LIST_UPDATED: the owning member id plus one ContactChange per
     * affected contact. Each source constructor delegates to the member-id constructor, which
     * installs an empty list, and then replaces that list. A null source list also leaves an empty
     * list, so changes is not null after any of these constructors.
     */
    public static final class ContactListUpdate {
        @NonNull
        public long memberId;
        @NonNull
        public List<ContactChange> changes;

        /**
         * Deleted and hidden ids are merged, and each becomes a standard change with removed set
         * and deleted clear.
         */
        public ContactListUpdate(@NonNull app.contacts2.RemovedStandardContactsResult result) {
            this(result.params.memberId);
            ArrayList<Long> ids = new ArrayList<>(result.params.getDeleteStandardContactIds());
            ids.addAll(result.params.getHideStandardContactIds());
            changes = ids.stream().map(id -> standardRemoved(id)).collect(Collectors.toList());
        }

        /**
         * Starts with no changes; callers either add to the list or replace it.
         */
        public ContactListUpdate(long memberId) {
            this.memberId = memberId;
            changes = new ArrayList<>();
        }

        /**
         * Single-change form used by the per-contact callbacks.
         */
        public ContactListUpdate(long memberId, @NonNull ContactChange change) {
            this.memberId = memberId;
            (changes = new ArrayList<>()).add(change);
        }

        /**
         * Each page item becomes a ContactChange. onContactListReceived builds this before it
         * clears the page, so the items are still present.
         */
        public ContactListUpdate(@NonNull app.model4.ContactList result) {
            this(result.getRequest().getMemberId());
            if (result.getContacts() != null) {
                changes = result.getContacts().getItems().stream().map(contact -> new ContactChange(contact))
                        .collect(Collectors.toList());
                return;
            }
            changes = new ArrayList<>();
        }

        /**
         * Maps the current standard page; onStandardContactListReceived builds it before clearing
         * the page.
         */
        public ContactListUpdate(@NonNull app.contacts2.StandardContacts result) {
            this(result.getContactsId());
            if (result.getContactsPage() != null) {
                changes = result.getContactsPage().getItems().stream().map(contact -> new ContactChange(contact))
                        .collect(Collectors.toList());
                return;
            }
            changes = new ArrayList<>();
        }

        /**
         * Every id in a member removal becomes a secure change with removed set.
         */
        public ContactListUpdate(@NonNull app.request.RemoveContactsRequest removed) {
            this(removed.getMemberId());
            if (removed.getMemberIds() != null) {
                changes = removed.getMemberIds().stream().map(id -> secureMemberOf(id)).collect(Collectors.toList());
                return;
            }
            changes = new ArrayList<>();
        }

        /**
         * Covers all returned contacts, duplicates included.
         */
        public ContactListUpdate(@NonNull app.model4.StandardContact result) {
            this(result.getRequest().getMemberId());
            if (result.getStandardContacts() != null) {
                changes = result.getStandardContacts().stream().map(contact -> new ContactChange(contact))
                        .collect(Collectors.toList());
                return;
            }
            changes = new ArrayList<>();
        }

        /**
         * Unboxes the Boolean for the filter in hasDeletedOrRemoved.
         */
        public static boolean isTrue(Boolean value) {
            return value;
        }

        /**
         * Secure change with removed set and deleted clear.
         */
        public static ContactChange secureMemberOf(Long id) {
            return new ContactChange(id.longValue(), true, false, true);
        }

        /**
         * Standard change with removed set and deleted clear.
         */
        public static ContactChange standardRemoved(Long id) {
            return new ContactChange(id.longValue(), false, false, true);
        }

        /**
         * Both fields must match because ids come from two spaces: secure contacts use member ids
         * and standard contacts use row ids, so member 7 and standard contact 7 are different
         * entries.
         */
        public static boolean matches(long id, boolean secure, ContactChange change) {
            return change.id == id && change.secure == secure;
        }

        public static Boolean isDeletedOrRemoved(ContactChange change) {
            return change.deleted || change.removed;
        }

        /**
         * True when any change has deleted or removed set; an empty list yields false.
         */
        public boolean hasDeletedOrRemoved() {
            return changes.stream().map(change -> isDeletedOrRemoved(change)).filter(value -> isTrue(value))
                    .findFirst().orElse(Boolean.FALSE);
        }

        @Nullable
        public ContactChange find(long id, boolean secure) {
            // Returns the first change for the id in the given space, or null when there is none.
            return changes.stream().filter(change -> matches(id, secure, change)).findFirst().orElse(null);
        }

        @NonNull
        public List<ContactChange> getChanges() {
            return changes;
        }

        public long getMemberId() {
            return memberId;
        }

        /** True when any changed contact is one of this member's favorites. */
        public boolean hasFavoriteMember() {
            // anyMatch stops at the first change ContactStore reports as a favorite, so it asks at
            // most once per change.
            return changes.stream().anyMatch(change -> app.contacts8.ContactStore.getInstance().isFavorite(memberId, change.id, change.secure));
        }
    }

    /**
     * Avatar key and thumbnail name for one contact. Identity is the pair (secure, id): equals and
     * hashCode ignore the thumbnail, which lets collectAvatarChange find the stored entry for an
     * incoming one with indexOf. Changing secure or id through the setters changes that identity.
     */
    public static final class ContactAvatarData {
        public boolean secure;
        public long id;
        @Nullable
        public String thumbnail;

        public ContactAvatarData(boolean secure, long id, @Nullable String thumbnail) {
            this.secure = secure;
            this.id = id;
            this.thumbnail = thumbnail;
        }

        /**
         * Static accessors usable as method references; they read the fields directly.
         */
        public static long idOf(ContactAvatarData avatar) {
            return avatar.id;
        }

        public static boolean secureOf(ContactAvatarData avatar) {
            return avatar.secure;
        }

        public static String thumbnailOf(ContactAvatarData avatar) {
            return avatar.thumbnail;
        }

        public long getId() {
            return id;
        }

        @Nullable
        public String getThumbnail() {
            return thumbnail;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other != null) {
                Class otherClass = other.getClass();
                // The exact class check, together with the class being final, means only
                // ContactAvatarData instances compare equal.
                if (ContactAvatarData.class == otherClass) {
                    ContactAvatarData avatar = (ContactAvatarData) other;
                    if (secure == avatar.secure && id == avatar.id) {
                        return true;
                    }
                }
            }
            return false;
        }

        public boolean isSecure() {
            return secure;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setSecure(boolean secure) {
            this.secure = secure;
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, so equal keys share a hash.
            return Objects.hash(secure, id);
        }

        public void setThumbnail(@Nullable String thumbnail) {
            this.thumbnail = thumbnail;
        }

        @Override
        public String toString() {
            return new StringBuilder("ContactAvatarData{isSecure=").append(secure).append(", thumbnail='")
                    .append(thumbnail).append("', id=").append(id).append('}').toString();
        }
    }

    /**
     * One contact's change in a ContactListUpdate. id is a member id when secure is set and a row
     * id otherwise. deleted and removed are independent flags that hasDeletedOrRemoved tests
     * together.
     */
    public static final class ContactChange {
        public long id;
        public boolean secure;
        public boolean deleted;
        public boolean removed;

        /**
         * Leaves id at zero and all flags false.
         */
        public ContactChange() {}

        public ContactChange(long id, boolean secure, boolean deleted, boolean removed) {
            this.id = id;
            this.secure = secure;
            this.deleted = deleted;
            this.removed = removed;
        }

        /**
         * Built from a contact: a type equal to the Secure ordinal picks the member id, any other
         * type the row id. deleted mirrors isDeleted and removed mirrors isHidden. Example: a
         * hidden standard contact with row id 9 that is not deleted yields (9, false, false,
         * true).
         */
        public ContactChange(@NonNull ContactInfo contact) {
            boolean isSecure;
            if (ContactInfo.ContactSecurity.Secure.ordinal() == contact.getType()) {
                isSecure = true;
            } else {
                isSecure = false;
            }
            secure = isSecure;
            id = isSecure ? contact.getMemberId() : contact.getRowId();
            deleted = contact.isDeleted();
            removed = contact.isHidden();
        }

        public static boolean removedOf(ContactChange change) {
            return change.removed;
        }

        public static boolean deletedOf(ContactChange change) {
            return change.deleted;
        }

        public long getId() {
            return id;
        }

        public boolean isRemoved() {
            return removed;
        }

        public boolean isDeleted() {
            return deleted;
        }

        public boolean isSecure() {
            return secure;
        }
    }
}

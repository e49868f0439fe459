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

import app.data.ContactLookup;
import app.data.ContactsDao;
import app.data.ConversationMembersDao;
import app.data.ConversationsDao;
import app.data.PresenceDao;
import app.data.SyncTimestamps;
import app.data.SyncTracker;
import app.data.SyncType;

import app.server.ConcatDebugLogger;

import app.server.ConcatWarningLogger;

import files.AppFile;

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

import requests.StandardContactListRequest;

import results.StandardContactProfileResult;

import sync.ContactsSyncService;

public class ContactCallbackHandler implements callbacks.ContactCallbacks {
    public static final String TAG;

    static {
        TAG = "y";
    }

    public static void logAvatarError(MSGraphException exception) {
        logging.AppLog.debug(TAG, null, "Error getting avatar from MS:" + exception.getLocalizedMessage());
    }

    public static boolean hasPhoto(requests.AddStandardContactsRequest.Entry entry) {
        return entry.getPhoto() != null;
    }

    /**
     * Presence for the user's own id goes to PresenceDao and raises its own event. Every other
     * member's presence is written to the contact row as the status ordinal together with its
     * timestamp.
     */
    public static void updatePresence(results.PresenceResult result, results.PresenceStatus status) {
        // The own presence is stored separately from the contacts' presence
        if (result.getOwnId() == status.getMemberId()) {
            PresenceDao.getInstance().setPresence(status.getMemberId(), status.getStatus());
            requests.PresenceEvent event = new requests.PresenceEvent();
            event.memberId = status.getMemberId();
            event.status = status.getStatus();
            events.EventDispatcher.getInstance().dispatch("EVENT_PRESENCE_STATUS_CHANGED", event);
            return;
        }
        ContactsDao.getInstance().updatePresence(status.getMemberId(), status.getStatus().ordinal(),
                status.getTimestamp());
    }

    /**
     * The downloaded file is uploaded only if it exists, and it is deleted after upload.
     */
    public static void uploadDownloadedAvatar(results.StandardContactsAddResult result, model.Contact contact,
            AppFile file) {
        if (file != null && file.exists()) {
            requests.AvatarUploadRequest request = new requests.AvatarUploadRequest(result.getMemberId());
            request.contactId = contact.getId();
            request.standard = true;
            request.file = file.toFile();
            request.deleteAfterUpload = true;
            sync.AvatarTransfers.getInstance().upload(request);
        }
    }

    public static void refreshConversationAvatar(Long conversationId) {
        cache.AvatarCache.getInstance().refreshConversation(conversationId);
    }

    /**
     * Secure contacts are keyed by their secure id and all others by their plain id. ContactChange
     * uses the same rule, so both can be matched on (secure, id).
     */
    public static ContactAvatarData toAvatarData(model.Contact contact) {
        boolean secure;
        if (contact.getType() == model.Contact.Type.Secure.ordinal()) {
            secure = true;
        } else {
            secure = false;
        }
        long id = secure ? contact.getSecureId() : contact.getId();
        return new ContactAvatarData(secure, id, contact.getThumbnail());
    }

    /**
     * Sorts one server avatar into updated, removed or nothing by comparing it with the stored
     * entry that has the same secure flag and id. A non-empty thumbnail that is new or differs
     * from the stored one goes to updated. A null or empty thumbnail goes to removed, with a null
     * thumbnail, only when a non-empty one is stored. With no stored entry and no thumbnail,
     * nothing is added. Equal thumbnails add nothing. For example, stored "a.png" and server
     * "b.png" is an update, while stored "a.png" and server "" is a removal.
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
                changes.removed.add(new ContactAvatarData(avatar.secure, avatar.id, null));
            }
        }
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public void onContactAvatarReceived(responses.AvatarResult result) {
        logging.AppLog.debug(TAG, LogCategory.Network, "Success: Contact Avatar Received");
        boolean secure = result.isSecure();
        Bitmap bitmap = result.getBitmap();
        // The bitmap is detached from the result before use, so the result no longer refers to it
        // once it is recycled below.
        result.setBitmap(null);
        Bitmap resized = utils.BitmapUtils.resize(utils.BitmapUtils.prepare(bitmap), result.getAvatarSize());
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            // If compression fails, the error is only logged and "bytes" holds whatever the stream
            // received, possibly nothing.
            resized.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (Exception exception) {
            logging.AppLog.error(TAG, LogCategory.Network, "onContactAvatarReceived: ", exception);
        }
        byte[] bytes = stream.toByteArray();
        try {
            stream.close();
        } catch (IOException exception) {
            String tag = TAG;
            LogCategory category = LogCategory.Network;
            reports.ErrorReport.log(exception,
                    new StringBuilder("onContactAvatarReceived stream.close() exception: "), tag, category);
        }
        bitmap.recycle();
        if (resized != null) {
            resized.recycle();
        }
        // The avatar is stored only when the DAO accepts this version for the contact. Otherwise
        // only a warning is logged and no event is sent.
        if (ContactsDao.getInstance().shouldUpdateAvatar(result.getContactId(), secure, result.getVersion())) {
            ContactsDao.getInstance().saveAvatar(result.getContactId(), secure, bytes);
            if (secure) {
                // The cache calls take a secure id and a standard id, and -1L fills the slot that
                // does not apply. Only secure avatars also refresh the avatars of the
                // conversations the contact belongs to.
                cache.AvatarCache.getInstance().invalidate(result.getContactId(), -1L, false);
                invalidateConversationAvatars(result.getContactId());
                cache.AvatarCache.getInstance().notifyUpdated(result.getMemberId(), result.getContactId(), -1L, true);
            } else {
                cache.AvatarCache.getInstance().invalidate(-1L, result.getContactId(), false);
                cache.AvatarCache.getInstance().notifyUpdated(result.getMemberId(), -1L, result.getContactId(), false);
            }
            events.EventDispatcher.getInstance().dispatch("EVENT_CONTACT_AVATAR_UPDATED", result);
        } else {
            logging.AppLog.warn(TAG, LogCategory.Network,
                    "onContactAvatarReceived: Unable to Update Contact Avatar in database");
        }
    }

    @Override
    public void onStandardContactPhoneAddFailure(String error) {
        ConcatDebugLogger.log("Failure: StandardContactPhoneAdded: ", error, TAG, LogCategory.Network);
    }

    @Override
    public void onAddStandardContactFailure(String error) {
        events.EventDispatcher.getInstance().dispatch("EVENT_ADD_STANDARD_CONTACT_FAILURE", error);
    }

    @Override
    public void onStandardContactUnblocked(@NonNull responses.UnblockStandardContactResult result) {
        logging.AppLog.debug(TAG, LogCategory.Network, "Success: Standard Contact UnBlocked = " + result.success);
        events.EventDispatcher.getInstance().dispatch("EVENT_UNBLOCK_STANDARD_CONTACT", result);
    }

    @Override
    public void onRemoveStandardContactFailure(String error) {
        events.EventDispatcher.getInstance().dispatch("EVENT_REMOVE_STANDARD_CONTACT_FAILURE", error);
    }

    @Override
    public void onAddStandardContactInternet(@NonNull responses.AddInternetResult result) {
        if (result.success) {
            if (result.value != null) {
                String tag = TAG;
                LogCategory category = LogCategory.Network;
                logging.AppLog.debug(tag, category, "Success: onAddStandardContactInternet");
                if (!ContactsDao.getInstance().addInternet(result.value)) {
                    logging.AppLog.debug(tag, category, "Success: onAddStandardContactInternet. But DB is not updated.");
                }
                return;
            }
            logging.AppLog.debug(TAG, LogCategory.Network,
                    "Success: onAddStandardContactInternet. But Internet Value is NULL. DB is not updated.");
            return;
        }
        String tag = TAG;
        LogCategory category = LogCategory.Network;
        ConcatWarningLogger.log(new StringBuilder("Failure: onAddStandardContactInternet=").append(result.code).append(".msg="),
                result.message, tag, category);
    }

    @Override
    public void onStandardContactAvatarDeleteFailure(String error) {
        logging.AppLog.warn(TAG, LogCategory.Network, "Failure: Standard Contact Avatar wasn't Deleted");
        events.EventDispatcher.getInstance().dispatch("EVENT_STANDARD_CONTACT_AVATAR_DELETED_FAILURE", error);
    }

    @Override
    public void onStandardContactListFailure(responses.StandardContactListResult result) {
        String tag = TAG;
        LogCategory category = LogCategory.Network;
        logging.AppLog.warn(tag, category, "Failure: Standard Contact List Received");
        String error;
        Long memberId;
        // A null result still sends the failure event, with a null member id.
        if (result != null) {
            error = result.getErrorMessage();
            memberId = result.getMemberId();
        } else {
            error = "Unknown server error";
            memberId = null;
        }
        logging.AppLog.warn(tag, category, "Error caught in getting Standard Contact List: " + error);
        events.EventDispatcher.getInstance().dispatch("EVENT_CONTACT_LIST_SYNC_FAILURE", memberId);
    }

    @Override
    public void onMemberPresenceStatusReceived(@NonNull results.PresenceResult result) {
        result.getStatuses().forEach(status -> updatePresence(result, status));
        // The in-memory cache is stamped with the local receive time, after every status has been
        // written to storage.
        presence.PresenceCache.getInstance().update(result.getStatuses(), System.currentTimeMillis());
        events.EventDispatcher.getInstance().dispatch("EVENT_MEMBER_PRESENCE_STATUS_RECEIVED", result);
    }

    @Override
    public void onStandardContactPhoneAdded(responses.PhoneAddResult result) {
        boolean updated = ContactsDao.getInstance().addPhone(result.getPhone().toRecord());
        logging.AppLog.debug(TAG, LogCategory.Network, "Success: StandardContactPhoneAdded, Updated in DB=" + updated);
        events.EventDispatcher.getInstance().dispatch("EVENT_STANDARD_CONTACT_METADATA_PHONE_ADDED",
                result.getPhone().getContactId());
    }

    @Override
    public void onStandardContactAvatarUpdateFailure(String error) {
        logging.AppLog.warn(TAG, LogCategory.Network, "Failure: Standard Contact Avatar wasn't Updated");
        events.EventDispatcher.getInstance().dispatch("EVENT_STANDARD_CONTACT_AVATAR_UPDATED_FAILURE", error);
    }

    @Override
    public void onContactAvatarFailure(responses.AvatarResult result) {
        String tag = TAG;
        LogCategory category = LogCategory.Network;
        logging.AppLog.warn(tag, category, "Failure: Contact Avatar Received Failure");
        ConcatDebugLogger.log("Error caught in getting Contact Avatar: ",
                result != null ? result.getErrorMessage() : "Unknown server error", tag, category);
    }

    @Override
    public void onStandardContactProfileUpdated(StandardContactProfileResult result) {
        String tag = TAG;
        LogCategory category = LogCategory.Network;
        logging.AppLog.debug(tag, category, "Success: Standard Contact Profile Updated");
        if (result.isSuccessful()) {
            ContactsDao.getInstance().updateStandardContact(result.getContact());
            events.EventDispatcher.getInstance().dispatch("EVENT_STANDARD_CONTACT_PROFILE_UPDATED", result);
            // The upload runs only when details are present, report an avatar and carry a
            // non-empty avatar URI. The file is deleted after upload.
            if (result.getDetails() != null && result.getDetails().hasAvatar()
                    && !TextUtils.isEmpty(result.getDetails().getAvatarUri())) {
                File avatarFile;
                try {
                    avatarFile = new storage.StoragePath(Uri.parse(result.getDetails().getAvatarUri()).getPath()).file;
                } catch (Exception exception) {
                    String errorTag = TAG;
                    LogCategory errorCategory = LogCategory.Network;
                    errors.ExceptionLog.log(exception,
                            new StringBuilder("Standard Contact added with avatar path, but file is not found: "),
                            errorTag, errorCategory);
                    avatarFile = null;
                }
                if (avatarFile != null && avatarFile.exists()) {
                    requests.AvatarUploadRequest request =
                            new requests.AvatarUploadRequest(result.getDetails().getMemberId());
                    request.contactId = result.getDetails().getContactId();
                    request.standard = true;
                    request.file = avatarFile;
                    request.deleteAfterUpload = true;
                    sync.AvatarTransfers.getInstance().upload(request);
                } else {
                    logging.AppLog.warn(TAG, LogCategory.Network,
                            "Standard Contact added from device and has avatar, but can not retrieve this file to upload to server");
                }
            } else {
                logging.AppLog.warn(tag, category,
                        "Standard Contact added from device and has avatar, but processing of avatar was failed.");
            }
            // The list update always reports the contact as standard and not removed. "deleted"
            // comes from the details.
            if (result.getDetails() != null) {
                ContactListUpdate update = new ContactListUpdate(result.getDetails().getMemberId(),
                        new ContactChange(result.getDetails().getContactId(), false, result.getDetails().isDeleted(),
                                false));
                events.EventDispatcher.getInstance().dispatch("EVENT_CONTACT_LIST_UPDATED", update);
            }
        }
    }

    @Override
    public void onStandardContactRemoved(Long[] ids) {
        logging.AppLog.debug(TAG, null, "Success: Standard Contact Removed");
        // The ids array is expected as {contactId, memberId} and must hold at least two entries. A
        // null memberId throws on unboxing.
        long contactId = ids[0];
        Long memberIdValue = ids[1];
        long memberId = memberIdValue;
        // Contacts that still have a conversation are only hidden
        if (ConversationsDao.getInstance().findConversation(memberIdValue, contactId) != null) {
            ContactsDao.getInstance().setHidden(contactId, true);
        } else {
            ContactsDao.getInstance().deleteStandardContact(contactId, memberId);
        }
        events.EventDispatcher.getInstance().dispatch("EVENT_REMOVE_STANDARD_CONTACT", ids);
        ContactListUpdate update = new ContactListUpdate(memberId, new ContactChange(contactId, false, true, false));
        events.EventDispatcher.getInstance().dispatch("EVENT_CONTACT_LIST_UPDATED", update);
    }

    public final void invalidateConversationAvatars(long contactId) {
        ConversationMembersDao.getInstance().getConversationIds(contactId)
                .forEach(conversationId -> refreshConversationAvatar(conversationId));
    }

    @Deprecated
    public final AvatarChanges collectAvatarChangesLegacy(app.model4.ContactList contactList, long memberId) {
        AvatarChanges changes = new AvatarChanges();
        if (contactList.getContacts() != null && !contactList.getContacts().isEmpty()) {
            ArrayList<model.Contact> contacts = contactList.getContacts();
            int size = contacts.size();
            int index = 0;
            while (index < size) {
                model.Contact contact = contacts.get(index);
                index++;
                boolean secure;
                if (contact.getType() == model.Contact.Type.Secure.ordinal()) {
                    secure = true;
                } else {
                    secure = false;
                }
                String storedThumbnail;
                if (secure) {
                    storedThumbnail = ContactsDao.getInstance().getSecureThumbnail(memberId, contact.getSecureId());
                } else {
                    storedThumbnail = ContactsDao.getInstance().getStandardThumbnail(memberId, contact.getId());
                }
                if (contact.getThumbnail() != null && !contact.getThumbnail().isEmpty()) {
                    if (!contact.getThumbnail().equals(storedThumbnail)) {
                        changes.updated.add(new ContactAvatarData(secure,
                                secure ? contact.getSecureId() : contact.getId(), contact.getThumbnail()));
                    }
                    continue;
                }
                if (storedThumbnail != null && !storedThumbnail.isEmpty()) {
                    changes.removed.add(new ContactAvatarData(secure,
                            secure ? contact.getSecureId() : contact.getId(), null));
                }
            }
        }
        return changes;
    }

    @Override
    public void onMemberDetailsFailure(@NonNull results.MemberDetailsResult details) {
        logging.AppLog.warn(TAG, LogCategory.Network, "Failure: Member Details Received");
        events.EventDispatcher.getInstance().dispatch("EVENT_MEMBER_DETAILS_RECEIVED_FAILURE", details);
    }

    /**
     * This makes one DAO call for all avatars of the list instead of one thumbnail query per
     * contact. A null or empty contact list returns empty changes.
     */
    public final AvatarChanges collectAvatarChanges(app.model4.ContactList contactList, long memberId) {
        AvatarChanges changes = new AvatarChanges();
        if (contactList.getContacts() != null && !contactList.getContacts().isEmpty()) {
            List avatars = contactList.getContacts().stream().map(contact -> toAvatarData(contact))
                    .collect(Collectors.toList());
            List stored = ContactsDao.getInstance().getAvatarData(memberId, avatars);
            avatars.forEach((Consumer<ContactAvatarData>) avatar -> collectAvatarChange(stored, changes, avatar));
        }
        return changes;
    }

    @Override
    public void onContactListReceived(results.ContactListResult result) {
        String tag = TAG;
        LogCategory category = LogCategory.Network;
        logging.AppLog.debug(tag, category, "Success: Contact List Received");
        long memberId = result.getMemberId();
        if (!result.getContactList().getContacts().isEmpty()) {
            int page = result.getContactList().getPage();
            boolean last = result.getContactList().isLast();
            // Changes are collected before saveContacts runs, so thumbnails are compared against
            // what was stored before this page is written.
            AvatarChanges changes = collectAvatarChanges(result.getContactList(), memberId);
            boolean saved = ContactsDao.getInstance().saveContacts(
                    prefs.Preferences.getUserId(CTAppExtension.getAppContext()),
                    result.getContactList().getMemberId(), result.getContactList().getContacts());
            applyAvatarChanges(changes, memberId);
            events.EventDispatcher.getInstance().dispatch("EVENT_CONTACT_LIST_UPDATED", new ContactListUpdate(result));
            // Paging reuses the same request object and only bumps its page. The sync timestamp
            // and the synced flag are written only after the last page. "saved" therefore reflects
            // only the last page's save.
            if (!last) {
                // Request the next page
                requests.ContactListRequest request = result.getRequest();
                request.setPage(page + 1);
                network.NetworkManager.getInstance().getContactsApi().listContacts(CTAppExtension.instance, request);
            } else {
                SyncTimestamps.getInstance().save(result.getMemberId(), SyncTimestamps.Kind.ListContacts,
                        result.getTimestamp());
                if (saved) {
                    logging.AppLog.debug(tag, category, "Success: Contact Received");
                    prefs.Preferences.setContactsSynced(CTAppExtension.instance, true);
                    events.EventDispatcher.getInstance().dispatch("EVENT_CONTACT_LIST_SYNCED", memberId);
                    SyncTracker.INSTANCE.markSynced(memberId, SyncType.Contacts);
                } else {
                    logging.AppLog.warn(tag, category, "Failure: Contacts Received");
                    events.EventDispatcher.getInstance().dispatch("EVENT_CONTACT_LIST_SYNC_FAILURE", memberId);
                }
            }
        } else {
            // An empty page ends the sync at once. It is marked synced, but no ListContacts
            // timestamp is saved.
            SyncTracker.INSTANCE.markSynced(result.getMemberId(), SyncType.Contacts);
            events.EventDispatcher.getInstance().dispatch("EVENT_CONTACT_LIST_SYNCED", memberId);
        }
        if (result.getRequest().isAddedForCall()) {
            events.EventDispatcher.getInstance().dispatch("EVENT_CONTACT_LIST_RECEIVED_MEMBER_IS_ADDED_FOR_CALL",
                    memberId);
        }
        if (result.getRequest().hasConversationContacts() && result.getRequest().getConversationContactIds() != null) {
            List<Long> conversationContactIds = result.getRequest().getConversationContactIds();
            ArrayList<model.Contact> contacts = result.getContactList().getContacts();
            int size = contacts.size();
            int index = 0;
            while (index < size) {
                model.Contact contact = contacts.get(index);
                index++;
                if (contact.getType() == model.Contact.Type.Standard.ordinal()
                        && conversationContactIds.contains(contact.getId())) {
                    events.EventDispatcher.getInstance().dispatch(
                            "EVENT_BRAND_NEW_STANDARD_CONTACT_PROFILE_RECEIVED_FOR_CONVERSATION", contact.getId());
                    Long conversationId = ConversationsDao.getInstance().findStandardConversation(result.getMemberId(),
                            contact.getId());
                    if (conversationId != null) {
                        conversations.ConversationManager.getInstance().refresh(conversationId, false, false);
                    }
                }
            }
        }
        // The contact list is dropped only at the end, because the conversation-contact loop above
        // still reads it. The ContactListUpdate built earlier already holds its own changes list.
        result.setContactList(null);
    }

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
                // Each updated avatar is queued for download with its new thumbnail. Removals are
                // handled after all downloads are queued.
                requests.AvatarRequest request = new requests.AvatarRequest(memberId);
                request.contactId = avatar.id;
                request.thumbnail = avatar.thumbnail;
                request.secure = avatar.secure;
                sync.AvatarTransfers.getInstance().download(request);
            }
        }
        if (!changes.removed.isEmpty()) {
            ArrayList<ContactAvatarData> removed = changes.removed;
            int size = removed.size();
            while (removedIndex < size) {
                ContactAvatarData avatar = removed.get(removedIndex);
                removedIndex++;
                // A removal makes no server call. Instead, a response with only its request filled
                // (member, contact id, secure) is broadcast on the delete-status event, just as a
                // server delete status would be.
                results.AvatarResponse response = new responses.AvatarResult();
                requests.AvatarRequest request = new requests.AvatarRequest(memberId);
                request.contactId = avatar.id;
                request.secure = avatar.secure;
                response.request = request;
                broadcast.Broadcaster.getInstance().send("EVENT_CONTACT_AVATAR_DELETE_STATUS_UPDATED", null, null,
                        response);
            }
        }
    }

    @Override
    public void onAddMemberContactFailure(results.AddMemberContactResult result) {
        // Even when adding fails, contacts changed since the last ListContacts sync are requested
        // again, carrying the ids that were being added.
        requests.ContactListRequest request = new requests.ContactListRequest();
        request.memberId = result.getMemberId();
        request.lastSync = SyncTimestamps.getInstance().get(result.getMemberId(), SyncTimestamps.Kind.ListContacts);
        request.applyDefaults();
        request.addedContactIds = result.getContactIds();
        ContactsSyncService.getInstance().requestContactList(request);
        events.EventDispatcher.getInstance().dispatch("EVENT_ADD_MEMBER_CONTACT_FAILURE",
                result.getStatus().getError());
    }

    public final void uploadVCardAvatar(long contactId, long memberId, @Nullable String vcardType,
            @NonNull byte[] data) {
        // The default pair (false, null) means any exception while reading the header rejects the
        // data.
        util.ValuePair check = new util.ValuePair<>(Boolean.FALSE, null);
        try (InputStream stream = new ByteArrayInputStream(data)) {
            check = utils.MimeUtils.checkImageType(stream);
        } catch (Exception exception) {
            String tag = TAG;
            traces.ErrorTrace.log(exception, new StringBuilder("Error validating file header.e="), tag, null);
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
        // When the MIME type has no known extension, "jpg" is used.
        String extension = extensionFromMimeType == null ? "jpg" : extensionFromMimeType;
        // Contact id, member id, wall-clock millis and nanoTime go into the name so that temporary
        // files for concurrent imports do not collide. An example name is
        // "vcard_avatar_tmp_12_34_<millis>:<nanos>".
        AppFile file = AppFile.createTemp(new StringBuilder("vcard_avatar_tmp_").append(contactId).append("_")
                .append(memberId).append("_").append(System.currentTimeMillis())
                .append(":").append(System.nanoTime()).toString(), extension);
        if (!file.writable) {
            logging.AppLog.debug(tag, null, "Error creating temporary avatar file. File operation is not allowed.");
            return;
        }
        file.createFile();
        if (!file.exists()) {
            file.delete();
        }
        // A failed write deletes the temporary file so it does not remain behind.
        if (!file.write(new ByteArrayInputStream(data))) {
            logging.AppLog.debug(tag, null, "Error writing to temporary avatar file.");
            file.delete();
            return;
        }
        requests.AvatarUploadRequest request = new requests.AvatarUploadRequest(memberId);
        request.contactId = contactId;
        request.standard = true;
        request.file = file.file;
        request.deleteAfterUpload = true;
        sync.AvatarTransfers.getInstance().upload(request);
    }

    @Override
    public void onRemoveMemberContactFailure(String error) {
        logging.AppLog.warn(TAG, LogCategory.Network, "Failure: Contact Removed");
        events.EventDispatcher.getInstance().dispatch("EVENT_REMOVE_MEMBER_CONTACT_FAILURE", error);
    }

    public final void downloadVCardAvatar(long contactId, long memberId, @Nullable String vcardType,
            @NonNull String url) {
        download.Downloader.getInstance().fetch(CTAppExtension.getAppContext(), url, null,
                new download.DownloadListener() {
            @Override
            public void onFailure(@NonNull List<AppFile> files) {
                String tag = ContactCallbackHandler.getTag();
                // Only the first file is considered. It is deleted if present so a failed download
                // leaves nothing behind.
                AppFile file = null;
                logging.AppLog.debug(tag, null, "Error getting contact avatar from Web.");
                if (!files.isEmpty()) {
                    file = files.get(0);
                }
                if (file != null && file.exists()) {
                    file.delete();
                }
            }

            @Override
            public void onSuccess(@NonNull List<AppFile> files) {
                AppFile file;
                if (files.isEmpty()) {
                    file = null;
                } else {
                    file = files.get(0);
                }
                if (file == null) {
                    return;
                }
                requests.AvatarUploadRequest request = new requests.AvatarUploadRequest(memberId);
                request.contactId = contactId;
                request.standard = true;
                request.file = file.toFile();
                // Only temporary files are deleted after upload. Any other file returned by the
                // downloader is left in place.
                request.deleteAfterUpload = file.isTemporary();
                sync.AvatarTransfers.getInstance().upload(request);
            }
        });
    }

    @Override
    public void onContactProfileReceived(responses.ContactProfileResult result) {
        String tag = TAG;
        LogCategory category = LogCategory.Network;
        logging.AppLog.debug(tag, category, "Success: Contact Profile Received");
        model.ContactProfile profile = result.getProfile();
        if (ContactsDao.getInstance().updateProfile(result.getContactId(), result.getProfile())) {
            logging.AppLog.debug(tag, category, "Success: Contact Profile Received and updated");
            events.EventDispatcher.getInstance().dispatch("EVENT_CONTACT_PROFILE_RECEIVED", profile);
            return;
        }
        logging.AppLog.warn(tag, category, "Failure: Contact Profile Received but not updated");
    }

    @Override
    public void onRemoveStandardContactAddress(@NonNull responses.RemoveAddressResult result) {
        if (result.success) {
            String tag = TAG;
            LogCategory category = LogCategory.Network;
            logging.AppLog.debug(tag, category, "Success: onRemoveStandardContactAddress");
            ContactsDao dao = ContactsDao.getInstance();
            payloads.RemoveAddressRequest request = result.request;
            if (!dao.removeValue(request.contactId, request.valueId, false)) {
                logging.AppLog.debug(tag, category, "Success: onRemoveStandardContactAddress. But DB is not updated.");
            }
            return;
        }
        String tag = TAG;
        LogCategory category = LogCategory.Network;
        ConcatWarningLogger.log(new StringBuilder("Failure: onRemoveStandardContactAddress=").append(result.code).append(".msg="),
                result.message, tag, category);
    }

    @Override
    public void onContactProfileFailure(responses.ContactProfileResult result) {
        String tag = TAG;
        LogCategory category = LogCategory.Network;
        logging.AppLog.warn(tag, category, "Failure: Contact Profile Received");
        ConcatDebugLogger.log("Error caught in getting profile: ",
                result != null ? result.getErrorMessage() : "Unknown server error", tag, category);
    }

    @Override
    public void onContactStatusUpdated(responses.ContactStatusResult result) {
        logging.AppLog.debug(TAG, LogCategory.Network, "Success: Contact Status Updated Received");
        ContactsDao.getInstance().updateStatus(result.getContactId(), result.getStatus());
        events.EventDispatcher.getInstance().dispatch("EVENT_CONTACT_STATUS_UPDATED", result);
    }

    @Override
    public void onStandardContactProfileUpdateFailure(String error) {
        events.EventDispatcher.getInstance().dispatch("EVENT_STANDARD_CONTACT_PROFILE_UPDATED_FAILURE", error);
    }

    @Override
    public void onRemoveStandardContactInternet(@NonNull responses.RemoveInternetResult result) {
        if (result.success) {
            String tag = TAG;
            LogCategory category = LogCategory.Network;
            logging.AppLog.debug(tag, category, "Success: onRemoveStandardContactInternet");
            ContactsDao dao = ContactsDao.getInstance();
            payloads.RemoveInternetRequest request = result.request;
            if (!dao.removeValue(request.contactId, request.valueId, false)) {
                logging.AppLog.debug(tag, category, "Success: onRemoveStandardContactInternet. But DB is not updated.");
            }
            return;
        }
        String tag = TAG;
        LogCategory category = LogCategory.Network;
        ConcatWarningLogger.log(new StringBuilder("Failure: onRemoveStandardContactInternet=").append(result.code).append(".msg="),
                result.message, tag, category);
    }

    @Override
    public void onMemberList(@NonNull members.MemberListResult result) {
        if (result.success) {
            logging.AppLog.debug(TAG, LogCategory.Network, "Success: Member List");
            events.EventDispatcher.getInstance().dispatch("EVENT_LIST_MEMBERS", result);
            return;
        }
        String tag = TAG;
        LogCategory category = LogCategory.Network;
        logtools.BuilderLog.log(new StringBuilder("Failure: Member List with error: "), result.message, tag, category);
        String errorDetails = result.errorDetails;
        events.EventDispatcher.getInstance().dispatch("EVENT_LIST_MEMBERS_FAILURE", errorDetails);
    }

    @Override
    public void onMemberContactAdded(results.AddMemberContactResult result) {
        logging.AppLog.debug(TAG, LogCategory.Network, "Success: Member Contact Added");
        if (result.getStatus().isSuccessful()) {
            if (!result.getPayload().getContacts().isEmpty()) {
                ArrayList contacts = result.getPayload().getContacts().stream()
                        .map(item -> new model.Contact(item, result.getPayload().getMemberId(),
                                result.getPayload().getOwnerId()))
                        .collect(Collectors.toCollection(ArrayList::new));
                // Contacts in the payload are saved right away, and then a list sync since the
                // last ListContacts timestamp is requested to fill in the rest.
                ContactsDao.getInstance().saveContacts(prefs.Preferences.getUserId(CTAppExtension.getAppContext()),
                        result.getPayload().getMemberId(), contacts);
            }
            requests.ContactListRequest request = new requests.ContactListRequest();
            request.memberId = result.getMemberId();
            request.lastSync = SyncTimestamps.getInstance().get(result.getMemberId(), SyncTimestamps.Kind.ListContacts);
            request.applyDefaults();
            request.addedContactIds = result.getContactIds();
            ContactsSyncService.getInstance().requestContactList(request);
            events.EventDispatcher.getInstance().dispatch("EVENT_ADD_MEMBER_CONTACT", result);
        }
    }

    @Override
    public void onContactListFailure(results.ContactListResult result) {
        String tag = TAG;
        LogCategory category = LogCategory.Network;
        logging.AppLog.warn(tag, category, "Failure: Contact List Received");
        String error;
        Long memberId;
        if (result != null) {
            error = result.getErrorMessage();
            memberId = result.getMemberId();
        } else {
            error = "Unknown server error";
            memberId = null;
        }
        logging.AppLog.warn(tag, category, "Error caught in getting Contact List: " + error);
        events.EventDispatcher.getInstance().dispatch("EVENT_CONTACT_LIST_SYNC_FAILURE", memberId);
        // The added-for-call failure uses the request's member id, not the result's.
        if (result != null && result.getRequest().isAddedForCall()) {
            events.EventDispatcher.getInstance().dispatch(
                    "EVENT_CONTACT_LIST_RECEIVED_MEMBER_IS_ADDED_FOR_CALL_FAILURE",
                    result.getRequest().getMemberId());
        }
    }

    @Override
    public void onMemberPresenceStatusFailure(@NonNull results.PresenceResult result) {}

    @Override
    public void onStandardContactProfileReceived(@NonNull responses.StandardContactProfileResponse result) {
        if (result.success) {
            logging.AppLog.debug(TAG, null, "Success: Standard Contact Profile Received");
            common.StandardContactRecord record = ContactsDao.getInstance().findStandardContact(result.contactId);
            boolean exists;
            if (record != null) {
                exists = true;
            } else {
                exists = false;
            }
            model.Contact contact = result.toContact();
            if (exists) {
                // The profile from the server replaces the stored contact, so local details are
                // carried over from the existing record to keep them.
                contact.localDetails = record.localDetails;
            }
            ContactsDao.getInstance().updateStandardContact(contact);
            events.EventDispatcher.getInstance().dispatch("EVENT_STANDARD_CONTACT_PROFILE_RECEIVED", result);
            // A contact not yet stored is announced as a list change. A known one only gets its
            // cached avatar refreshed.
            if (!exists) {
                ContactListUpdate update = new ContactListUpdate(result.memberId,
                        new ContactChange(result.contactId, false, result.deleted, false));
                events.EventDispatcher.getInstance().dispatch("EVENT_CONTACT_LIST_UPDATED", update);
            } else {
                cache.AvatarCache.getInstance().refreshStandardContact(result.contactId);
            }
            // Only linked contacts are synced, and at most one number per call. The mobile number
            // wins when both it and the primary phone match the source number.
            if (result.getRequest().syncNumbers && contact.linked) {
                if (text.TextCompare.matches(contact.sourceNumber, contact.mobileNumber)) {
                    utils.PhoneUtils.syncNumber(contact.mobileNumber, result.memberId);
                    return;
                }
                if (text.TextCompare.matches(contact.sourceNumber, contact.getPrimaryPhone())) {
                    utils.PhoneUtils.syncNumber(contact.getPrimaryPhone(), result.memberId);
                }
            }
            return;
        }
        logging.AppLog.debug(TAG, null, "Failure: Standard Contact Profile Received failure: " + result.message);
        events.EventDispatcher.getInstance().dispatch("EVENT_STANDARD_CONTACT_PROFILE_RECEIVED_FAILURE", result);
    }

    @Override
    public void onContactAvatarDeleteStatusUpdated(responses.AvatarResult result) {
        logging.AppLog.debug(TAG, LogCategory.Network, "Success: Contact Avatar Delete Status Update Received");
        long contactId = result.getContactId();
        ContactsDao.getInstance().resetAvatar(contactId, result.isSecure());
        if (result.isSecure()) {
            cache.AvatarCache.getInstance().invalidate(result.getContactId(), -1L, false);
            invalidateConversationAvatars(result.getContactId());
            cache.AvatarCache.getInstance().notifyUpdated(result.getMemberId(), result.getContactId(), -1L, true);
        } else {
            cache.AvatarCache.getInstance().invalidate(-1L, result.getContactId(), false);
            cache.AvatarCache.getInstance().notifyUpdated(result.getMemberId(), -1L, result.getContactId(), false);
        }
        events.EventDispatcher.getInstance().dispatch("EVENT_CONTACT_AVATAR_UPDATED", result);
    }

    @Override
    public void onAddStandardContactAddress(@NonNull responses.AddAddressResult result) {
        if (result.success) {
            if (result.value != null) {
                String tag = TAG;
                LogCategory category = LogCategory.Network;
                logging.AppLog.debug(tag, category, "Success: onAddStandardContactAddress");
                if (!ContactsDao.getInstance().addAddress(result.value)) {
                    logging.AppLog.debug(tag, category, "Success: onAddStandardContactAddress. But DB is not updated.");
                }
                return;
            }
            logging.AppLog.debug(TAG, LogCategory.Network,
                    "Success: onAddStandardContactAddress. But Address Value is NULL. DB is not updated.");
            return;
        }
        String tag = TAG;
        LogCategory category = LogCategory.Network;
        ConcatWarningLogger.log(new StringBuilder("Failure: onAddStandardContactAddress=").append(result.code).append(".msg="),
                result.message, tag, category);
    }

    @Override
    public void onUpdateContactFavoriteStatus(@NonNull responses.FavoriteStatusResult result) {
        if (result.success) {
            logging.AppLog.debug(TAG, LogCategory.Network, "Success: onUpdateContactFavoriteStatus");
            // In each pair, first is the contact id and second is the flag passed as setFavorite's
            // last argument. Favorites are applied before unfavorites.
            for (collections.Couple pair : result.request.favorites) {
                ContactsDao.getInstance().setFavorite(result.request.memberId, (Long) pair.first, true,
                        (Boolean) pair.second);
            }
            for (collections.Couple pair : result.request.unfavorites) {
                ContactsDao.getInstance().setFavorite(result.request.memberId, (Long) pair.first, false,
                        (Boolean) pair.second);
            }
        } else {
            String tag = TAG;
            LogCategory category = LogCategory.Network;
            ConcatWarningLogger.log(new StringBuilder("Failure: onUpdateContactFavoriteStatus=").append(result.code)
                    .append(".msg="), result.message, tag, category);
        }
        // This event is sent for both success and failure, so listeners must check result.success.
        events.EventDispatcher.getInstance().dispatch("EVENT_UPDATE_CONTACT_FAVORITE_STATUS", result);
    }

    @Override
    public void onRemoveStandardContacts(@NonNull responses.RemoveStandardContactsResult result) {
        if (result.success) {
            logging.AppLog.debug(TAG, null, "Success: Remove Standard Contacts");
            payloads.RemoveStandardContactsRequest request = result.request;
            long memberId = request.memberId;
            for (Long contactId : request.contactIds) {
                // Contacts that still have a conversation are only hidden
                if (ConversationsDao.getInstance().findConversation(null, contactId) != null) {
                    ContactsDao.getInstance().setHidden(contactId, true);
                    continue;
                }
                ContactsDao.getInstance().deleteStandardContact(contactId, memberId);
            }
            // Ids in hiddenIds are always only hidden, never deleted.
            for (Long contactId : result.request.hiddenIds) {
                ContactsDao.getInstance().setHidden(contactId, true);
            }
            int size = result.request.contactIds.size();
            // A list update event is sent only when exactly one contact was removed or hidden in
            // total. Larger batches rely on EVENT_REMOVE_STANDARD_CONTACTS below, which is sent on
            // success and on failure.
            if (result.request.hiddenIds.size() + size == 1) {
                ContactListUpdate update = new ContactListUpdate(result);
                events.EventDispatcher.getInstance().dispatch("EVENT_CONTACT_LIST_UPDATED", update);
            }
        } else {
            logging.AppLog.debug(TAG, null, "Failure: Remove Standard Contacts");
        }
        events.EventDispatcher.getInstance().dispatch("EVENT_REMOVE_STANDARD_CONTACTS", result);
    }

    @Override
    public void onMemberDetailsReceived(@NonNull results.MemberDetailsResult details) {
        logging.AppLog.debug(TAG, LogCategory.Network, "Success: Member Details Received");
        events.EventDispatcher.getInstance().dispatch("EVENT_MEMBER_DETAILS_RECEIVED", details);
    }

    @Override
    public void onStandardContactListReceived(responses.StandardContactListResult result) {
        String tag = TAG;
        LogCategory category = LogCategory.Network;
        logging.AppLog.debug(tag, category, "Success: Standard Contact List Received");
        // An empty standard list produces no event at all. Unlike onContactListReceived, it
        // neither marks the sync done nor reports a failure.
        if (!result.getContactList().getContacts().isEmpty()) {
            int page = result.getContactList().getPage();
            boolean last = result.getContactList().isLast();
            long memberId = result.getMemberId();
            boolean saved = ContactsDao.getInstance().saveContacts(
                    prefs.Preferences.getUserId(CTAppExtension.getAppContext()),
                    result.getContactList().getMemberId(), result.getContactList().getContacts());
            events.EventDispatcher.getInstance().dispatch("EVENT_CONTACT_LIST_UPDATED", new ContactListUpdate(result));
            // The list is released only after ContactListUpdate has mapped the contacts into its
            // own changes list. Moving this line above the dispatch would produce an update with
            // no changes.
            result.setContactList(null);
            if (!last) {
                // Request the next page
                StandardContactListRequest request = result.getRequest();
                request.setPage(page + 1);
                network.NetworkManager.getInstance().getContactsApi().listStandardContacts(CTAppExtension.instance,
                        request);
                return;
            }
            SyncTimestamps.getInstance().save(result.getMemberId(), SyncTimestamps.Kind.ListStandardContacts,
                    result.getTimestamp());
            if (saved) {
                logging.AppLog.debug(tag, category, "Success: Standard Contacts Received");
                prefs.Preferences.setContactsSynced(CTAppExtension.instance, true);
                events.EventDispatcher.getInstance().dispatch("EVENT_CONTACT_LIST_SYNCED", memberId);
                return;
            }
            logging.AppLog.warn(tag, category, "Failure: Standard Contacts Received");
            events.EventDispatcher.getInstance().dispatch("EVENT_CONTACT_LIST_SYNC_FAILURE", memberId);
        }
    }

    @Override
    public void onStandardContactBlocked(@NonNull responses.BlockStandardContactResult result) {
        logging.AppLog.debug(TAG, LogCategory.Network, "Success: Standard Contact Blocked = " + result.success);
        events.EventDispatcher.getInstance().dispatch("EVENT_BLOCK_STANDARD_CONTACT", result);
    }

    @Override
    public void onMemberContactsRemoved(requests.RemovedContacts removed) {
        ContactsDao.getInstance().removeContacts(removed.getContactIds(), removed.getMemberId(), true);
        logging.AppLog.debug(TAG, LogCategory.Network, "Success: Contact(s) Removed");
        events.EventDispatcher.getInstance().dispatch("EVENT_CONTACT_LIST_UPDATED", new ContactListUpdate(removed));
        events.EventDispatcher.getInstance().dispatch("EVENT_REMOVE_MEMBER_CONTACT", removed);
    }

    @Override
    public void onStandardContactAvatarDeleted(results.StandardAvatarDeletedResult result) {
        logging.AppLog.debug(TAG, LogCategory.Network, "Success: Standard Contact Avatar Deleted");
        long contactId = result.getContactId();
        ContactsDao.getInstance().resetAvatar(contactId, false);
        cache.AvatarCache.getInstance().invalidate(-1L, contactId, false);
        cache.AvatarCache.getInstance().notifyUpdated(result.getMemberId(), -1L, result.getContactId(), false);
        events.EventDispatcher.getInstance().dispatch("EVENT_STANDARD_CONTACT_AVATAR_DELETED", result);
    }

    @Override
    public void onStandardContactAvatarUpdated(results.StandardAvatarUpdatedResult result) {
        logging.AppLog.debug(TAG, LogCategory.Network, "Success: Standard Contact Avatar Updated");
        long contactId = result.getRequest().getContactId();
        // The stored avatar is reset first. Then the new thumbnail is downloaded, which refills it
        // for this standard contact.
        ContactsDao.getInstance().resetAvatar(contactId, false);
        cache.AvatarCache.getInstance().invalidate(-1L, contactId, false);
        cache.AvatarCache.getInstance().notifyUpdated(result.getRequest().getMemberId(), -1L, contactId, false);
        if (result.getRequest().hasTempFile()) {
            result.getRequest().deleteTempFile();
        }
        requests.AvatarRequest request = new requests.AvatarRequest(result.getRequest().getMemberId());
        request.contactId = contactId;
        request.thumbnail = result.getThumbnail();
        request.secure = false;
        sync.AvatarTransfers.getInstance().download(request);
        events.EventDispatcher.getInstance().dispatch("EVENT_STANDARD_CONTACT_AVATAR_UPDATED", result);
        events.EventDispatcher.getInstance().dispatch("EVENT_CONTACT_AVATAR_UPDATED", result);
    }

    @Override
    public void onStandardContactsAdded(results.StandardContactsAddResult result) {
        logging.AppLog.debug(TAG, LogCategory.Network, "Success: Standard Contacts Added");
        ArrayList invalidContacts = result.getInvalidContacts();
        ArrayList duplicates = new ArrayList<>();
        ArrayList<model.Contact> contacts = result.getContacts();
        int size = contacts.size();
        int index = 0;
        while (index < size) {
            model.Contact contact = contacts.get(index);
            index++;
            if (result.getRequest() != null) {
                contact.setSource(result.getRequest().getSource());
            }
            String lookupName;
            // The lookup key is the primary email when the contact has any email, otherwise the
            // primary phone. The same key is used to find the vCard photo below.
            if (contact.getEmails() != null && !contact.getEmails().isEmpty()) {
                lookupName = contact.getPrimaryEmail();
            } else {
                lookupName = contact.getPrimaryPhone();
            }
            contact.setMemberId(result.getMemberId());
            // Both checks run before anything is inserted or updated, so they reflect the state
            // before this result is applied.
            boolean exists = ContactsDao.getInstance().hasStandardContact(contact.getId(), contact.getVersion());
            boolean duplicate = ContactsDao.getInstance().isDuplicate(contact.getId());
            if (!exists) {
                // Inserting requires a request and no stored record with this id under any
                // version. If a record exists with a different version, this branch neither
                // inserts nor updates.
                if (result.getRequest() != null && ContactsDao.getInstance().findStandardContact(contact.getId()) == null) {
                    ContactsDao.getInstance().insertStandardContact(contact);
                    ContactLookup.getInstance().register(contact.getId(), lookupName);
                }
            } else {
                ContactsDao.getInstance().updateStandardContact(contact);
                cache.AvatarCache.getInstance().invalidate(-1L, contact.getId(), false);
            }
            // Everything below runs only for a successful result, and it reads getRequest()
            // without a null check.
            if (result.isSuccessful()) {
                String firstNameValue = contact.getFirstName();
                String lastName = "";
                String firstName = firstNameValue != null ? contact.getFirstName() : "";
                if (contact.getLastName() != null) {
                    lastName = contact.getLastName();
                }
                Long conversationId = ConversationsDao.getInstance().findConversation(result.getRequest().getMemberId(),
                        contact.getId());
                if (conversationId != null) {
                    // The title is "first last" with missing parts as empty strings. For example,
                    // first "Ann" with no last name gives "Ann ".
                    ConversationsDao.getInstance().setTitle(conversationId, firstName + " " + lastName);
                }
                String thumbnail = contact.getThumbnail();
                String graphUserId;
                if (thumbnail != null) {
                    graphUserId = valritor.GraphUris.extractUserId(thumbnail);
                } else {
                    graphUserId = null;
                }
                // A thumbnail that names a Graph user is downloaded through the Graph client and
                // then uploaded. This happens only when the client exists, is enabled and is
                // signed in. Otherwise the avatar is silently skipped.
                if (graphUserId != null && !graphUserId.isEmpty()) {
                    // Avatar comes from Microsoft Graph
                    graph.GraphClient graphClient = graph.GraphProvider.INSTANCE.getClient();
                    if (graphClient != null && graphClient.isEnabled() && graphClient.isSignedIn()) {
                        graphClient.downloadAvatar(graphUserId, graphUserId,
                                file -> uploadDownloadedAvatar(result, contact, file),
                                error -> logAvatarError(error));
                    }
                } else if (!TextUtils.isEmpty(thumbnail)) {
                    // A thumbnail path with no file behind it is restored first. An empty result
                    // from the restore is handled by the check below.
                    if (!new storage.StoragePath(Uri.parse(thumbnail).getPath()).file.exists()) {
                        thumbnail = avatars.AvatarFiles.INSTANCE.restore(CTAppExtension.getAppContext(), thumbnail,
                                contact.getId());
                    }
                    if (!TextUtils.isEmpty(thumbnail)) {
                        File avatarFile = new storage.StoragePath(Uri.parse(thumbnail).getPath()).file;
                        if (avatarFile.exists()) {
                            long memberId = result.getRequest().getMemberId();
                            requests.AvatarUploadRequest request = new requests.AvatarUploadRequest(memberId);
                            request.contactId = contact.getId();
                            request.standard = true;
                            request.file = avatarFile;
                            request.deleteAfterUpload = true;
                            // Deferred requests upload straight through the contacts API instead
                            // of the AvatarTransfers queue.
                            if (result.getRequest().isDeferred()) {
                                network.NetworkManager.getInstance().getContactsApi()
                                        .uploadAvatar(CTAppExtension.getAppContext(), request);
                            } else {
                                sync.AvatarTransfers.getInstance().upload(request);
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
                // The photo is taken from any request entry whose number equals the lookup key,
                // either as is or after phone normalization. Inline data is preferred over a URL.
                vcard.VCard.Photo photo = (vcard.VCard.Photo) result.getRequest().getEntries().stream()
                        .filter(entry -> entry.getNumber().equals(lookupValue)
                                || entry.getNumber().equals(utils.PhoneUtils.normalize(lookupValue)))
                        .filter(entry -> hasPhoto(entry))
                        .map(entry -> entry.getPhoto()).findAny().orElse(null);
                if (photo != null) {
                    if (photo.getData() != null) {
                        uploadVCardAvatar(contact.getId(), result.getRequest().getMemberId(), photo.getType(),
                                photo.getData());
                    } else if (photo.getUrl() != null) {
                        downloadVCardAvatar(contact.getId(), result.getRequest().getMemberId(), photo.getType(),
                                photo.getUrl());
                    }
                }
                // Contacts found to be duplicates before this result was applied get the
                // already-exists event instead of the add event.
                if (duplicate) {
                    events.EventDispatcher.getInstance().dispatch("EVENT_STANDARD_CONTACT_ALREADY_EXIST", contact);
                    continue;
                }
                events.EventDispatcher.getInstance().dispatch("EVENT_ADD_STANDARD_CONTACT", contact);
            }
        }
        String tag = TAG;
        LogCategory category = LogCategory.Network;
        logging.AppLog.warn(tag, category, "Number of Valid Standard Contact List: " + result.getContacts().size());
        logging.AppLog.warn(tag, category, "Number of Invalid Standard Contact List: " + invalidContacts.size());
        logging.AppLog.warn(tag, category, "Number of duplicate Standard Contacts: " + duplicates.size());
        // When the request recorded existing numbers, its own duplicate list is reported instead
        // of the local one.
        if (result.getRequest() != null && !result.getRequest().getExistingNumbers().isEmpty()) {
            result.setDuplicates(result.getRequest().getDuplicates());
        } else {
            result.setDuplicates(duplicates);
        }
        int attempted = result.getRequest().getEntries().size();
        logging.AppLog.debug(tag, null, "Number of standard contacts attempted by user for import: " + attempted);
        // With invalid contacts, a single attempted entry is reported as an invalid-number failure
        // and several as a bulk result. Zero attempted entries send neither event.
        if (invalidContacts.size() > 0) {
            if (attempted == 1) {
                events.EventDispatcher.getInstance()
                        .dispatch("EVENT_ADD_STANDARD_CONTACT_FAILURE",
                        CTAppExtension.getAppContext().getResources().getString(R.string.invalidNumber));
            } else if (attempted > 1) {
                events.EventDispatcher.getInstance().dispatch("EVENT_ADD_BULK_STANDARD_CONTACT", result);
            }
        } else {
            events.EventDispatcher.getInstance().dispatch("EVENT_ADD_BULK_STANDARD_CONTACT", result);
        }
        events.EventDispatcher.getInstance().dispatch("EVENT_CONTACT_LIST_UPDATED", new ContactListUpdate(result));
    }

    /**
     * Avatars to download again and avatars to clear. A removed entry always has a null thumbnail.
     */
    public static final class AvatarChanges {
        @NonNull
        public ArrayList<ContactAvatarData> updated = new ArrayList<>();
        @NonNull
        public ArrayList<ContactAvatarData> removed = new ArrayList<>();
    }

    /**
     * Event payload listing per-contact changes for one member.
     */
    public static final class ContactListUpdate {
        @NonNull
        public long memberId;
        @NonNull
        public List<ContactChange> changes;

        public ContactListUpdate(@NonNull responses.RemoveStandardContactsResult result) {
            this(result.request.memberId);
            // Every removed or hidden id is reported as a standard removal.
            ArrayList<Long> ids = new ArrayList<>(result.request.contactIds);
            ids.addAll(result.request.hiddenIds);
            changes = ids.stream().map(id -> standardRemoved(id)).collect(Collectors.toList());
        }

        /**
         * Starts with an empty changes list. The other constructors replace it, and a null source
         * list also leaves an empty list.
         */
        public ContactListUpdate(long memberId) {
            this.memberId = memberId;
            changes = new ArrayList<>();
        }

        public ContactListUpdate(long memberId, @NonNull ContactChange change) {
            this.memberId = memberId;
            (changes = new ArrayList<>()).add(change);
        }

        public ContactListUpdate(@NonNull results.ContactListResult result) {
            this(result.getMemberId());
            if (result.getContactList() != null) {
                changes = result.getContactList().getContacts().stream().map(contact -> new ContactChange(contact))
                        .collect(Collectors.toList());
                return;
            }
            changes = new ArrayList<>();
        }

        public ContactListUpdate(@NonNull responses.StandardContactListResult result) {
            this(result.getMemberId());
            if (result.getContactList() != null) {
                changes = result.getContactList().getContacts().stream().map(contact -> new ContactChange(contact))
                        .collect(Collectors.toList());
                return;
            }
            changes = new ArrayList<>();
        }

        public ContactListUpdate(@NonNull requests.RemovedContacts removed) {
            this(removed.getMemberId());
            if (removed.getContactIds() != null) {
                changes = removed.getContactIds().stream().map(id -> secureRemoved(id)).collect(Collectors.toList());
                return;
            }
            changes = new ArrayList<>();
        }

        public ContactListUpdate(@NonNull results.StandardContactsAddResult result) {
            this(result.getMemberId());
            if (result.getContacts() != null) {
                changes = result.getContacts().stream().map(contact -> new ContactChange(contact))
                        .collect(Collectors.toList());
                return;
            }
            changes = new ArrayList<>();
        }

        public static boolean isTrue(Boolean value) {
            return value;
        }

        /**
         * A removal sets removed only, with deleted left false. Secure removals come from member
         * contact removal.
         */
        public static ContactChange secureRemoved(Long id) {
            return new ContactChange(id.longValue(), true, false, true);
        }

        public static ContactChange standardRemoved(Long id) {
            return new ContactChange(id.longValue(), false, false, true);
        }

        public static boolean matches(long id, boolean secure, ContactChange change) {
            return change.id == id && change.secure == secure;
        }

        public static Boolean isDeletedOrRemoved(ContactChange change) {
            return change.deleted || change.removed;
        }

        /**
         * True when any change is deleted or removed. An empty list gives false.
         */
        public boolean hasDeletedOrRemoved() {
            return changes.stream().map(change -> isDeletedOrRemoved(change)).filter(value -> isTrue(value))
                    .findFirst().orElse(Boolean.FALSE);
        }

        /**
         * Changes are matched on id and secure flag together, and the first match is returned.
         * Null means no change for that contact.
         */
        @Nullable
        public ContactChange find(long id, boolean secure) {
            return changes.stream().filter(change -> matches(id, secure, change)).findFirst().orElse(null);
        }

        @NonNull
        public List<ContactChange> getChanges() {
            return changes;
        }

        public long getMemberId() {
            return memberId;
        }
    }

    /**
     * One contact avatar keyed by (secure, id). Thumbnail is the value compared when looking for
     * changes.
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

        /**
         * Equality uses only secure and id and ignores thumbnail. That lets stored.indexOf in
         * collectAvatarChange find the stored entry for the same contact even after its thumbnail
         * has changed. A secure id and a standard id may share a number, so secure has to be part
         * of the key.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other != null) {
                Class otherClass = other.getClass();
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

        /**
         * This must hash the same two fields that equals compares. If thumbnail were added here,
         * the list lookups in collectAvatarChange would miss changed entries.
         */
        @Override
        public int hashCode() {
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
     * One contact's change flags. "Deleted" and "removed" are separate flags, and either one
     * counts as gone in hasDeletedOrRemoved.
     */
    public static final class ContactChange {
        public long id;
        public boolean secure;
        public boolean deleted;
        public boolean removed;

        public ContactChange() {}

        public ContactChange(long id, boolean secure, boolean deleted, boolean removed) {
            this.id = id;
            this.secure = secure;
            this.deleted = deleted;
            this.removed = removed;
        }

        /**
         * The id follows the same rule as toAvatarData: the secure id for secure contacts and the
         * plain id otherwise.
         */
        public ContactChange(@NonNull model.Contact contact) {
            boolean isSecure;
            if (model.Contact.Type.Secure.ordinal() == contact.getType()) {
                isSecure = true;
            } else {
                isSecure = false;
            }
            secure = isSecure;
            id = isSecure ? contact.getSecureId() : contact.getId();
            deleted = contact.isDeleted();
            removed = contact.isRemoved();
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

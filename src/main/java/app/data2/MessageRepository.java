package app.data2;

import android.content.ContentValues;

import api.AttachedFile;

import app.build.PrefsStore;

import app.contacts8.FileCacheStore;

import app.db.schema.DatabaseTable;

import app.filesync.FileRecipient;
import app.filesync.FileRecipientsPayload;

import app.model2.Conversation;

import app.model3.ChatItemType;

import app.notification.model.MessageDetails;

import com.dravenex.sl2_valritor.CTAppExtension;

import androidx.annotation.NonNull;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Wraps FileCacheStore for file attachments. Most methods return an empty list, 0, false or null
 * when the user is not logged in, checked on every call. getCountAll, getLatestMessage,
 * insertItem, insertMessages, countItems and countItemsFor skip that check.
 */
public class MessageRepository {
    // Public constructor.
    public MessageRepository() {
    }

    /**
     * This is used to return the files corresponding to a thread.
     *
     * @param threadId - the thread whose files are to be obtained.
     * @return all the files, or an empty list if the user is not logged in.
     */
    @NonNull
    public List<AttachedFile> getMessagesByThread(final long threadId) {
    	// The login check runs on every call, so a logout applies to the very next call. A new
    	// mutable list is returned each time.
    	if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
    		return new ArrayList<>();
		}
        // Rows keep the order the store returns them in and are mapped one to one.
        return FileCacheStore.getInstance().getFilesByConversation(threadId).stream()
        		.map(new ContentValuesToEntityMapper(0))
				.collect(Collectors.toList());
    }

    /**
     * This returns the occupied cache size for the given kind of entry.
     *
     * @return the occupied cache size, or 0 if the user is not logged in.
     */
    public long getLatestId(final boolean isFile) {
    	if(!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return 0;
		}
        // Despite the method name, this returns the store's occupied cache size for the given
        // kind, not an ID.
        return FileCacheStore.getInstance().getOccupiedCacheSize(isFile);
    }

    /**
     * This returns the total number of files cached.
     *
     * @return the total number of files cached.
     */
    public int getCountAll(final boolean isFile) {
        return FileCacheStore.getInstance().getCachedFilesCount(isFile);
    }

    /**
     * This is used to obtain the oldest file in the cache.
     *
     * @return the file record, or null if none was found.
     */
    @Nullable
    public AttachedFile getLatestMessage(final boolean isFile) {
        // There is no login check here. A null row means nothing is cached for this kind.
        final ContentValues values = FileCacheStore.getInstance().getOldestCachedFile(isFile);
        if (values != null) {
            return new AttachedFile(values);
        }
        return null;
    }

    /**
     * This is used to determine if a message exists in the cache.
     *
     * @param dbId - the conversation the file was posted in.
     * @param messageId - the message ID.
     * @return true if the file is cached. Returns false if the user is not logged in.
     */
    public boolean exists(final long dbId, final long messageId) {
    	if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
    		return false;
		}
        return FileCacheStore.getInstance().isFileCached(dbId, messageId);
    }

    /**
     * This is used to determine whether any cached file exists for the given ID. Returns false if the
     * user is not logged in.
     *
     * @param dbId - the conversation the file was posted in.
     * @return true if a cached file exists.
     */
    public boolean hasMessages(final long dbId) {
    	if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
    		return false;
		}
        return FileCacheStore.getInstance().checkFileExists(dbId);
    }

    /**
     * This updates the attachment corresponding to a file message.
     *
     * @param dbId    - the ID of the conversation to which the message was posted.
     * @param uniqueId - the unique ID associated with the message.
     * @param fileUri    - the path of the file on disk.
     * @param fileSize  - the size of the file in bytes; it is stored in kilobytes.
     */
    public boolean updateAttachment(final long dbId, final long uniqueId,
                                    final String fileUri,
                                    final long fileSize,
                                    final long expires,
                                    final boolean isDownloaded) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
        	return false;
		}
		// The size is integer-divided by 1024, so 1536 bytes is stored as 1 and anything under
		// 1024 bytes as 0.
		return FileCacheStore.getInstance().updateCachedFileInfo(dbId, uniqueId, fileUri, fileSize / 1024,
				expires, isDownloaded);
    }

    /**
     * This clears the attachment values stored in the cache for a file message.
     *
     * @param dbId    - the ID of the conversation to which the message was posted.
     * @param uniqueId - the unique ID associated with the message.
     */
    public boolean clearAttachment(final long dbId, final long uniqueId) {
    	if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
    		return false;
		}
        // Nulls for path, size, expiry and download flag clear them. This compiles only because
        // the store takes boxed types for these four.
        return FileCacheStore.getInstance().updateCachedFileInfo(dbId, uniqueId, null, null,
                null, null);
    }

    /**
     * This is used to insert a single message into the cache.
     *
     * @param file - the object representing the file.
     */
    public boolean insertItem(MessageDetails file) {
        return FileCacheStore.getInstance().updateMessageFile(file);
    }

    /**
     * This is used to update the download status of multiple files at once.
     *
     * @param files - the files to update.
     * @return the result of the last update.
     */
    public boolean insertMessages(final FileRecipientsPayload files) {
        // Stays false when the payload has no recipients.
        boolean success = false;
        final ArrayList<FileRecipient> payloads = files.getFileRecipients();
        final FileCacheStore store = FileCacheStore.getInstance();
        final int messageCount = payloads.size();

        for (int i = 0; i < messageCount; i++) {
            // Each record carries only the three fields set below, and all records share the
            // payload's single conversation ID.
            final AttachedFile file = new AttachedFile();
            file.recipientDownloaded = payloads.get(i).isDownloaded();
            file.fileId = payloads.get(i).getFileId();
            file.setDownloadTimeString(payloads.get(i).getDownloadedTimeString());

            // Each result overwrites the previous one, so only the last update decides the return
            // value. A failure on an earlier entry is not reported.
            success = store.updateDownloadStatus(file, files.getConversationId());
        }

        return success;
    }

    /**
     * This loads the cached attachments of a file or MMS item into it.
     *
     * @param conversation - the item to resolve attachments for.
     */
    public void resolveAttachments(final Conversation conversation) {
    	if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
    		return;
		}
    	// Only FILE and MMS items get attachments. getTransport() must not be null here, or equals
    	// throws.
    	if (!conversation.getTransport().equals(ChatItemType.FILE)
				&& !conversation.getTransport().equals(ChatItemType.MMS)) {
    		return;
		}
    	// Without a message ID there is nothing to look up, and the existing attachments are left
    	// as they are.
    	if (conversation.getMessageId() == null) {
    		return;
		}

    	// getAttachments queries by message ID, even though its parameter is named conversationId.
    	conversation.setAttachments(getAttachments(conversation.getMessageId()));
    }

	/**
	 * Fetches the file messages for a particular chat conversation sent by participant.
	 *
	 * @param dbId			 ID of the conversation the file type message was posted into.
	 * @param userId		 ID of the participant who sent the file.
	 * @param isIncoming 	 whether to match the sender.
	 *
	 * @return the matching file messages, or an empty list if the user is not logged in.
	 */
	@NonNull
	public List<AttachedFile> getMessages(final long dbId, final long userId, final boolean isIncoming) {
		if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return new ArrayList<>();
		}
		List<ContentValues> fileRecipients = FileCacheStore.getInstance()
				.getFilesSentByParticipant(dbId, userId, isIncoming);

		return fileRecipients.stream().map(new ContentValuesToEntityMapper(0)).collect(Collectors.toList());
	}

    /**
     * This is used to count the number of media items in a conversation.
     * @param dbId - the conversation.
     * @return the number of media items in it.
     */
    public int countItems(final Long dbId) {
        return FileCacheStore.getInstance().getFileCount(dbId);
    }

    /**
     * Used to obtain the number of media items in this thread asynchronously.
     * @param dbId - the conversation.
     * @param callback - used to handle the result; receives null if the user is not logged in.
     */
    public void countItemsAsync(final Long dbId, final ResultCallback<Integer> callback) {
    	if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
    		// When logged out, the callback runs at once on the caller's thread. Otherwise it runs
    		// later on the main thread.
    		callback.onResult(null);
    		return;
		}
        // The count runs on the executor, and only the result is posted back through the handler.
        HistoryRepository.getInstance().runOnExecutor(() -> postCountByThread(dbId, callback));
    }

    /**
     * This is used to count the number of media items a participant sent in a conversation.
     * @param dbId - the conversation.
     * @return the number of media items.
     */
    public int countItemsFor(final long dbId, final long participant, final boolean isIncoming) {
        return FileCacheStore.getInstance().getSentAttachmentCount(dbId, participant, isIncoming);
    }

	/**
	 * Used to obtain the number of media items a participant sent in this thread asynchronously.
	 * @param dbId - the conversation.
	 * @param participant - the participant whose messages are to be counted.
	 * @param callback - used to handle the result; receives null if the user is not logged in.
	 */
	public void countItemsForAsync(final long dbId, final long participant, final boolean isIncoming,
								   final ResultCallback<Integer> callback) {
		if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			callback.onResult(null);
			return;
		}
		HistoryRepository.getInstance().runOnExecutor(
				() -> MessageRepository.this.postCount(dbId, participant, isIncoming, callback));
	}

	/**
	 * Used to obtain the first file stored for a chat message.
	 * @param messageId - ID of the chat message.
	 *
	 * @return the file message, or null if none exists or the user is not logged in.
	 */
	@Nullable
	public AttachedFile getMessage(final long messageId) {
		if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return null;
		}

		List<ContentValues> fileRecipients = FileCacheStore.getInstance()
				.getFilesForMessage(messageId);
		// Only the first row is used and any further rows are ignored. An empty result gives null.
		final ContentValues values = (fileRecipients.size() > 0 ?  fileRecipients.get(0) : null);
		if (values != null) {
			return new AttachedFile(values);
		}
		return null;
	}

	/**
	 * Returns the cached attachment for the given conversation and message.
	 * @param dbId 		 the conversation the message was posted in.
	 * @param messageId  the unique message ID.
	 * @return the attachment, or null if none exists or the user is not logged in.
	 */
	@Nullable
	public AttachedFile getMessageByKey(final long dbId, final long messageId) {
		if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return null;
		}
		final ContentValues values = FileCacheStore.getInstance()
				.getFileInfo(dbId, messageId);
		if (values != null) {
			return new AttachedFile(values);
		}
		return null;
	}

    /**
     * Retrieves the cached attachment for the given conversation and message asynchronously.
     *
     * @param dbId the database ID of the corresponding conversation.
     * @param messageId the ID corresponding to the file message in the database.
     * @param callback the callback to handle the completed operation; receives null if the user is
     *                 not logged in.
     */
    public void getMessageByKeyAsync(final long dbId,
                                     final long messageId,
                                     final ResultCallback<AttachedFile> callback) {
    	if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
    		callback.onResult(null);
    		return;
		}
        HistoryRepository.getInstance().runOnExecutor(
                () -> MessageRepository.this.postAttachment(dbId, messageId, callback));
    }

    /**
     * Retrieves all cached attachments stored for the given ID.
     *
     * @param conversationId the ID to look the files up by.
     * @return the attachments, or null if the user is not logged in.
     */
    public final ArrayList<AttachedFile> getAttachments(final long conversationId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
        	return null;
		}
        final ArrayList<AttachedFile> messages = new ArrayList<>();

        List<ContentValues> fileRecipients = FileCacheStore.getInstance()
                .getFilesForMessage(conversationId);
        // No rows gives an empty list, which callers can tell apart from the null returned when
        // logged out.
        if (fileRecipients.size() > 0) {
            for (ContentValues value: fileRecipients) {
                messages.add(new AttachedFile(value));
            }
        }
        return messages;
    }

	/**
	 * Obtains a lookup table of message IDs mapped to their file attachments.
	 * @param messageIds - the message IDs.
	 *
	 * @return the file attachment lookup table, or null if the user is not logged in.
	 */
	@Nullable
	public HashMap<Long, ArrayList<AttachedFile>> groupByMessageId(final List<Long> messageIds) {
		if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return null;
		}

		List<ContentValues> fileRecipients = FileCacheStore.getInstance()
				.getFilesForMessages(messageIds);
		HashMap<Long, ArrayList<AttachedFile>> lookupTable = new HashMap<>();

		// IDs with no files get no entry, so callers must expect get() to return null for them.
		if (fileRecipients.size() > 0) {
			for (ContentValues value: fileRecipients) {
				// getAsLong yields null if the column is missing or not numeric, and such rows are
				// grouped under a null key.
				final Long key = value.getAsLong(DatabaseTable.FileColumns.MESSAGE_ID.name());

				ArrayList<AttachedFile> list = lookupTable.get(key);
				if (list == null) {
					list = new ArrayList<>();
				}
				// Putting the same list again leaves existing keys unchanged. Rows added after the
				// put are still visible through the map.
				lookupTable.put(key, list);

				list.add(new AttachedFile(value));
			}
		}
		return lookupTable;
	}

    /**
     * Obtains an instance of this repository. If one does not already exist, it creates it.
     * @return an instance of a message repository, ready for loading and saving messages.
     */
    public static MessageRepository getInstance() {
        // instance is a public, non-final field, so whatever was last assigned to it is returned.
        if (instance == null) {
            instance = new MessageRepository();
        }
        return instance;
    }

    /**
     * Counts the media items of a conversation and returns the result on the main thread.
     * @param dbId the database ID corresponding to the conversation.
     */
    private void postCountByThread(final Long dbId, final ResultCallback<Integer> callback) {
        // This runs on the executor thread. Only delivering the callback moves to the main thread.
        final Integer items = countItems(dbId);

        // Post a result on the main thread.
        HistoryRepository.getInstance().runOnHandler(
                () -> callback.onResult(items));
    }

	/**
	 * Counts the media items a participant sent and returns the result on the main thread.
	 * @param dbId the database ID corresponding to the conversation.
	 */
	private void postCount(final long dbId, final long participant, final boolean isIncoming,
						   final ResultCallback<Integer> callback) {
		final Integer items = countItemsFor(dbId, participant, isIncoming);

		// Post a result on the main thread.
		HistoryRepository.getInstance().runOnHandler(
				() -> callback.onResult(items));
	}

    /**
     * Retrieves a cached attachment and returns the same to the main thread.
     * @param dbId the database ID corresponding to the conversation.
     * @param messageId the unique message ID.
     */
    private void postAttachment(final long dbId, final long messageId,
                                final ResultCallback<AttachedFile> callback) {
        // getMessageByKey checks login again on the worker thread, so a logout between scheduling
        // and running delivers null.
        final AttachedFile file = getMessageByKey(dbId, messageId);

        // Post a result on the main thread.
        HistoryRepository.getInstance().runOnHandler(
                () -> callback.onResult(file));
    }

	/**
	 * The singleton instance of this repository.
	 */
	public static MessageRepository instance;
}

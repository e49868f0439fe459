/*
 * Parses a paged message-list response into a MessageListResponseHandler, with one method per
 * nesting level: readResponse reads the top object, readMessages the Messages page object,
 * readItems the Items array, and readAttachedFiles each item's AttachedFiles array. readItems does
 * most of the work. It groups MessageItem objects by conversation id and, in two more maps with
 * the same keys, keeps a pair of date strings and a receipt candidate id per conversation, then
 * hands all three maps to the page. Each level catches and logs its own IOException, so malformed
 * JSON yields a partly filled handler, while other exceptions propagate to parse, which returns
 * null.
 */
package app.json.parse;

import android.util.JsonReader;
import android.util.JsonToken;

import api.AttachedFile;
import api.MessageItem;
import api.MessageListResponseHandler;
import api.MessagePage;

import app.log.LogHelper;
import app.model3.LogCategory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import parsing.Parser;

public class MessagesResponseParser implements Parser<MessageListResponseHandler> {
	public final String logTag = MessagesResponseParser.class.getSimpleName();

	@Override
	@Nullable
	public MessageListResponseHandler parse(@NonNull String jsonString) {
		// Assigned on both paths: it is null only when an exception other than IOException escapes
		// readResponse.
		MessageListResponseHandler payload;
		try {
			StringReader stringReader = new StringReader(jsonString);
			JsonReader reader = new JsonReader(stringReader);
			payload = readResponse(reader);
		} catch (Exception ex) {
			LogHelper.logErrorWithException(logTag, LogCategory.Message, ex.getMessage(), ex);
			payload = null;
		}
		return payload;
	}

	/**
	 * Consumes one top-level object, matching keys case-insensitively and skipping anything
	 * unrecognised.
	 */
	public final MessageListResponseHandler readResponse(JsonReader reader) {
		MessageListResponseHandler payload = new MessageListResponseHandler();
		try {
			reader.beginObject();
			while (reader.hasNext()) {
				String objectName = reader.nextName();
				if (objectName.equalsIgnoreCase("Messages")) {
					// readMessages builds its own MessagePage and attaches it through
					// payload.setMessages, so nothing is returned here. A JSON null under Messages
					// makes beginObject throw IllegalStateException, which reaches parse.
					readMessages(reader, payload);
				} else if (objectName.equalsIgnoreCase("Success")) {
					payload.success = reader.nextBoolean();
				} else if (reader.peek() == JsonToken.NULL) {
					reader.nextNull();
				} else if (objectName.equalsIgnoreCase("TimeStamp")) {
					payload.setTimeStamp(reader.nextString());
				} else if (objectName.equalsIgnoreCase("ErrorCode")) {
					payload.setErrorCode(reader.nextString());
				} else if (objectName.equalsIgnoreCase("ErrorMessage")) {
					payload.setErrorMessage(reader.nextString());
				} else {
					reader.skipValue();
				}
			}
			reader.endObject();
		} catch (IOException ex) {
			LogHelper.logErrorWithException(logTag, LogCategory.Message, "readJSON", ex);
		}
		return payload;
	}

	/**
	 * Reads the Messages object into a fresh MessagePage. The page is attached to payload only
	 * after the loop finishes, so an IOException part-way through leaves payload without a page
	 * from this call.
	 */
	public final void readMessages(JsonReader reader, MessageListResponseHandler payload) {
		MessagePage page = new MessagePage();
		try {
			reader.beginObject();
			while (reader.hasNext()) {
				String objectName = reader.nextName();
				if (objectName.equalsIgnoreCase("Items")) {
					// readItems sets its maps on page directly. If Items is absent, the page is
					// still attached, but without any maps set by this parser.
					readItems(reader, page);
				} else if (objectName.equalsIgnoreCase("TotalRecords")) {
					// Counts and paging values are read as ints, and a value outside the int range
					// throws NumberFormatException, which reaches parse.
					page.totalRecords = reader.nextInt();
				} else if (objectName.equalsIgnoreCase("TotalPages")) {
					page.totalPages = reader.nextInt();
				} else if (objectName.equalsIgnoreCase("PageSize")) {
					page.pageSize = reader.nextInt();
				} else if (objectName.equalsIgnoreCase("PageIndex")) {
					page.pageIndex = reader.nextInt();
				} else if (objectName.equalsIgnoreCase("IsLastPage")) {
					page.isLastPage = reader.nextBoolean();
				} else {
					reader.skipValue();
				}
			}
			payload.setMessages(page);
			reader.endObject();
		} catch (IOException ex) {
			LogHelper.logErrorWithException(logTag, LogCategory.Message, "readMessages", ex);
		}
	}

	/**
	 * Reads the Items array, one object per message, and builds three maps keyed by conversation
	 * id. msgGroups holds the items in array order. conversationDates holds a two-slot list of
	 * LastUpdate strings. receiptTimes holds the highest Id among items that are not from me and
	 * lack a recipient receipt, or 0 when none has been seen.
	 */
	public final void readItems(JsonReader reader, MessagePage page) {
		// read the items
		HashMap<Long, ArrayList<MessageItem>> msgGroups = new HashMap<>();
		HashMap<Long, ArrayList<String>> conversationDates = new HashMap<>();
		HashMap<Long, Long> receiptTimes = new HashMap<>();
		ArrayList<Long> currentConversationMessageIds = new ArrayList<>();
		// Declared outside the item loop, so it carries over between items. An item without
		// ConversationId is grouped under the previous item's id, and a first item without one
		// goes under the null key, which HashMap accepts.
		Long conversationId = null;

		// saving date range
		Long maxTime = null;
		Long minTime = null;
		String maxStr = null, minStr = null, currentItemDate = null;

		try {
			reader.beginArray();
			while (reader.hasNext()) {
				reader.beginObject();

				MessageItem item = new MessageItem();

				while (reader.hasNext()) {
					String objectName = reader.nextName();
					if (objectName.equalsIgnoreCase("SenderRecipientId")) {
						item.senderRecipientId = reader.nextLong();
					} else if (objectName.equalsIgnoreCase("SenderType")) {
						item.senderType = reader.nextInt();
					} else if (objectName.equalsIgnoreCase("AttachedFiles")) {
						// A JSON null array is consumed here rather than passed to
						// readAttachedFiles, whose beginArray would throw IllegalStateException on
						// it.
						if (reader.peek() != JsonToken.NULL) {
							readAttachedFiles(reader, item);
						} else {
							reader.nextNull();
						}
					} else if (objectName.equalsIgnoreCase("IsRecipientsReceipt")) {
						item.recipientsReceipt = reader.nextBoolean();
					} else if (objectName.equalsIgnoreCase("IsRecipientsRead")) {
						item.recipientsRead = reader.nextBoolean();
					} else if (objectName.equalsIgnoreCase("IsRecipientsFailed")) {
						item.recipientsFailed = reader.nextBoolean();
					} else if (objectName.equalsIgnoreCase("IsRecipientsPendingReview")) {
						item.recipientsPendingReview = reader.nextBoolean();
					} else if (objectName.equalsIgnoreCase("IsRecipientsPendingResponse")) {
						item.recipientsPendingResponse = reader.nextBoolean();
					} else if (objectName.equalsIgnoreCase("IsRecipientsReviewed")) {
						item.recipientsReviewed = reader.nextBoolean();
					} else if (objectName.equalsIgnoreCase("IsFromMe")) {
						item.fromMe = reader.nextBoolean();
					} else if (objectName.equalsIgnoreCase("ConversationType")) {
						item.conversationType = reader.nextInt();
					} else if (objectName.equalsIgnoreCase("CreatedTime")) {
						item.setCreatedTimeString(reader.nextString());
					} else if (objectName.equalsIgnoreCase("ConversationId")) {
						// Stored both on the item and in the shared local, which selects the
						// item's group once its object has been fully read.
						conversationId = reader.nextLong();
						item.conversationId = conversationId;
					} else if (objectName.equalsIgnoreCase("SenderParticipantId")) {
						item.senderParticipantId = reader.nextLong();
					} else if (objectName.equalsIgnoreCase("SenderParticipantChannel")) {
						item.setSenderParticipantChannel(reader.nextInt());
					} else if (objectName.equalsIgnoreCase("ClientType")) {
						item.clientType = reader.nextInt();
					} else if (objectName.equalsIgnoreCase("Type")) {
						item.type = reader.nextInt();
					} else if (objectName.equalsIgnoreCase("ActionType")) {
						item.actionType = reader.nextInt();
					} else if (objectName.equalsIgnoreCase("Body")) {
						item.body = reader.nextString();
					} else if (objectName.equalsIgnoreCase("IpAddress")) {
						item.ipAddress = reader.nextString();
					} else if (objectName.equalsIgnoreCase("ReceiptTime")) {
						item.setReceiptTimeString(reader.nextString());
					} else if (objectName.equalsIgnoreCase("ExpirationTime")) {
						item.setExpirationTimeString(reader.nextString());
					} else if (objectName.equalsIgnoreCase("IsBroadcast")) {
						item.broadcast = reader.nextBoolean();
					} else if (objectName.equalsIgnoreCase("DeletedTime")) {
						// A null DeletedTime is consumed so nextString is never called on it.
						// Other string keys here have no such guard and throw on a null value.
						if (reader.peek() != JsonToken.NULL) {
							item.setDeletedTimeString(reader.nextString());
						} else {
							reader.nextNull();
						}
					} else if (objectName.equalsIgnoreCase("LastUpdate")) {
						item.setLastUpdateString(reader.nextString());

						currentItemDate = item.lastUpdateString;

						// The first LastUpdate seen seeds both bounds, and later ones widen them.
						// Example: times 50, 30 and 80 read in that order within one conversation
						// give maxTime 80 and minTime 30, with maxStr and minStr taken from those
						// two items.
						if (maxTime == null) {
							maxTime = item.lastUpdateTime;
							maxStr = currentItemDate;
						} else {
							// The comparisons are strict, so on a tie the earlier item's string is
							// kept.
							if (maxTime < item.lastUpdateTime) {
								maxTime = item.lastUpdateTime;
								maxStr = item.lastUpdateString;
							}
						}

						if (minTime == null) {
							minTime = item.lastUpdateTime;
							minStr = item.lastUpdateString;
						} else {
							if (minTime > item.lastUpdateTime) {
								minTime = item.lastUpdateTime;
								minStr = item.lastUpdateString;
							}
						}
					} else if (objectName.equalsIgnoreCase("isUrgent")) {
						item.urgent = reader.nextBoolean();
					} else if (objectName.equalsIgnoreCase("IsDeleted")) {
						item.deleted = reader.nextBoolean();
					} else if (objectName.equalsIgnoreCase("IsFailed")) {
						item.failed = reader.nextBoolean();
					} else if (objectName.equalsIgnoreCase("IsBlocked")) {
						item.blocked = reader.nextBoolean();
					} else if (objectName.equalsIgnoreCase("IsFlagged")) {
						item.flagged = reader.nextBoolean();
					} else if (objectName.equalsIgnoreCase("IsDispatched")) {
						item.dispatched = reader.nextBoolean();
					} else if (objectName.equalsIgnoreCase("IsExpired")) {
						item.expired = reader.nextBoolean();
					} else if (objectName.equalsIgnoreCase("FailureCode")) {
						item.failureCode = reader.nextString();
					} else if (objectName.equalsIgnoreCase("FailureReason")) {
						item.failureReason = reader.nextString();
					} else if (objectName.equalsIgnoreCase("Id")) {
						item.id = reader.nextLong();
					} else {
						reader.skipValue();
					}
				}

				// Grouping runs only after the whole item object is read, so the order of
				// ConversationId and LastUpdate inside the object does not affect which group the
				// item joins.
				if (!msgGroups.containsKey(conversationId)) {
					ArrayList<MessageItem> conversationItems = new ArrayList<>();
					conversationItems.add(item);
					msgGroups.put(conversationId, conversationItems);

					// A new conversation's list starts with currentItemDate in both slots, and
					// later items overwrite slot 0 with maxStr and slot 1 with minStr.
					ArrayList<String> conversationMsgDates = new ArrayList<>();
					conversationMsgDates.add(currentItemDate);
					conversationMsgDates.add(currentItemDate);
					conversationDates.put(conversationId, conversationMsgDates);

					// The first item's id becomes the conversation's receipt candidate only if it
					// is not from me and has no recipient receipt; otherwise 0 records that there
					// is no candidate yet.
					if (!item.fromMe && !item.recipientsReceipt) {
						receiptTimes.put(conversationId, item.id);
					} else {
						receiptTimes.put(conversationId, (long) 0);
					}

					maxStr = currentItemDate;
					minStr = currentItemDate;
				} else {
					msgGroups.get(conversationId).add(item);

					// The stored list is changed in place, so the map entry is updated without
					// another put.
					ArrayList<String> conversationMsgDates = conversationDates.get(conversationId);
					conversationMsgDates.set(0, maxStr);
					conversationMsgDates.set(1, minStr);

					if (!item.fromMe && !item.recipientsReceipt) {
						// This lookup cannot return null, because the first item of every
						// conversation already put a value. Example: qualifying items with ids 9
						// and then 8 leave 9; with a stored 0, any qualifying id replaces it.
						Long existingId = receiptTimes.get(conversationId);
						if (existingId == 0) {
							receiptTimes.put(conversationId, item.id);
						} else if (item.id > existingId) {
							receiptTimes.put(conversationId, item.id);
						}
					}
				}
				// Closes the item object. The three maps are set on page only after the whole
				// array is read, so an IOException mid-array leaves page without them.
				reader.endObject();
			}

			page.setMessageGroups(msgGroups);
			// The map of date pairs is what gets passed to setRecipientNames.
			page.setRecipientNames(conversationDates);
			page.setReceiptTimes(receiptTimes);

			reader.endArray();
		} catch (IOException ex) {
			LogHelper.logErrorWithException(logTag, LogCategory.Message, "readItems", ex);
		}
	}

	/**
	 * Reads a non-null AttachedFiles array into a new list and sets it on item once every element
	 * is read. An empty array gives an empty list, and an IOException part-way through leaves
	 * item's files unset by this call.
	 */
	public final void readAttachedFiles(JsonReader reader, MessageItem item) {
		ArrayList<AttachedFile> files = new ArrayList<>();
		try {
			reader.beginArray();
			while (reader.hasNext()) {
				reader.beginObject();
				AttachedFile file = new AttachedFile();
				while (reader.hasNext()) {
					String objectName = reader.nextName();
					// Unknown file keys are skipped, but a JSON null under any key matched below
					// reaches a typed read and throws IllegalStateException, which escapes to
					// parse.
					if (objectName.equalsIgnoreCase("FileId")) {
						file.fileId = reader.nextLong();
					} else if (objectName.equalsIgnoreCase("FileType")) {
						file.fileType = reader.nextInt();
					} else if (objectName.equalsIgnoreCase("FileName")) {
						file.fileName = reader.nextString();
					} else if (objectName.equalsIgnoreCase("ContentLength")) {
						file.contentLength = reader.nextLong();
					} else if (objectName.equalsIgnoreCase("ThumbnailBase64Encoded")) {
						file.thumbnailBase64 = reader.nextString();
					} else if (objectName.equalsIgnoreCase("ContentType")) {
						file.setContentType(reader.nextString());
					} else if (objectName.equalsIgnoreCase("SentTime")) {
						file.setSentTimeString(reader.nextString());
					} else if (objectName.equalsIgnoreCase("ReceiptTime")) {
						file.setReceiptTimeString(reader.nextString());
					} else if (objectName.equalsIgnoreCase("ExpirationTime")) {
						file.setExpirationTimeString(reader.nextString());
					} else if (objectName.equalsIgnoreCase("IsRecipientsDownloaded")) {
						file.recipientDownloaded = reader.nextBoolean();
					} else {
						reader.skipValue();
					}
				}
				// Each file is added before its endObject. A file whose object then fails to close
				// is still in the list, but the list is only set on item if the whole array
				// completes.
				files.add(file);
				reader.endObject();
			}
			item.setAttachedFiles(files);
			reader.endArray();
		} catch (IOException ex) {
			LogHelper.logErrorWithException(logTag, LogCategory.Message, "readAttachedFiles", ex);
		}
	}
}

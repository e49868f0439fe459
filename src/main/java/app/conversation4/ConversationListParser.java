/*
 * Turns a JSON conversation-list response into a ConversationListResponse by streaming it with
 * android.util.JsonReader. parse opens the reader and hands it to parseConversationsResponse. That
 * method descends through parseConversations into parseItems, and from each item into
 * parseRecipientDetails, parseParticipants and parseConversationSession; on success each consumes
 * exactly the value it was called on, so the caller's loop resumes at the next key. Keys are
 * matched case-insensitively and unknown keys are skipped. Nested methods catch IOException, log
 * it and return what they have built so far, while a runtime exception such as
 * IllegalStateException on an unexpected null travels up to parse, which logs it and returns null.
 */
package app.conversation4;

import android.util.JsonReader;
import android.util.JsonToken;

import app.conversation.ConversationItem;
import app.conversation.ConversationListResponse;
import app.conversation.ConversationSession;
import app.conversation.PagedResult;
import app.conversation.Participant;
import app.conversation.RecipientDetails;

import app.log.LogHelper;
import app.model3.LogCategory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import parsing.Parser;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

public class ConversationListParser implements Parser<ConversationListResponse> {

    /**
     * Tag passed to every LogHelper call in this class.
     */
    public static final String LOG_TAG = "d";

    /**
     * Catches Exception rather than IOException, so it is the only place that handles
     * IllegalStateException from a JSON null in a non-nullable field or NumberFormatException from
     * a number that doesn't fit; in those cases the whole response is discarded and null is
     * returned. Empty input instead raises an EOFException, an IOException, inside
     * parseConversationsResponse, which logs it and returns an unfilled ConversationListResponse
     * rather than null.
     */
    @Nullable
    @Override
    public ConversationListResponse parse(@NonNull String jsonStr) {
        try {
            StringReader stringReader = new StringReader(jsonStr);
            JsonReader reader = new JsonReader(stringReader);

            ConversationListResponse response = parseConversationsResponse(reader);

            return response;
        } catch (Exception e) {
            LogHelper.logErrorWithException(LOG_TAG, LogCategory.Message, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Expects an object at the top level. Conversations and Success are tested before the null
     * check, so a null for either throws IllegalStateException out to parse. TimeStamp, ErrorCode
     * and ErrorMessage come after it, so a null for them is consumed and their setters are never
     * called. A repeated scalar key keeps its last value.
     */
    public static ConversationListResponse parseConversationsResponse(JsonReader reader) {
        ConversationListResponse serverResponse = new ConversationListResponse();

        try {
            reader.beginObject();

            String name;
            while (reader.hasNext()) {
                name = reader.nextName();
                if (name.equalsIgnoreCase("Conversations")) {
                    // Passes the response itself so parseConversations can fill the PagedResult
                    // from getConversations() in place; the returned object is then assigned back
                    // to the same field.
                    serverResponse.conversations = parseConversations(reader, serverResponse);
                } else if (name.equalsIgnoreCase("Success")) {
                    serverResponse.success = reader.nextBoolean();
                } else if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                } else if (name.equalsIgnoreCase("TimeStamp")) {
                    serverResponse.setTimestamp(reader.nextString());
                } else if (name.equalsIgnoreCase("ErrorCode")) {
                    serverResponse.setErrorCode(reader.nextString());
                } else if (name.equalsIgnoreCase("ErrorMessage")) {
                    serverResponse.setErrorMessage(reader.nextString());
                } else {
                    reader.skipValue();
                }
            }

            reader.endObject();
        } catch (IOException e) {
            LogHelper.logErrorWithException(LOG_TAG, LogCategory.Message, "Exception", e);
        }

        return serverResponse;
    }

    /**
     * Reads the paging object into the PagedResult returned by serverResponse.getConversations()
     * rather than a new one, so that object must be non-null whenever the JSON has a recognized
     * key, since each such key calls a setter on it. The counters use nextInt, so a null or
     * non-integer value for any of them throws a runtime exception that only parse catches.
     */
    public static PagedResult parseConversations(JsonReader reader, ConversationListResponse serverResponse) {
        PagedResult pagedResult = serverResponse.getConversations();

        try {
            reader.beginObject();

            String name;
            while (reader.hasNext()) {
                name = reader.nextName();
                if (name.equalsIgnoreCase("Items")) {
                    // parseItems appends to the list from pagedResult.getItems() and returns that
                    // list, which is then set back on the same result.
                    pagedResult.setItems(parseItems(reader, pagedResult));
                } else if (name.equalsIgnoreCase("TotalRecords")) {
                    pagedResult.setTotalRecords(reader.nextInt());
                } else if (name.equalsIgnoreCase("TotalPages")) {
                    pagedResult.setTotalPages(reader.nextInt());
                } else if (name.equalsIgnoreCase("PageSize")) {
                    pagedResult.setPageSize(reader.nextInt());
                } else if (name.equalsIgnoreCase("PageIndex")) {
                    pagedResult.setPageIndex(reader.nextInt());
                } else if (name.equalsIgnoreCase("IsLastPage")) {
                    pagedResult.setLastPage(reader.nextBoolean());
                } else {
                    reader.skipValue();
                }
            }

            reader.endObject();
        } catch (IOException e) {
            LogHelper.logErrorWithException(LOG_TAG, LogCategory.Message, "readConversations", e);
        }

        return pagedResult;
    }

    /**
     * Each array element must be an object, because a null element makes beginObject throw
     * IllegalStateException. Items are appended to the list returned by pagedResult.getItems(), so
     * entries already in it stay ahead of the new ones. A fresh ConversationItem is built for each
     * element.
     */
    public static ArrayList<ConversationItem> parseItems(JsonReader reader, PagedResult pagedResult) {
        ArrayList<ConversationItem> items = pagedResult.getItems();

        try {
            ConversationItem item;

            reader.beginArray();
            while (reader.hasNext()) {
                reader.beginObject();
                String name;

                item = new ConversationItem();

                while (reader.hasNext()) {
                    name = reader.nextName();

                    if (name.equalsIgnoreCase("RecipientDetails")) {
                        // Fills the RecipientDetails the new item already holds, so that object
                        // must be non-null when the JSON value is an object with Type or
                        // RecipientId. On a JSON null, parseRecipientDetails returns it untouched.
                        RecipientDetails details = item.recipientDetails;
                        details = parseRecipientDetails(reader, details);
                        item.recipientDetails = details;
                    } else if (name.equalsIgnoreCase("Participants")) {
                        // A JSON null here yields an empty list, not null.
                        item.participants = parseParticipants(reader);
                    } else if (name.equalsIgnoreCase("TotalMessagesCount")) {
                        // These counters and the other plain fields are read without a null check,
                        // so a JSON null in any of them throws IllegalStateException, and parse
                        // returns null for the whole list.
                        item.totalMessagesCount = reader.nextInt();
                    } else if (name.equalsIgnoreCase("UnreadMessagesCount")) {
                        item.unreadMessagesCount = reader.nextInt();
                    } else if (name.equalsIgnoreCase("ParticipantsCount")) {
                        item.participantsCount = reader.nextInt();
                    } else if (name.equalsIgnoreCase("LastMessage")) {
                        item.lastMessage = reader.nextString();
                    } else if (name.equalsIgnoreCase("LastMessageTime")) {
                        // A null is passed on to the setter as a null string; the check after the
                        // key loop can then fill the value from the creation time.
                        if (reader.peek() != JsonToken.NULL) {
                            item.setLastMessageTimeString(reader.nextString());
                        } else {
                            reader.nextNull();
                            item.setLastMessageTimeString(null);
                        }
                    } else if (name.equalsIgnoreCase("CreatedTime")) {
                        item.setCreatedTimeString(reader.nextString());
                    } else if (name.equalsIgnoreCase("Type")) {
                        item.type = reader.nextInt();
                    } else if (name.equalsIgnoreCase("Secure")) {
                        item.secure = reader.nextBoolean();
                    } else if (name.equalsIgnoreCase("Subject")) {
                        item.subject = reader.nextString();
                    } else if (name.equalsIgnoreCase("Channel")) {
                        item.setChannel(reader.nextInt());
                    } else if (name.equalsIgnoreCase("IsDeleted")) {
                        item.deleted = reader.nextBoolean();
                    } else if (name.equalsIgnoreCase("DeletedTime")) {
                        if (reader.peek() != JsonToken.NULL) {
                            item.setDeletedTimeString(reader.nextString());
                        } else {
                            reader.nextNull();
                            item.setDeletedTimeString(null);
                        }
                    } else if (name.equalsIgnoreCase("Status")) {
                        item.status = reader.nextInt();
                    } else if (name.equalsIgnoreCase("Broadcasting")) {
                        item.broadcasting = reader.nextBoolean();
                    } else if (name.equalsIgnoreCase("LinkedGroupId")) {
                        // A null LinkedGroupId is stored as -1 and a null LinkedToGroup as false,
                        // so neither field is left unset by a JSON null.
                        if (reader.peek() != JsonToken.NULL) {
                            item.linkedGroupId = reader.nextLong();
                        } else {
                            reader.nextNull();
                            item.linkedGroupId = -1L;
                        }
                    } else if (name.equalsIgnoreCase("LinkedToGroup")) {
                        if (reader.peek() != JsonToken.NULL) {
                            item.linkedToGroup = reader.nextBoolean();
                        } else {
                            reader.nextNull();
                            item.linkedToGroup = false;
                        }
                    } else if (name.equalsIgnoreCase("ConversationSession")) {
                        // parseConversationSession returns null both for a JSON null and after an
                        // IOException, so conversationSession may be null.
                        item.conversationSession = parseConversationSession(reader);
                    } else if (name.equalsIgnoreCase("LastUpdate")) {
                        item.setLastUpdateString(reader.nextString());
                    } else if (name.equalsIgnoreCase("Id")) {
                        item.itemId = reader.nextLong();
                    } else {
                        reader.skipValue();
                    }
                }

                // Without a last message time, fall back to the creation time
                if (item.lastMessageTime == null) {
                    // Runs only after the key loop, so it sees CreatedTime even when that key
                    // comes after LastMessageTime in the object; it also applies when
                    // LastMessageTime is missing altogether.
                    item.setLastMessageTimeString(item.createdTimeString);
                }

                // The item is added before endObject, so if closing the object throws an
                // IOException, the item is already in the returned list.
                items.add(item);

                reader.endObject();
            }
            reader.endArray();
        } catch (IOException e) {
            LogHelper.logErrorWithException(LOG_TAG, LogCategory.Message, "readItemsArray", e);
        }

        return items;
    }

    /**
     * Unlike parseItems, tolerates a null array, returning an empty list, and null elements, which
     * are skipped with an error log, so no null ever enters the result. A null RecipientId becomes
     * 0; the other fields are read without null checks and throw IllegalStateException on one.
     */
    private static ArrayList<Participant> parseParticipants(JsonReader reader) {
        ArrayList<Participant> participants = new ArrayList<>();
        try {
            Participant participant;

            if (reader.peek() != JsonToken.NULL) {
                reader.beginArray();

                while (reader.hasNext()) {
                    if (reader.peek() != JsonToken.NULL) {
                        reader.beginObject();

                        String name;
                        participant = new Participant();

                        while (reader.hasNext()) {
                            name = reader.nextName();

                            if (name.equalsIgnoreCase("Type")) {
                                participant.type = reader.nextInt();
                            } else if (name.equalsIgnoreCase("RecipientId")) {
                                if (reader.peek() != JsonToken.NULL) {
                                    participant.recipientId = reader.nextLong();
                                } else {
                                    reader.nextNull();
                                    participant.recipientId = 0L;
                                }
                            } else if (name.equalsIgnoreCase("PhoneNumber")) {
                                participant.phoneNumber = reader.nextString();
                            } else if (name.equalsIgnoreCase("DisplayName")) {
                                participant.displayName = reader.nextString();
                            } else if (name.equalsIgnoreCase("IsInitiator")) {
                                participant.initiator = reader.nextBoolean();
                            } else if (name.equalsIgnoreCase("IsAdmin")) {
                                participant.admin = reader.nextBoolean();
                            } else if (name.equalsIgnoreCase("IsRemoved")) {
                                participant.removed = reader.nextBoolean();
                            } else if (name.equalsIgnoreCase("AddedByMemberId")) {
                                participant.addedByMemberId = reader.nextLong();
                            } else if (name.equalsIgnoreCase("Id")) {
                                participant.participantId = reader.nextLong();
                            } else {
                                reader.skipValue();
                            }
                        }

                        participants.add(participant);

                        reader.endObject();
                    } else {
                        reader.skipValue();
                        LogHelper.errorCategorized(LOG_TAG, LogCategory.Message, "Participant is NULL! See in response, this value should be not NULL");
                    }
                }
                reader.endArray();
            } else {
                reader.nextNull();
            }
        } catch (IOException e) {
            LogHelper.logErrorWithException(LOG_TAG, LogCategory.Message, "readParticipantsDetails", e);
        }

        return participants;
    }

    /**
     * Fills the given details in place and returns the same reference; a JSON null is consumed and
     * leaves details unchanged. details must be non-null whenever the value is an object
     * containing Type or RecipientId, since those call setters on it. A null RecipientId is stored
     * as 0.
     */
    public static RecipientDetails parseRecipientDetails(JsonReader reader, RecipientDetails details) {
        try {
            if (reader.peek() != JsonToken.NULL) {
                reader.beginObject();

                String name;
                while (reader.hasNext()) {
                    name = reader.nextName();

                    if (name.equalsIgnoreCase("Type")) {
                        details.setType(reader.nextInt());
                    } else if (name.equalsIgnoreCase("RecipientId")) {
                        if (reader.peek() != JsonToken.NULL) {
                            details.setRecipientId(reader.nextLong());
                        } else {
                            reader.nextNull();
                            details.setRecipientId(0L);
                        }
                    } else {
                        reader.skipValue();
                    }
                }

                reader.endObject();
            } else {
                reader.nextNull();
            }
        } catch (IOException e) {
            LogHelper.logErrorWithException(LOG_TAG, LogCategory.Message, "readRecipientDetails", e);
        }

        return details;
    }

    /**
     * Returns null both for a JSON null and when an IOException occurs, whereas the other helpers
     * return partly filled objects. The four time fields accept null by consuming it without
     * calling their setter. Id, ConversationId, MessagingTemplateId and DomainId do not accept
     * null, and a null there throws IllegalStateException out to parse.
     */
    @Nullable
    private static ConversationSession parseConversationSession(JsonReader reader) {
        ConversationSession conversationSession = null;
        try {
            if (reader.peek() != JsonToken.NULL) {
                conversationSession = new ConversationSession();
                String name;

                reader.beginObject();
                while (reader.hasNext()) {
                    name = reader.nextName();

                    if (name.equalsIgnoreCase("Id")) {
                        conversationSession.id = reader.nextLong();
                    } else if (name.equalsIgnoreCase("ConversationId")) {
                        conversationSession.conversationId = reader.nextLong();
                    } else if (name.equalsIgnoreCase("MessagingTemplateId")) {
                        conversationSession.messagingTemplateId = reader.nextLong();
                    } else if (name.equalsIgnoreCase("CreatedTime")) {
                        if (reader.peek() != JsonToken.NULL) {
                            conversationSession.setCreatedTime(reader.nextString());
                        } else {
                            reader.nextNull();
                        }
                    } else if (name.equalsIgnoreCase("InitiatedTime")) {
                        if (reader.peek() != JsonToken.NULL) {
                            conversationSession.setInitiatedTime(reader.nextString());
                        } else {
                            reader.nextNull();
                        }
                    } else if (name.equalsIgnoreCase("ExpirationdTime")) {
                        if (reader.peek() != JsonToken.NULL) {
                            conversationSession.setExpirationTime(reader.nextString());
                        } else {
                            reader.nextNull();
                        }
                    } else if (name.equalsIgnoreCase("LastUpdate")) {
                        if (reader.peek() != JsonToken.NULL) {
                            conversationSession.setLastUpdate(reader.nextString());
                        } else {
                            reader.nextNull();
                        }
                    } else if (name.equalsIgnoreCase("DomainId")) {
                        conversationSession.domainId = reader.nextLong();
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            } else {
                reader.nextNull();
            }
        } catch (IOException e) {
            LogHelper.logErrorWithException(LOG_TAG, LogCategory.Message, "readConversationSession", e);
            return null;
        }

        return conversationSession;
    }
}

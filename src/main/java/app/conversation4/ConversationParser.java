/*
 * Turns a JSON conversation response into a Conversation with its participant list. parse wraps
 * the string in a JsonReader and calls parseConversation, which walks the top-level object and
 * hands the Participants array to readParticipants. readParticipants adds straight into the list
 * obtained from the same Conversation. IOExceptions are logged inside each method and the partly
 * filled object is kept. Other exceptions, such as JsonReader's IllegalStateException for a value
 * of the wrong type, reach parse, which logs them and returns null.
 */
package app.conversation4;

import android.util.JsonReader;
import android.util.JsonToken;

import app.conversation.Conversation;
import app.conversation.Participant;

import app.log.LogHelper;

import app.model3.LogCategory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import parsing.Parser;

public class ConversationParser implements Parser<Conversation>
{
    /**
     * Log tag passed with every error this class logs.
     */
    public static final String TAG = "a";

    @Nullable
    @Override
    public Conversation parse(@NonNull String json)
    {
        try
        {
            StringReader stringReader = new StringReader(json);
            JsonReader reader = new JsonReader(stringReader);
            Conversation conversation = parseConversation(reader);

            return conversation;
        }
        catch (Exception ex)
        {
            LogHelper.logErrorWithException(TAG, LogCategory.Message, ex.getMessage(), ex);

            return null;
        }
    }

    /**
     * Most keys here have no null handling: Participants, Id, CreatedTime, Type, Secure, Subject,
     * Status, TotalMessages, UnreadMessages, Channel, LastUpdate and Success read their typed
     * value directly, so a JSON null on any of them throws and parse returns null. Id feeds
     * conversationId, and Status is kept as a string.
     */
    public static Conversation parseConversation(JsonReader reader)
    {
        Conversation conversation = new Conversation();

        try
        {
            reader.beginObject();

            while (reader.hasNext())
            {
                String key = reader.nextName();

                if (key.equalsIgnoreCase("Participants"))
                {
                    readParticipants(reader, conversation);
                }
                else if (key.equalsIgnoreCase("Id"))
                {
                    conversation.conversationId = reader.nextLong();
                }
                else if (key.equalsIgnoreCase("CreatedTime"))
                {
                    conversation.setCreatedTimeString(reader.nextString());
                }
                else if (key.equalsIgnoreCase("Type"))
                {
                    conversation.type = reader.nextInt();
                }
                else if (key.equalsIgnoreCase("Secure"))
                {
                    conversation.secure = reader.nextBoolean();
                }
                else if (key.equalsIgnoreCase("Subject"))
                {
                    conversation.subject = reader.nextString();
                }
                else if (key.equalsIgnoreCase("Status"))
                {
                    conversation.status = reader.nextString();
                }
                else if (key.equalsIgnoreCase("TotalMessages"))
                {
                    conversation.totalMessages = reader.nextInt();
                }
                else if (key.equalsIgnoreCase("UnreadMessages"))
                {
                    conversation.unreadCount = reader.nextInt();
                }
                else if (key.equalsIgnoreCase("LinkedGroupId"))
                {
                    // LinkedGroupId is the one key ahead of the generic null check that accepts
                    // null, storing -1.
                    if (reader.peek() != JsonToken.NULL)
                    {
                        conversation.linkedGroupId = reader.nextLong();
                    }
                    else
                    {
                        reader.nextNull();
                        conversation.linkedGroupId = -1;
                    }
                }
                else if (key.equalsIgnoreCase("Channel"))
                {
                    conversation.setChannel(reader.nextInt());
                }
                else if (key.equalsIgnoreCase("LastUpdate"))
                {
                    conversation.setLastUpdateString(reader.nextString());
                }
                else if (key.equalsIgnoreCase("Success"))
                {
                    conversation.success = reader.nextBoolean();
                }
                else if (reader.peek() == JsonToken.NULL)
                {
                    reader.nextNull();
                }
                else if (key.equalsIgnoreCase("TimeStamp"))
                {
                    conversation.setTimeStamp(reader.nextString());
                }
                else if (key.equalsIgnoreCase("ErrorCode"))
                {
                    conversation.setErrorCode(reader.nextString());
                }
                else if (key.equalsIgnoreCase("ErrorMessage"))
                {
                    conversation.setErrorMessage(reader.nextString());
                }
                else
                {
                    // Unknown keys with a non-null value are skipped whole, nested objects and
                    // arrays included.
                    reader.skipValue();
                }
            }

            reader.endObject();
        }
        catch (IOException e)
        {
            LogHelper.logErrorWithException(TAG, LogCategory.Message, "Exception", e);
        }

        return conversation;
    }

    /**
     * Returns nothing; each participant is appended to the list from
     * conversation.getParticipants(), so a repeated Participants key appends again instead of
     * replacing. Here RecipientId is not null-tolerant. An IOException is logged and leaves the
     * participants added so far in place.
     */
    public static void readParticipants(JsonReader reader, Conversation conversation)
    {
        ArrayList<Participant> participants = conversation.getParticipants();

        try
        {
            reader.beginArray();

            while (reader.hasNext())
            {
                reader.beginObject();

                Participant p = new Participant();

                while (reader.hasNext())
                {
                    String key = reader.nextName();

                    if (key.equalsIgnoreCase("Type"))
                    {
                        p.type = reader.nextInt();
                    }
                    else if (key.equalsIgnoreCase("RecipientId"))
                    {
                        p.recipientId = reader.nextLong();
                    }
                    else if (key.equalsIgnoreCase("PhoneNumber"))
                    {
                        p.phoneNumber = reader.nextString();
                    }
                    else if (key.equalsIgnoreCase("DisplayName"))
                    {
                        p.displayName = reader.nextString();
                    }
                    else if (key.equalsIgnoreCase("IsInitiator"))
                    {
                        p.initiator = reader.nextBoolean();
                    }
                    else if (key.equalsIgnoreCase("IsAdmin"))
                    {
                        p.admin = reader.nextBoolean();
                    }
                    else if (key.equalsIgnoreCase("IsRemoved"))
                    {
                        p.removed = reader.nextBoolean();
                    }
                    else if (key.equalsIgnoreCase("AddedByMemberId"))
                    {
                        p.addedByMemberId  = reader.nextLong();
                    }
                    else if (key.equalsIgnoreCase("Id"))
                    {
                        p.participantId = reader.nextLong();
                    }
                    else
                    {
                        reader.skipValue();
                    }
                }

                // Added before endObject, so a participant whose object fails to close is still
                // kept.
                participants.add(p);

                reader.endObject();
            }

            reader.endArray();
        }
        catch (IOException e)
        {
            LogHelper.logErrorWithException(TAG, LogCategory.Message, "readParticipants", e);
        }
    }
}

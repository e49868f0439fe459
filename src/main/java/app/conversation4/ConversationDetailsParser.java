/*
 * Turns a JSON conversation-details response into a Conversation2, including its nested
 * participant array and optional session object. parse wraps the string in a JsonReader and passes
 * it to readConversationDetails. That method walks the top-level object and hands the Participants
 * array to readParticipantsDetails and a non-null ConversationSession object to
 * readConversationSession. Each reader method expects the shared JsonReader to sit just before the
 * value it consumes and leaves it just after, so they can be chained. IOExceptions are logged
 * inside each method and a partly filled result is kept; other exceptions reach parse, which logs
 * them and returns null.
 */
package app.conversation4;

import android.util.JsonReader;
import android.util.JsonToken;

import app.conversation.ConversationSession;
import app.conversation.Conversation2;
import app.conversation.Participant;

import app.log.LogHelper;

import app.model3.LogCategory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import parsing.Parser;

public class ConversationDetailsParser implements Parser<Conversation2>
{
    /**
     * Log tag passed with every error this class logs.
     */
    public static final String TAG = "b";

    /**
     * Returns null when an exception escapes readConversationDetails, such as the
     * IllegalStateException JsonReader raises for a value of the wrong type (a string where Type
     * expects an int, say); malformed JSON surfacing as an IOException is caught deeper and yields
     * a partial object instead.
     */
    @Nullable
    @Override
    public Conversation2 parse(@NonNull String json)
    {
        try
        {
            StringReader stringReader = new StringReader(json);
            JsonReader reader = new JsonReader(stringReader);
            Conversation2 conversation = readConversationDetails(reader);

            return conversation;
        }
        catch (Exception ex)
        {
            LogHelper.logErrorWithException(TAG, LogCategory.Message, ex.getMessage(), ex);

            return null;
        }
    }

    /**
     * Reads one session object, or consumes a JSON null and returns null. Only the four time keys
     * tolerate null; Id, ConversationId, MessagingTemplateId and DomainId use nextLong, so a null
     * there throws IllegalStateException, which this method does not catch. On an IOException it
     * logs and returns null, discarding the fields already read.
     */
    @Nullable
    public static ConversationSession readConversationSession(JsonReader reader)
    {
        try
        {
            if (reader.peek() != JsonToken.NULL)
            {
                ConversationSession cs = new ConversationSession();

                reader.beginObject();

                while (reader.hasNext())
                {
                    String key = reader.nextName();

                    if (key.equalsIgnoreCase("Id"))
                    {
                        cs.id = reader.nextLong();
                    }
                    else if (key.equalsIgnoreCase("ConversationId"))
                    {
                        cs.conversationId = reader.nextLong();
                    }
                    else if (key.equalsIgnoreCase("MessagingTemplateId"))
                    {
                        cs.messagingTemplateId = reader.nextLong();
                    }
                    else if (key.equalsIgnoreCase("CreatedTime"))
                    {
                        // Time values pass through as strings; a null leaves the setter uncalled,
                        // so the session keeps whatever it held after construction.
                        if (reader.peek() != JsonToken.NULL)
                        {
                            cs.setCreatedTime(reader.nextString());
                        }
                        else
                        {
                            reader.nextNull();
                        }
                    }
                    else if (key.equalsIgnoreCase("InitiatedTime"))
                    {
                        if (reader.peek() != JsonToken.NULL)
                        {
                            cs.setInitiatedTime(reader.nextString());
                        }
                        else
                        {
                            reader.nextNull();
                        }
                    }
                    else if (key.equalsIgnoreCase("ExpirationdTime"))
                    {
                        if (reader.peek() != JsonToken.NULL)
                        {
                            cs.setExpirationTime(reader.nextString());
                        }
                        else
                        {
                            reader.nextNull();
                        }
                    }
                    else if (key.equalsIgnoreCase("LastUpdate"))
                    {
                        if (reader.peek() != JsonToken.NULL)
                        {
                            cs.setLastUpdate(reader.nextString());
                        }
                        else
                        {
                            reader.nextNull();
                        }
                    }
                    else if (key.equalsIgnoreCase("DomainId"))
                    {
                        cs.domainId = reader.nextLong();
                    }
                    else
                    {
                        // Unknown keys are skipped whole, nested values included, so the loop
                        // lands on the next name.
                        reader.skipValue();
                    }
                }

                // Closing the object leaves the reader just past the session, so
                // readConversationDetails can go on with its next key.
                reader.endObject();

                return cs;
            }
            else
            {
                reader.nextNull();
            }
        }
        catch (IOException e)
        {
            LogHelper.logErrorWithException(TAG, LogCategory.Message, "readConversationSession", e);
        }

        return null;
    }

    /**
     * Fills a new Conversation2 from one JSON object, keys in any order and case. A JSON null on a
     * known key maps to a fixed default: -1 for ids, counts, type and status; an empty string for
     * most text; null for Channel and LastMessageTime; false for booleans; an empty list for
     * Participants; null for the session. On an IOException the object is returned with the fields
     * set before the failure.
     */
    public static Conversation2 readConversationDetails(JsonReader reader)
    {
        Conversation2 conversation = new Conversation2();

        try
        {
            reader.beginObject();

            while (reader.hasNext())
            {
                String key = reader.nextName();
                boolean nullValueFound = false;

                // A null value is consumed here; the fields below then take their defaults.
                if (reader.peek() == JsonToken.NULL)
                {
                    reader.nextNull();
                    nullValueFound = true;
                }

                // Example: {"ConversationId":null,"Type":3} gives conversationId -1 and type 3.
                if (key.equalsIgnoreCase("ConversationId"))
                {
                    conversation.conversationId = nullValueFound ? -1 : reader.nextLong();
                }
                else if (key.equalsIgnoreCase("CreatedTime"))
                {
                    conversation.setCreatedTime(nullValueFound ? "" : reader.nextString());
                }
                else if (key.equalsIgnoreCase("Type"))
                {
                    conversation.type = nullValueFound ? -1 : reader.nextInt();
                }
                else if (key.equalsIgnoreCase("Subject"))
                {
                    conversation.subject = nullValueFound ? "" : reader.nextString();
                }
                else if (key.equalsIgnoreCase("Channel"))
                {
                    // The ternary yields an Integer, so a JSON null reaches setChannelFromInt as
                    // null rather than as a number.
                    conversation.setChannelFromInt(nullValueFound ? null : reader.nextInt());
                }
                else if (key.equalsIgnoreCase("Status"))
                {
                    conversation.status = nullValueFound ? -1 : reader.nextInt();
                }
                else if (key.equalsIgnoreCase("Broadcasting"))
                {
                    // The && short-circuits, so nextBoolean is never called after a null has been
                    // consumed; a null gives false.
                    conversation.flagged = !nullValueFound && reader.nextBoolean();
                }
                else if (key.equalsIgnoreCase("Participants"))
                {
                    // A null becomes an empty list, so participants is non-null after this key;
                    // readParticipantsDetails also returns a list, possibly partial, never null.
                    conversation.participants = nullValueFound ? new ArrayList<>() : readParticipantsDetails(reader);
                }
                else if (key.equalsIgnoreCase("TotalMessagesCount"))
                {
                    conversation.totalMessagesCount = nullValueFound ? -1 : reader.nextInt();
                }
                else if (key.equalsIgnoreCase("UnreadMessagesCount"))
                {
                    conversation.unreadMessagesCount = nullValueFound ? -1 : reader.nextInt();
                }
                else if (key.equalsIgnoreCase("ParticipantsCount"))
                {
                    conversation.participantCount = nullValueFound ? -1 : reader.nextInt();
                }
                else if (key.equalsIgnoreCase("LastMessage"))
                {
                    conversation.lastMessage = nullValueFound ? "" : reader.nextString();
                }
                else if (key.equalsIgnoreCase("LastMessageTime"))
                {
                    conversation.setLastMessageTime(nullValueFound ? null : reader.nextString());
                }
                else if (key.equalsIgnoreCase("Secure"))
                {
                    conversation.secure = !nullValueFound && reader.nextBoolean();
                }
                else if (key.equalsIgnoreCase("LinkedGroupId"))
                {
                    if (!nullValueFound)
                    {
                        conversation.setLinkedGroupId(reader.nextLong());
                    }
                    else
                    {
                        conversation.setLinkedGroupId(-1);
                    }
                }
                else if (key.equalsIgnoreCase("ConversationSession"))
                {
                    if (!nullValueFound)
                    {
                        // Reached only for a non-null value, so readConversationSession's own null
                        // branch is unused from here; it can still return null after logging an
                        // IOException.
                        conversation.session = readConversationSession(reader);
                    }
                    else
                    {
                        conversation.session = null;
                    }
                }
                else if (key.equalsIgnoreCase("LastUpdate"))
                {
                    conversation.setLastUpdate(nullValueFound ? "" : reader.nextString());
                }
                else if (key.equalsIgnoreCase("Success"))
                {
                    conversation.success = !nullValueFound && reader.nextBoolean();
                }
                else if (key.equalsIgnoreCase("TimeStamp"))
                {
                    conversation.setTimeStamp(nullValueFound ? "" : reader.nextString());
                }
                else if (key.equalsIgnoreCase("ErrorCode"))
                {
                    conversation.setErrorCode(nullValueFound ? "" : reader.nextString());
                }
                else if (key.equalsIgnoreCase("ErrorMessage"))
                {
                    conversation.setErrorMessage(nullValueFound ? "" : reader.nextString());
                }
                else if (!nullValueFound)
                {
                    reader.skipValue();
                }
            }

            // Runs after the whole object, so CreatedTime counts even if it came after
            // LastMessageTime: {"LastMessageTime":null,"CreatedTime":"X"} ends with the last
            // message time taken from the created time whenever getLastMessageTime reports null.
            if (conversation.getLastMessageTime() == null)
            {
                conversation.setLastMessageTime(conversation.getCreatedTime());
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
     * Reads an array of participant objects, in order, into a new list; an empty array gives an
     * empty list. Only RecipientId accepts null, stored as 0; the other known keys expect their
     * typed value. On an IOException the participants read so far are returned.
     */
    public static ArrayList<Participant> readParticipantsDetails(JsonReader reader)
    {
        ArrayList<Participant> participants = new ArrayList<>();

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
                        if (reader.peek() != JsonToken.NULL)
                        {
                            p.recipientId = reader.nextLong();
                        }
                        else
                        {
                            reader.nextNull();
                            p.recipientId = 0L;
                        }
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
                        p.addedByMemberId = reader.nextLong();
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

                // The participant is added before endObject, so if closing its object fails, the
                // returned list still holds it.
                participants.add(p);

                reader.endObject();
            }

            reader.endArray();
        }
        catch (IOException e)
        {
            LogHelper.logErrorWithException(TAG, LogCategory.Message, "readParticipantsDetails", e);
        }

        return participants;
    }
}

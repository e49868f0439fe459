/*
 * Reads a participants response into a ConversationParticipants: parse wraps the string in a
 * JsonReader, parseResponse walks the top-level object, and parseParticipantList builds one
 * Participant per element of the Participants array. Nulls at the top level are handled once per
 * key before any field is read, while inside the array only RecipientId accepts null. An
 * IOException is logged where it happens and the partial result is returned; other exceptions
 * reach parse, which logs them and returns null.
 */
package app.conversation4;

import android.util.JsonReader;
import android.util.JsonToken;

import app.conversation.ConversationParticipants;
import app.conversation.Participant;

import app.log.LogHelper;
import app.model3.LogCategory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import parsing.Parser;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

public class ParticipantsResponseParser implements Parser<ConversationParticipants> {

    /**
     * Tag passed to every LogHelper call in this class.
     */
    public static final String LOG_TAG = "e";

    /**
     * Returns null when a runtime exception escapes, such as IllegalStateException from a null
     * participant element or from a null participant field other than RecipientId.
     */
    @Nullable
    @Override
    public ConversationParticipants parse(@NonNull String jsonStr) {
        try {
            StringReader stringReader = new StringReader(jsonStr);
            JsonReader reader = new JsonReader(stringReader);

            ConversationParticipants serverResponse = parseResponse(reader);

            return serverResponse;
        } catch (Exception e) {
            LogHelper.logErrorWithException(LOG_TAG, LogCategory.Message, e.getMessage(), e);
        }
        return null;
    }

    public static ConversationParticipants parseResponse(JsonReader reader) {
        ConversationParticipants serverResponse = new ConversationParticipants();

        try {
            reader.beginObject();

            String name;
            while (reader.hasNext()) {
                name = reader.nextName();

                // A null value is consumed up front for every field
                boolean valueIsNull = false;
                if (reader.peek() == JsonToken.NULL) {
                    valueIsNull = true;
                    reader.nextNull();
                }

                if (name.equalsIgnoreCase("ConversationId")) {
                    // A null ConversationId is stored as -1; the ternary avoids calling nextLong
                    // after the null has already been consumed.
                    serverResponse.conversationId = (valueIsNull) ? -1L : reader.nextLong();
                } else if (valueIsNull) {
                    // Other fields with a null value keep their defaults.
                } else if (name.equalsIgnoreCase("Participants")) {
                    // Reached only for a non-null value, so parseParticipantList can begin an
                    // array without checking for null. Any new branch placed above the valueIsNull
                    // test must handle a consumed null itself, since that value is already gone
                    // from the reader.
                    serverResponse.participants = parseParticipantList(reader);
                } else if (name.equalsIgnoreCase("Success")) {
                    serverResponse.success = reader.nextBoolean();
                } else if (name.equalsIgnoreCase("TimeStamp")) {
                    serverResponse.setTimestamp(reader.nextString());
                } else if (name.equalsIgnoreCase("ErrorCode")) {
                    serverResponse.setErrorCode(reader.nextString());
                } else if (name.equalsIgnoreCase("ErrorMessage")) {
                    serverResponse.setErrorMessage(reader.nextString());
                } else {
                    // Only a non-null value ever reaches this skip, because a null was already
                    // consumed above.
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
     * The array itself is never null here, since parseResponse consumes nulls first. A null
     * element, though, makes beginObject throw IllegalStateException, whereas
     * ConversationListParser.parseParticipants skips such elements.
     */
    private static ArrayList<Participant> parseParticipantList(JsonReader reader) {
        ArrayList<Participant> participants = new ArrayList<>();
        try {
            Participant participant;

            reader.beginArray();
            while (reader.hasNext()) {
                reader.beginObject();

                String name;
                participant = new Participant();

                while (reader.hasNext()) {
                    name = reader.nextName();

                    if (name.equalsIgnoreCase("Type")) {
                        participant.type = reader.nextInt();
                    } else if (name.equalsIgnoreCase("RecipientId")) {
                        if (reader.peek() != JsonToken.NULL){
                            participant.recipientId = reader.nextLong();
                        } else {
                            reader.nextNull();
                            // A null RecipientId becomes 0; the other fields have no null check.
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

                // Added before endObject, so if closing the object throws an IOException, the
                // participant is still in the returned list.
                participants.add(participant);

                reader.endObject();
            }
            reader.endArray();
        } catch (IOException e) {
            LogHelper.logErrorWithException(LOG_TAG, LogCategory.Message, "readParticipantsDetails", e);
        }

        return participants;
    }
}

/*
 * Reads a conversation update response, one flat JSON object, into a ConversationUpdateDetails:
 * parse wraps the string in a JsonReader, and parseResponse assigns each known key, matched
 * case-insensitively, and skips the rest.
 */
package app.conversation4;

import android.util.JsonReader;
import android.util.JsonToken;

import app.conversation.ConversationUpdateDetails;

import app.log.LogHelper;
import app.model3.LogCategory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import parsing.Parser;

import java.io.IOException;
import java.io.StringReader;

/**
 * Streams a conversation update response into ConversationUpdateDetails. Only TimeStamp, ErrorCode
 * and ErrorMessage accept a JSON null: elsewhere nextLong, nextString and nextBoolean throw
 * IllegalStateException on one, and parse then returns null.
 */
public class ConversationUpdateParser implements Parser<ConversationUpdateDetails> {

    /**
     * Tag passed to every LogHelper call in this class.
     */
    public static final String LOG_TAG = "f";

    /**
     * Catches every exception, so a null in a non-nullable field or a ConversationId that doesn't
     * fit a long discards the whole result as null. An IOException is caught earlier in
     * parseResponse, which returns what it has read so far.
     */
    @Nullable
    @Override
    public ConversationUpdateDetails parse(@NonNull String jsonStr) {
        try {
            StringReader stringReader = new StringReader(jsonStr);
            JsonReader reader = new JsonReader(stringReader);

            ConversationUpdateDetails serverResponse = parseResponse(reader);

            return serverResponse;
        } catch (Exception e) {
            LogHelper.logErrorWithException(LOG_TAG, LogCategory.Message, e.getMessage(), e);
        }
        return null;
    }

    /**
     * ConversationId, LastUpdate, Subject and Success come before the null check, so a new key
     * that must accept null has to be placed after it. A repeated key keeps its last value.
     */
    public static ConversationUpdateDetails parseResponse(JsonReader reader) {
        ConversationUpdateDetails serverResponse = new ConversationUpdateDetails();

        try {
            reader.beginObject();

            String name;
            while (reader.hasNext()) {
                name = reader.nextName();

                if (name.equalsIgnoreCase("ConversationId")) {
                    serverResponse.conversationId = reader.nextLong();
                } else if (name.equalsIgnoreCase("LastUpdate")) {
                    serverResponse.setLastUpdateString(reader.nextString());
                } else if (name.equalsIgnoreCase("Subject")) {
                    serverResponse.subject = reader.nextString();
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
}

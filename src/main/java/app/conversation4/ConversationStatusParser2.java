/*
 * Reads a conversation status response, a single flat JSON object, into a
 * ConversationStatusUpdate: parse wraps the string in a JsonReader, and parseResponse walks the
 * object key by key, matching names case-insensitively and skipping unknown ones.
 */
package app.conversation4;

import android.util.JsonReader;
import android.util.JsonToken;

import app.conversation.ConversationStatusUpdate;

import app.log.LogHelper;
import app.model3.LogCategory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import parsing.Parser;

import java.io.IOException;
import java.io.StringReader;

/**
 * Streams a conversation status response into ConversationStatusUpdate. Only Status, TimeStamp,
 * ErrorCode and ErrorMessage accept a JSON null. A null in any other known field makes the reader
 * throw IllegalStateException, and parse then returns null.
 */
public class ConversationStatusParser2 implements Parser<ConversationStatusUpdate> {

    /**
     * Tag passed to every LogHelper call in this class.
     */
    public static final String LOG_TAG = "g";

    /**
     * Any exception, including IllegalStateException from a misplaced null, is logged here with
     * its message and turns into a null result. An IOException is handled inside parseResponse
     * instead, which returns a partly filled object.
     */
    @Nullable
    @Override
    public ConversationStatusUpdate parse(@NonNull String jsonStr) {
        try {
            StringReader stringReader = new StringReader(jsonStr);
            JsonReader reader = new JsonReader(stringReader);

            ConversationStatusUpdate serverResponse = parseResponse(reader);

            return serverResponse;
        } catch (Exception e) {
            LogHelper.logErrorWithException(LOG_TAG, LogCategory.Message, e.getMessage(), e);
        }
        return null;
    }

    /**
     * The order of the branches decides null handling: the four keys before the null check read
     * their values directly, and only keys after it can have a null silently consumed.
     */
    public static ConversationStatusUpdate parseResponse(JsonReader reader) {
        ConversationStatusUpdate serverResponse = new ConversationStatusUpdate();

        try {
            reader.beginObject();

            String name;
            while (reader.hasNext()) {
                name = reader.nextName();

                if (name.equalsIgnoreCase("ConversationId")) {
                    serverResponse.conversationId = reader.nextLong();
                } else if (name.equalsIgnoreCase("Status")) {
                    if (reader.peek() != JsonToken.NULL) {
                        serverResponse.status = reader.nextInt();
                    } else {
                        reader.nextNull();
                        // status is a reference type, so a JSON null is kept as null rather than
                        // turned into a default number.
                        serverResponse.status = null;
                    }
                } else if (name.equalsIgnoreCase("LastUpdate")) {
                    serverResponse.lastUpdateString = reader.nextString();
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
                    // Skipping consumes the whole value, nested objects included, so the loop
                    // stays aligned on the next key.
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

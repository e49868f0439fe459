/*
 * Reads a single message-send response from a JSON object string into a MessageSendResponse. parse
 * creates a JsonReader over the string and delegates to readMessage, which matches top-level keys
 * case-insensitively, stores each value in the field its branch assigns, and skips anything
 * unrecognised. IOExceptions, including malformed JSON, are logged under the Message category
 * inside readMessage and leave a partly filled result. parse returns null only when another
 * exception type escapes, such as IllegalStateException or NumberFormatException from a typed
 * read.
 */
package app.json.parse;

import android.util.JsonReader;
import android.util.JsonToken;

import api.MessageSendResponse;

import app.log.LogHelper;
import app.model3.LogCategory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;

import parsing.Parser;

public class MessageParser implements Parser<MessageSendResponse> {
    /**
     * Per-instance tag holding the simple class name, shared by both log calls in this class.
     */
    public final String logTag = MessageParser.class.getSimpleName();

    @Override
    @Nullable
    public MessageSendResponse parse(@NonNull String jsonString) {
        // Remains null unless readMessage returns normally.
        MessageSendResponse message = null;
        try {
            StringReader stringReader = new StringReader(jsonString);
            JsonReader reader = new JsonReader(stringReader);
            message = readMessage(reader);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(logTag, LogCategory.Message, ex.getMessage(), ex);

        }
        return message;
    }

    /**
     * Expects the reader to be positioned before the object's opening brace. Keys may arrive in
     * any order, and a repeated key overwrites the earlier value.
     */
    public final MessageSendResponse readMessage(JsonReader reader) {
        MessageSendResponse message = new MessageSendResponse();
        try {
            reader.beginObject();

            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equalsIgnoreCase("ConversationId")) {
                    // nextLong accepts a JSON number or a numeric string. A value that cannot be
                    // represented as a long throws NumberFormatException, which is not an
                    // IOException and so reaches parse, which returns null.
                    message.timestamp = reader.nextLong();
                } else if (name.equalsIgnoreCase("SenderId")) {
                    message.ackTime = reader.nextLong();
                } else if (name.equalsIgnoreCase("MessageId")) {
                    message.messageId = reader.nextLong();
                } else if (name.equalsIgnoreCase("TrackingId")) {
                    message.trackingId = reader.nextString();
                } else if (name.equalsIgnoreCase("Body")) {
                    message.bodyText = reader.nextString();
                } else if (name.equalsIgnoreCase("SentTime")) {
                    message.setSentTimeString(reader.nextString());
                } else if (name.equalsIgnoreCase("ReceiptTime")) {
                    message.setReceiptTimeString(reader.nextString());
                } else if (name.equalsIgnoreCase("Urgent")) {
                    // nextBoolean accepts only true or false literals. A quoted "true" or a number
                    // throws IllegalStateException, which is handled by parse rather than here.
                    message.completed = reader.nextBoolean();
                } else if (name.equalsIgnoreCase("IsFailed")) {
                    message.failed = reader.nextBoolean();
                } else if (name.equalsIgnoreCase("IsPendingResponse")) {
                    message.pendingResponse = reader.nextBoolean();
                } else if (name.equalsIgnoreCase("IsExpired")) {
                    message.expired = reader.nextBoolean();
                } else if (name.equalsIgnoreCase("IsFlagged")) {
                    message.flagged = reader.nextBoolean();
                } else if (name.equalsIgnoreCase("IsBlocked")) {
                    message.blocked = reader.nextBoolean();
                } else if (name.equalsIgnoreCase("FailureReason")) {
                    message.failureReason = reader.nextString();
                } else if (name.equalsIgnoreCase("Success")) {
                    message.success = reader.nextBoolean();
                } else if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                } else if (name.equalsIgnoreCase("TimeStamp")) {
                    message.setTimestamp(reader.nextString());
                } else if (name.equalsIgnoreCase("ErrorCode")) {
                    message.setErrorCode(reader.nextString());
                } else if (name.equalsIgnoreCase("ErrorMessage")) {
                    message.setErrorMessage(reader.nextString());
                } else {
                    // skipValue discards nested objects and arrays as a whole, keeping the loop
                    // positioned on the next name.
                    reader.skipValue();
                }
            }
            // Reached only after every name and value pair was read; it leaves the reader just
            // past the closing brace.
            reader.endObject();
        } catch (IOException ex) {
            LogHelper.logErrorWithException(logTag, LogCategory.Message, "readJSON", ex);
        }
        // Also returned after a logged IOException, so callers may receive a partly filled
        // response with no error signal beyond the log.
        return message;
    }
}

/*
 * Reads a conversation summary JSON object into a MessageAck. readSummary collects each value in a
 * local that starts at 0, false or null, and builds the MessageAck from those locals once at the
 * end, so keys absent from the JSON keep their defaults. Key names come from the public static
 * fields and are compared ignoring case. parse wraps the string in a JsonReader and returns null
 * only when an exception other than IOException escapes readSummary.
 */
package app.json.parse;

import android.util.JsonReader;
import android.util.JsonToken;

import api.MessageAck;

import app.log.LogHelper;
import app.model3.LogCategory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;

import parsing.Parser;

public class SummaryResponseParser implements Parser<MessageAck> {
	/**
	 * These fields are not final, so code that reassigns one changes which JSON key readSummary
	 * matches, from then on, for every instance.
	 */
	public static String conversationIdKey = "ConversationId";
	public static String totalMessagesKey = "TotalMessages";
	public static String unreadMessagesKey = "UnreadMessages";
	public static String successKey = "Success";
	public static String timeStampKey = "TimeStamp";
	public static String errorCodeKey = "ErrorCode";
	public static String errorMessageKey = "ErrorMessage";


    public final String logTag = SummaryResponseParser.class.getSimpleName();

    @Override
    @Nullable
    public MessageAck parse(@NonNull String jsonString) {
		MessageAck messageAck = null;
		try {
			StringReader stringReader = new StringReader(jsonString);
			JsonReader reader = new JsonReader(stringReader);
			messageAck = readSummary(reader);
		} catch (Exception ex) {
			LogHelper.logErrorWithException(logTag, LogCategory.Message, ex.getMessage(), ex);

		}
		return messageAck;
    }

    /**
     * Expects the reader to be positioned before an object's opening brace. A repeated key
     * overwrites the earlier value in its local.
     */
    public final MessageAck readSummary(JsonReader reader) {
        long conversationId = 0L;
        int totalMessages = 0;
        int unreadMessages = 0;
        boolean success = false;
        String timestamp = null;
        String errorCode = null;
        String errorMessage = null;

        try {
            reader.beginObject();

            while(reader.hasNext()) {
                String name = reader.nextName();
                if (name.equalsIgnoreCase(conversationIdKey)) {
                    conversationId = reader.nextLong();
                } else if (name.equalsIgnoreCase(totalMessagesKey)) {
                    totalMessages = reader.nextInt();
                } else if (name.equalsIgnoreCase(unreadMessagesKey)) {
                    unreadMessages = reader.nextInt();
                } else if (name.equalsIgnoreCase(successKey)) {
                    success = reader.nextBoolean();
                } else if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                } else if (name.equalsIgnoreCase(timeStampKey)) {
                    timestamp = reader.nextString();
                } else if (name.equalsIgnoreCase(errorCodeKey)) {
                    errorCode = reader.nextString();
                } else if (name.equalsIgnoreCase(SummaryResponseParser.errorMessageKey)) {
                    errorMessage = reader.nextString();
                } else {

                    reader.skipValue();

                }
            }

            reader.endObject();

        } catch (IOException ex) {
	        LogHelper.logErrorWithException(logTag, LogCategory.Message, ex.getMessage(), ex);
        }

        // Built even after a logged IOException. Example: input that yields ConversationId 5 and
        // then turns malformed gives a MessageAck with conversationId 5, both counts 0, success
        // false and null strings.
        return new MessageAck(conversationId, totalMessages, unreadMessages, success, timestamp, errorCode, errorMessage);

    }

}

/*
 * Reads a JSON response holding a conversation id, last-update time, success flag and optional
 * timestamp and error details into a ConversationLeaveResponseHandler. parse wraps the string in a
 * JsonReader and calls readConversationStatus, which reads one top-level object key by key, in any
 * order and case.
 */
package app.conversation4;

import android.util.JsonReader;
import android.util.JsonToken;

import api.ConversationLeaveResponseHandler;

import app.log.LogHelper;

import app.model3.LogCategory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;

import parsing.Parser;

public class ConversationStatusParser implements Parser<ConversationLeaveResponseHandler>
{
    public static final String TAG = "c";

    @Nullable
    @Override
    public ConversationLeaveResponseHandler parse(@NonNull String json)
    {
        try
        {
            StringReader stringReader = new StringReader(json);
            JsonReader reader = new JsonReader(stringReader);
            ConversationLeaveResponseHandler handler = readConversationStatus(reader);

            return handler;
        }
        catch (Exception ex)
        {
            LogHelper.logErrorWithException(TAG, LogCategory.Message, ex.getMessage(), ex);

            return null;
        }
    }

    /**
     * On IOException the handler is still returned, with only the fields read so far set. A JSON
     * null TimeStamp, ErrorCode or ErrorMessage is skipped; every other listed key expects a
     * non-null value, a JSON null there escapes as an exception, and parse then returns null.
     */
    public static ConversationLeaveResponseHandler readConversationStatus(JsonReader reader)
    {
        ConversationLeaveResponseHandler responseHandler = new ConversationLeaveResponseHandler();

        try
        {
            reader.beginObject();

            while (reader.hasNext())
            {
                String key = reader.nextName();

                if (key.equalsIgnoreCase("ConversationId"))
                {
                    responseHandler.conversationId = reader.nextLong();
                }
                else if (key.equalsIgnoreCase("LastUpdate"))
                {
                    responseHandler.setLastUpdateString(reader.nextString());
                }
                else if (key.equalsIgnoreCase("Success"))
                {
                    responseHandler.success = reader.nextBoolean();
                }
                else if (reader.peek() == JsonToken.NULL)
                {
                    reader.nextNull();
                }
                else if (key.equalsIgnoreCase("TimeStamp"))
                {
                    responseHandler.setTimeStamp(reader.nextString());
                }
                else if (key.equalsIgnoreCase("ErrorCode"))
                {
                    responseHandler.setErrorCode(reader.nextString());
                }
                else if (key.equalsIgnoreCase("ErrorMessage"))
                {
                    responseHandler.setErrorMessage(reader.nextString());
                }
                else
                {
                    // Unknown non-null values are skipped whole, so the next nextName call finds a
                    // name.
                    reader.skipValue();
                }
            }

            // Anything after the closing brace is left unread.
            reader.endObject();
        }
        catch (IOException e)
        {
            LogHelper.logErrorWithException(TAG, LogCategory.Message, "Exception", e);
        }

        return responseHandler;
    }
}

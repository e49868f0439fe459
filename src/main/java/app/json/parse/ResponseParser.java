/*
 * Reads a status-only response, the success flag plus time stamp, error code and error message,
 * from a JSON string into a ConversationResponseHandler through android.util.JsonReader; matching
 * ignores case and unknown keys are skipped.
 */
package app.json.parse;

import android.util.JsonReader;
import android.util.JsonToken;

import api.ConversationResponseHandler;

import app.log.LogHelper;
import app.model3.LogCategory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import parsing.Parser;

import java.io.IOException;
import java.io.StringReader;

public class ResponseParser implements Parser<ConversationResponseHandler>
{
    /**
     * Log tag built from the class's simple name, used by both catch blocks.
     */
    public final String tag = ResponseParser.class.getSimpleName();

    @Nullable
    @Override
    public ConversationResponseHandler parse(@NonNull final String input)
    {
        try
        {
            StringReader reader = new StringReader(input);
            JsonReader jReader = new JsonReader(reader);
            return readResponse(jReader);
        }
        catch (Exception e)
        {
            LogHelper.logErrorWithException(tag, LogCategory.Message, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Returns the handler even after an IOException, holding whatever fields were set before it.
     */
    public final ConversationResponseHandler readResponse(final JsonReader jReader)
    {
        ConversationResponseHandler responseHandler = new ConversationResponseHandler();
        try
        {
            jReader.beginObject();
            while (jReader.hasNext())
            {
                String keyName = jReader.nextName();
                if (keyName.equalsIgnoreCase("Success"))
                {
                    responseHandler.success = jReader.nextBoolean();
                }
                else if (jReader.peek() == JsonToken.NULL)
                {
                    jReader.nextNull();
                }
                else if (keyName.equalsIgnoreCase("TimeStamp"))
                {
                    responseHandler.setTimeStamp(jReader.nextString());
                }
                else if (keyName.equalsIgnoreCase("ErrorCode"))
                {
                    responseHandler.setErrorCode(jReader.nextString());
                }
                else if (keyName.equalsIgnoreCase("ErrorMessage"))
                {
                    responseHandler.setErrorMessage(jReader.nextString());
                }
                else
                {
                    jReader.skipValue();
                }
            }
            jReader.endObject();
        }
        catch (IOException e)
        {
            LogHelper.logErrorWithException(tag, LogCategory.Message, "readJSON", e);
        }
        return responseHandler;
    }
}

/*
 * Turns a JSON status response into a ContactResult, filling its success flag, timestamp and error
 * fields. parse wraps the string in a JsonReader, and readResponse walks one top-level object with
 * case-insensitive keys. An IOException inside readResponse is logged and the partly filled result
 * is returned. Any other exception reaches parse, which logs its message and returns null.
 */
package parsing;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.model4.ContactResult;

public class StatusResponseParser implements  Parser<ContactResult>

{
    public final String logTag;

    public StatusResponseParser()
    {
        logTag = StatusResponseParser.class.getSimpleName();
    }



    @Override
    public @Nullable
    ContactResult parse(@NonNull final String jsonResponse)
    {
        try
        {
            StringReader jsonStringReader = new StringReader(jsonResponse);
            JsonReader jsonReader = new JsonReader(jsonStringReader);
            ContactResult response = readResponse(jsonReader);

            return response;
        }

        catch (Exception e)
        {
            LogHelper.errorCategorized(logTag, LogCategory.Network, e.getMessage());
            return null;
        }
    }

    public final ContactResult readResponse(JsonReader reader)
    {
        // Created before the try so the catch can return whatever fields were set before the
        // failure.
        ContactResult result = new ContactResult();

        try
        {
            reader.beginObject();
            while (reader.hasNext())
            {
                String name = reader.nextName();
                if (name.equalsIgnoreCase("Success"))
                {
                    result.success = reader.nextBoolean();
                }
                else if (reader.peek() == JsonToken.NULL)
                {
                    // Success is tested before this branch, so only its value is read without a
                    // null check. A null under any other key is consumed here, and its setter is
                    // never called, so the ContactResult keeps its own default.
                    reader.nextNull();
                }
                else if (name.equalsIgnoreCase("TimeStamp"))
                {
                    result.setTimestamp(reader.nextString());
                }
                else if (name.equalsIgnoreCase("ErrorCode"))
                {
                    result.setErrorCode(reader.nextString());
                }
                else if (name.equalsIgnoreCase("ErrorMessage"))
                {
                    result.setErrorMessage(reader.nextString());
                }
                else {
                    // skipValue also steps over whole nested objects or arrays under unknown keys.
                    reader.skipValue();
                }
            }
            reader.endObject();

            return result;
        }
        catch (IOException e)
        {
            LogHelper.logErrorWithException(logTag, LogCategory.Network, "readJSON", e);
            return result;
        }
    }
}

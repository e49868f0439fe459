/*
 * Turns a JSON device response into an ApiResult with a device id, success flag, timestamp and
 * error fields. parse wraps the string in a JsonReader, and readResponse walks one top-level
 * object, matching keys case-insensitively and skipping unknown ones. Failures split two ways: an
 * IOException inside readResponse is logged and a partly filled ApiResult is still returned. Any
 * other exception, such as a number where a boolean is expected, reaches parse, which logs its
 * message and returns null.
 */
package parsing;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;

import app.model.ApiResult;

public class DeviceResponseParser implements  Parser<ApiResult>
{
    public final String logTag;
    public static final String DEVICE_ID_KEY = "DeviceId";
    public static final String SUCCESS_KEY = "Success";
    public static final String TIMESTAMP_KEY = "TimeStamp";
    public static final String ERROR_CODE_KEY = "ErrorCode";
    public static final String ERROR_MESSAGE_KEY = "ErrorMessage";

    public DeviceResponseParser()
    {
        logTag = DeviceResponseParser.class.getSimpleName();
    }


    @Override
    public @Nullable ApiResult parse(@NonNull final String jsonResponse)
    {
        try
        {
            StringReader jsonStringReader = new StringReader(jsonResponse);
            JsonReader jsonReader = new JsonReader(jsonStringReader);
            // Android's MalformedJsonException is an IOException, so bad JSON is handled in
            // readResponse's catch, not here.
            ApiResult response = readResponse(jsonReader);

            return response;
        }

        catch (Exception e)
        {
            app.log.LogHelper.errorCategorized(logTag, app.model3.LogCategory.Network, e.getMessage());
            return null;
        }
    }

    public final ApiResult readResponse(JsonReader reader)
    {
        // These defaults remain for any key that is missing, null or not reached before a failure.
        long deviceId = 0;
        boolean success = false;
        String timestamp = null;
        String errorCode = null;
        String errorMessage = null;

        try
        {
            reader.beginObject();
            while (reader.hasNext())
            {
                String name = reader.nextName();
                if (name.equalsIgnoreCase(DEVICE_ID_KEY))
                {
                    deviceId = reader.nextLong();
                }
                else if (name.equalsIgnoreCase(SUCCESS_KEY))
                {
                    success = reader.nextBoolean();
                }
                else if (reader.peek() == JsonToken.NULL)
                {
                    // DeviceId and Success are tested before this branch, so their values are read
                    // without a null check. A null under any other key is consumed here whatever
                    // the key: {"deviceId":42,"success":true,"ErrorCode":null} gives ApiResult(42,
                    // true, null, null, null).
                    reader.nextNull();
                }
                else if (name.equalsIgnoreCase(TIMESTAMP_KEY))
                {
                    timestamp = reader.nextString();
                }
                else if (name.equalsIgnoreCase(ERROR_CODE_KEY))
                {
                    errorCode = reader.nextString();
                }
                else if (name.equalsIgnoreCase(ERROR_MESSAGE_KEY))
                {
                    errorMessage = reader.nextString();
                }
                else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        }
        catch (IOException e)
        {
            app.logging.ErrorLogger.logException(e, new StringBuilder("readAPIResponse:"), logTag, app.model3.LogCategory.Network);
        }

        return new ApiResult(deviceId, success, timestamp, errorCode, errorMessage);
    }
}

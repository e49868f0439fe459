/*
 * Reads a JSON response into a ScheduledRecipientRequest with the success flag, time stamp and
 * error code and message. parse opens a JsonReader over the string and delegates to readResponse,
 * which matches keys without regard to case. Malformed input raises an IOException that
 * readResponse logs, and it returns whatever fields it had set. An object or array where a string
 * is read throws past readResponse, and parse returns null.
 */
package app.message.json;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.scheduled.ScheduledRecipientRequest;
import parsing.Parser;

import java.io.IOException;
import java.io.StringReader;

public class CommandResponseParser implements Parser<ScheduledRecipientRequest> {
    public static final String TAG = "e";

    @Nullable
    @Override
    public ScheduledRecipientRequest parse(@NonNull String json) {
        try {
            final StringReader stringReader = new StringReader(json);
            final JsonReader jsonReader = new JsonReader(stringReader);
            return readResponse(jsonReader);
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Message, e.getMessage(), e);
            return null;
        }
    }

    /**
     * A JSON null in Success throws IllegalStateException from nextBoolean.
     * That is not caught here, so parse returns null rather than a partial result.
     */
    public final ScheduledRecipientRequest readResponse(JsonReader reader) {
        ScheduledRecipientRequest response = new ScheduledRecipientRequest();
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equalsIgnoreCase("Success")) {
                    response.success = reader.nextBoolean();
                } else if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                } else if (name.equalsIgnoreCase("TimeStamp")) {
                    response.setTimeStamp(reader.nextString());
                } else if (name.equalsIgnoreCase("ErrorCode")) {
                    response.setErrorCode(reader.nextString());
                } else if (name.equalsIgnoreCase("ErrorMessage")) {
                    response.setErrorMessage(reader.nextString());
                } else {
                    // Skips the whole value, including nested objects or arrays, so unrecognised
                    // keys do not break the loop.
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (IOException e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Message, "readJSON", e);
        }
        return response;
    }
}

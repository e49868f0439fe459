/*
 * Turns a JSON object string into a ScheduledTargetRequest holding the success flag, time stamp
 * and error details. parse wraps the text in a JsonReader and hands it to readResponse, which
 * walks the object's keys case-insensitively and fills the result. An IOException is logged inside
 * readResponse, and the partly filled result is still returned. Any other exception reaches parse,
 * which logs it and returns null.
 */
package app.message.json;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.scheduled.ScheduledTargetRequest;
import parsing.Parser;

import java.io.IOException;
import java.io.StringReader;

public class ActionResponseParser implements Parser<ScheduledTargetRequest> {
    public static final String TAG = "d";

    @Nullable
    @Override
    public ScheduledTargetRequest parse(@NonNull String json) {
        try {
            final StringReader stringReader = new StringReader(json);
            final JsonReader jsonReader = new JsonReader(stringReader);
            // Malformed JSON surfaces as an IOException inside readResponse, so it yields a
            // partial object rather than null.
            return readResponse(jsonReader);
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Message, e.getMessage(), e);
            return null;
        }
    }

    /**
     * A JSON null in Success is not peeked for. nextBoolean then throws
     * IllegalStateException, which escapes this method, and parse returns null.
     */
    public final ScheduledTargetRequest readResponse(JsonReader reader) {
        ScheduledTargetRequest response = new ScheduledTargetRequest();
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

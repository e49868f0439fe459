/*
 * Reads a JSON status reply into a ScheduledSettingsRequest holding the success flag, time stamp
 * and error code and message. parse creates a JsonReader over the string, and readResponse goes
 * through the object's keys in whatever order they arrive, matching names case-insensitively.
 * IOExceptions are logged under the Message category inside readResponse, which then returns what
 * it has. Any other exception reaches parse and becomes a null result.
 */
package app.message.json;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.scheduled.ScheduledSettingsRequest;
import parsing.Parser;

import java.io.IOException;
import java.io.StringReader;

public class StatusResponseParser implements Parser<ScheduledSettingsRequest> {
    public static final String TAG = "c";

    @Nullable
    @Override
    public ScheduledSettingsRequest parse(@NonNull String json) {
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
     * No null check is made for Success. A JSON null there makes nextBoolean
     * throw IllegalStateException, which is not an IOException, so parse returns null for the
     * whole response.
     */
    public final ScheduledSettingsRequest readResponse(JsonReader reader) {
        ScheduledSettingsRequest response = new ScheduledSettingsRequest();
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
                    // Unrecognised keys are skipped whole, nested structures included, so an added
                    // field in the reply does not stop the read.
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

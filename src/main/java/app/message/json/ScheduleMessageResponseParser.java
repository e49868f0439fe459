/*
 * Parses the response to a schedule request into a ScheduledMessageRequest, taking the assigned
 * ScheduledMessageId along with the success flag, time stamp and error fields. parse wraps the
 * JSON in a JsonReader, and readResponse walks its top-level object, comparing key names
 * case-insensitively. Each value is first checked for null and consumed, so absent data maps to -1
 * for the id, an empty string for text and false for Success.
 */
package app.message.json;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.scheduled.ScheduledMessageRequest;
import parsing.Parser;

import java.io.IOException;
import java.io.StringReader;

public class ScheduleMessageResponseParser implements Parser<ScheduledMessageRequest> {
    public static final String TAG = "a";

    @Nullable
    @Override
    public ScheduledMessageRequest parse(@NonNull String json) {
        try {
            final StringReader reader = new StringReader(json);
            final JsonReader jsonReader = new JsonReader(reader);
            return readResponse(jsonReader);
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, e.getMessage(), e);
            return null;
        }
    }

    public final ScheduledMessageRequest readResponse(JsonReader reader) {
        ScheduledMessageRequest messageResponse = new ScheduledMessageRequest();
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                boolean isNull = false;
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    isNull = true;
                }
                if (name.equalsIgnoreCase("ScheduledMessageId")) {
                    // For example {"ScheduledMessageId": null} gives -1, while
                    // {"ScheduledMessageId": 42} gives 42.
                    messageResponse.messageId = isNull ? -1 : reader.nextLong();
                } else if (name.equalsIgnoreCase("Success")) {
                    messageResponse.success = !isNull && reader.nextBoolean();
                } else if (name.equalsIgnoreCase("TimeStamp")) {
                    messageResponse.setTimeStamp(isNull ? "" : reader.nextString());
                } else if (name.equalsIgnoreCase("ErrorCode")) {
                    messageResponse.setErrorCode(isNull ? "" : reader.nextString());
                } else if (name.equalsIgnoreCase("ErrorMessage")) {
                    messageResponse.setErrorMessage(isNull ? "" : reader.nextString());
                } else if (!isNull) {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (IOException e) {
            LogHelper.errorCategorized(TAG, LogCategory.Network, e.getMessage());
        }
        return messageResponse;
    }
}

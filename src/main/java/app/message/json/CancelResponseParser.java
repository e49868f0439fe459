/*
 * Turns a JSON object string into a ScheduledMessageStatusRequest carrying the message id, success
 * flag, time stamp and error details. parse builds a JsonReader over the text, and readResponse
 * reads each key, matched case-insensitively, into the result. A null value is consumed before the
 * key is looked at, so null numbers become -1, null strings become an empty string and a null flag
 * becomes false. An IOException is logged under the Network category and the partial result is
 * returned; other exceptions make parse return null.
 */
package app.message.json;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.scheduled.ScheduledMessageStatusRequest;
import parsing.Parser;

import java.io.IOException;
import java.io.StringReader;

public class CancelResponseParser implements Parser<ScheduledMessageStatusRequest> {
    public static final String TAG = "h";

    @Nullable
    @Override
    public ScheduledMessageStatusRequest parse(@NonNull String json) {
        try {
            final StringReader stringReader = new StringReader(json);
            final JsonReader jsonReader = new JsonReader(stringReader);
            return readResponse(jsonReader);
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, e.getMessage(), e);
            return null;
        }
    }

    public final ScheduledMessageStatusRequest readResponse(JsonReader reader) {
        ScheduledMessageStatusRequest messageResponse = new ScheduledMessageStatusRequest();
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                boolean isNull = false;
                // Peeking before dispatch means every key handles null the same way, Success
                // included.
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    isNull = true;
                }
                if (name.equalsIgnoreCase("ScheduledMessageId")) {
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

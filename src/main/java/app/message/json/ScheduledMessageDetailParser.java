/*
 * Reads the JSON for one scheduled message into a ScheduledMessageDetail. It takes the nested
 * ScheduledMessage object, an optional top-level Recipients array, and the usual success, time
 * stamp and error fields. parse sets up a JsonReader and calls readDetailResponse, which reuses
 * readScheduledMessage and readRecipients from ScheduledMessageParserBase for the nested parts.
 * Nulls are consumed before dispatch and mapped to empty strings or false, and null objects or
 * arrays leave the field untouched.
 */
package app.message.json;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.scheduled.ScheduledMessageDetail;
import parsing.Parser;

import java.io.IOException;
import java.io.StringReader;

public class ScheduledMessageDetailParser extends ScheduledMessageParserBase implements Parser<ScheduledMessageDetail> {
    public static final String TAG = "f";

    @Nullable
    @Override
    public ScheduledMessageDetail parse(@NonNull String json) {
        try {
            final StringReader stringReader = new StringReader(json);
            final JsonReader jsonReader = new JsonReader(stringReader);
            return readDetailResponse(jsonReader);
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, e.getMessage(), e);
            return null;
        }
    }

    public final ScheduledMessageDetail readDetailResponse(JsonReader reader) {
        ScheduledMessageDetail messageResponse = new ScheduledMessageDetail();
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                boolean isNull = false;
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    isNull = true;
                }
                if (name.equalsIgnoreCase("ScheduledMessage")) {
                    if (!isNull) {
                        // readScheduledMessage does not catch IOException itself, so a failure
                        // inside the nested object lands in the catch below and ends this whole
                        // read.
                        messageResponse.message = readScheduledMessage(reader);
                    }
                } else if (name.equalsIgnoreCase("Recipients")) {
                    if (!isNull) {
                        // Top-level recipients are set on the message object held at this point. A
                        // ScheduledMessage key appearing later replaces that object with a freshly
                        // read one.
                        messageResponse.message.setRecipients(readRecipients(reader));
                    }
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

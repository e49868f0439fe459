/*
 * Turns a JSON object string into a MessagingPayload that holds the Success, TimeStamp, ErrorCode
 * and ErrorMessage fields. parse wraps the text in a JsonReader and hands it to parseResponse,
 * which walks the object's keys once, matches names case-insensitively and skips unknown values.
 * An IOException is logged there and the partly filled payload is still returned. Any other
 * exception reaches parse, which logs it and returns null.
 */
package app.json2;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;

import app.log.LogHelper;

import app.model3.LogCategory;

import messaging.MessagingPayload;

import parsing.Parser;

public class BaseResponseParser implements Parser<MessagingPayload> {
    public final String tag = BaseResponseParser.class.getSimpleName();

    @Nullable
    @Override
    public MessagingPayload parse(@NonNull String inputData) {
        MessagingPayload result = null;

        try {
            StringReader reader = new StringReader(inputData);
            result = parseResponse(new JsonReader(reader));
        } catch (Exception ex) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, ex.getMessage(), ex);
        }
        return result;
    }

    public final MessagingPayload parseResponse(JsonReader jsonReader) {
        MessagingPayload result = new MessagingPayload();
        try {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String jsonKey = jsonReader.nextName();

                boolean isNull = false;
                // A null value is consumed here so that each branch can fall back to a default
                // (false or an empty string), and an unknown key holding null needs no skipValue.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    isNull = true;
                }

                if (jsonKey.equalsIgnoreCase("Success")) {
                    // Example: {"success":null} yields false, {"SUCCESS":true} yields true.
                    result.success = (!isNull && jsonReader.nextBoolean());
                } else if (jsonKey.equalsIgnoreCase("TimeStamp")) {
                    result.setTimeStamp(isNull ? "" : jsonReader.nextString());
                } else if (jsonKey.equalsIgnoreCase("ErrorCode")) {
                    result.setErrorCode(isNull ? "" : jsonReader.nextString());
                } else if (jsonKey.equalsIgnoreCase("ErrorMessage")) {
                    result.setErrorMessage(isNull ? "" : jsonReader.nextString());
                } else if (!isNull) {
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();

        } catch (IOException e) {
            LogHelper.errorCategorized(tag, LogCategory.Network, e.getMessage());
        }

        return result;
    }

}

/*
 * Reads a JSON object such as {"Success":true,"ErrorCode":"E1"} into an UnblockPhoneNumberResult
 * using Android's streaming JsonReader. parse wraps the text in a reader and passes it to
 * readBaseResponse, which walks the object's keys once, case-insensitively. It fills success, time
 * stamp, error code and error message, and skips any other key. Failures are logged with the
 * class's simple name as tag.
 */
package app.tordatra.json;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.phonenumber.model.UnblockPhoneNumberResult;

import parsing.Parser;

public class BaseResponseParser implements Parser<UnblockPhoneNumberResult> {

    public final String tag;

    public BaseResponseParser() {
        tag = BaseResponseParser.class.getSimpleName();
    }

    @Nullable
    @Override
    public UnblockPhoneNumberResult parse(@NonNull String data) {
        try {
            StringReader stringReader = new StringReader(data);
            JsonReader reader = new JsonReader(stringReader);
            return readBaseResponse(reader);
        }
        catch (Exception e) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, e.getMessage(), e);
        }

        return null;
    }

    public final UnblockPhoneNumberResult readBaseResponse(JsonReader reader) {

        UnblockPhoneNumberResult baseResponse = new UnblockPhoneNumberResult();
        try {
            reader.beginObject();

            while (reader.hasNext()) {
                String name = reader.nextName();
                boolean isNull = false;
                // A null value is consumed right away, so each branch below tests isNull instead
                // of reading; nulls become false or an empty string.
                if (reader.peek() == JsonToken.NULL) {
                    isNull = true;
                    reader.nextNull();
                }

                if (name.equalsIgnoreCase("Success")) {
                    baseResponse.success = !isNull && reader.nextBoolean();
                } else if (name.equalsIgnoreCase("TimeStamp")) {
                    baseResponse.setTimeStamp(isNull ? "" : reader.nextString());
                } else if (name.equalsIgnoreCase("ErrorCode")) {
                    baseResponse.setErrorCode(isNull ? "" : reader.nextString());
                } else if (name.equalsIgnoreCase("ErrorMessage")) {
                    baseResponse.setErrorMessage(isNull ? "" : reader.nextString());
                } else if (!isNull) {
                    reader.skipValue();
                }
            }
            reader.endObject();
            return baseResponse;
        }
        catch (IOException e) {
            LogHelper.errorCategorized(tag, LogCategory.Network, e.getMessage());
        }
        return baseResponse;
    }
}

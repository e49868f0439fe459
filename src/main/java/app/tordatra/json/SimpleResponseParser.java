/*
 * Fills a TordaTraNumberQuery from a JSON object by reading each key with a streaming JsonReader
 * and matching names case-insensitively. A null value is consumed first and becomes false or an
 * empty string, and any other key is skipped. parse yields null when any exception escapes,
 * whereas an IOException inside parseResponse is only logged and the partly filled model is
 * returned.
 */
package app.tordatra.json;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.phonenumber.model.TordaTraNumberQuery;

import java.io.IOException;
import java.io.StringReader;

import parsing.Parser;

/**
 * Same parsing as BlockStatusResponseParser, but without an id field. Only the status fields are
 * read into TordaTraNumberQuery.
 */
public class SimpleResponseParser implements Parser<TordaTraNumberQuery> {
    public final String tag = SimpleResponseParser.class.getSimpleName();

    @Override
    public @Nullable TordaTraNumberQuery parse(@NonNull String string) {
        try {
            StringReader reader = new StringReader(string);
            JsonReader jsonReader = new JsonReader(reader);
            // Wrong value types and a top-level value that is not an object throw non-IO
            // exceptions. Those pass through parseResponse and make this method return null.
            return parseResponse(jsonReader);
        } catch (Exception exception) {
            LogHelper.logErrorWithException(tag, LogCategory.Network,
                    exception.getMessage(), exception);
        }
        return null;
    }

    public final @NonNull TordaTraNumberQuery parseResponse(JsonReader jsonReader) {
        TordaTraNumberQuery model = new TordaTraNumberQuery();
        try {
            boolean isNull = false;
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String blockedName = jsonReader.nextName();
                // The flag is reset for each key, and the null token is consumed here so that the
                // branches only read non-null values.
                isNull = false;
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    isNull = true;
                }
                if(blockedName.equalsIgnoreCase("Success")) {
                    // Only a JSON boolean is accepted here. A quoted "true" throws
                    // IllegalStateException and the whole parse returns null.
                    boolean isSuccess = (isNull) ? false : jsonReader.nextBoolean();
                    model.success = isSuccess;
                }

                else if (blockedName.equalsIgnoreCase("TimeStamp")) {
                    // nextString also returns the text of a JSON number, so a numeric timestamp is
                    // kept as its digits, but a boolean or object throws.
                    String timeStamp = (isNull) ? "" : jsonReader.nextString();
                    model.setTimeStamp(timeStamp);

                }else if (blockedName.equalsIgnoreCase("ErrorCode")) {
                    String errorCode = (isNull) ? "" : jsonReader.nextString();
                    model.setErrorCode(errorCode);

                }else if (blockedName.equalsIgnoreCase("ErrorMessage")) {
                    String errorMessage = (isNull) ? "" : jsonReader.nextString();
                    model.setErrorMessage(errorMessage);

                }
                // Not interested in the rest, ignore.
                else {
                    // Skipping happens only for real values, because a null was already consumed
                    // above.
                    if (!isNull) {
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
        } catch (IOException e) {
            LogHelper.errorCategorized(tag, LogCategory.Network, e.getMessage());
        }
        return model;
    }
}

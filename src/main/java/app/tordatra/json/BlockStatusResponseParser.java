/*
 * Turns a JSON object response into a BlockEvent by reading it key by key with Android's streaming
 * JsonReader. Keys match case-insensitively. A JSON null is consumed up front and replaced by a
 * default: -1 for the id, false for Success, and an empty string for text fields. Unknown keys are
 * skipped. parse returns null if any exception escapes, while parseResponse only logs an
 * IOException and returns the fields filled before it.
 */
package app.tordatra.json;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.phonenumber.model.BlockEvent;

import java.io.IOException;
import java.io.StringReader;

import parsing.Parser;

public class BlockStatusResponseParser implements Parser<BlockEvent> {
    public final String tag = BlockStatusResponseParser.class.getSimpleName();

    @Override
    public @Nullable BlockEvent parse(@NonNull String string) {
        // Non-IO failures, such as a top-level value that is not an object or a value of the wrong
        // type, propagate out of parseResponse and end here as a null result.
        try {
            StringReader reader = new StringReader(string);
            JsonReader jsonReader = new JsonReader(reader);
            return parseResponse(jsonReader);
        } catch (Exception exception) {
            LogHelper.logErrorWithException(tag, LogCategory.Network,
                    exception.getMessage(), exception);
        }
        return null;
    }

    public final BlockEvent parseResponse(JsonReader jsonReader) {
        BlockEvent blockEvent = new BlockEvent();
        try {
            boolean isNull = false;
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String blockedName = jsonReader.nextName();
                // The flag is reset for each key. A null value has already been consumed at this
                // point, so the branches below must not read the value again.
                isNull = false;
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    isNull = true;
                }

                if (blockedName.equalsIgnoreCase("TordaTraNumberId")) {
                    // A null id becomes -1; for example, {"TordaTraNumberId": null} sets
                    // tordaTraNumberId to -1. A boolean or object here throws, and parse then
                    // returns null.
                    long blockPhoneId = (isNull) ? -1 : jsonReader.nextLong();
                    blockEvent.tordaTraNumberId = blockPhoneId;

                } else if(blockedName.equalsIgnoreCase("Success")) {
                    // nextBoolean accepts only a JSON boolean. A quoted "true" throws
                    // IllegalStateException, which makes parse return null.
                    boolean isSuccess = (isNull) ? false : jsonReader.nextBoolean();
                    blockEvent.success = isSuccess;
                }

                else if (blockedName.equalsIgnoreCase("TimeStamp")) {
                    String timeStamp = (isNull) ? "" : jsonReader.nextString();
                    blockEvent.setTimeStamp(timeStamp);

                }else if (blockedName.equalsIgnoreCase("ErrorCode")) {
                    String errorCode = (isNull) ? "" : jsonReader.nextString();
                    blockEvent.setErrorCode(errorCode);

                }else if (blockedName.equalsIgnoreCase("ErrorMessage")) {
                    String errorMessage = (isNull) ? "" : jsonReader.nextString();
                    blockEvent.setErrorMessage(errorMessage);

                }
                // Not interested in the rest, ignore.
                else {
                    // A null value was already consumed above, so only a non-null value is left to
                    // skip.
                    if (!isNull) {
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
        } catch (IOException e) {
            LogHelper.errorCategorized(tag, LogCategory.Network, e.getMessage());
        }
        return blockEvent;
    }
}

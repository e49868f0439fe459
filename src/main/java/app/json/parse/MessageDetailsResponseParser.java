/*
 * Turns a JSON object string into a SystemInfo. parse wraps the string in a JsonReader and hands
 * it to readMessageDetails, which walks the object's top-level keys once, matching them
 * case-insensitively, and fills the matching fields. Malformed JSON raises an IOException that
 * readMessageDetails logs itself, so parse then returns a partly filled object rather than null.
 * parse returns null only when some other exception escapes.
 */
package app.json.parse;

import android.util.JsonReader;
import android.util.JsonToken;

import app.log.LogHelper;
import app.model4.SystemInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;

import parsing.Parser;

public class MessageDetailsResponseParser implements Parser<SystemInfo> {

    public static final String logTag = "i";

    @Override
    @Nullable
    public SystemInfo parse(@NonNull String jsonString) {
        // Stays null if readMessageDetails throws a non-IO exception, and that null is what
        // callers receive as the failure result.
        SystemInfo details = null;
        try {
            StringReader stringReader = new StringReader(jsonString);
            JsonReader reader = new JsonReader(stringReader);
            details = readMessageDetails(reader);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(logTag, null, ex.getMessage(), ex);

        }
        return details;
    }

    /**
     * Expects the reader to be positioned before an object's opening brace. On normal completion
     * it consumes exactly that one object.
     */
    public static SystemInfo readMessageDetails(JsonReader reader) {
        SystemInfo details = new SystemInfo();
        try {
            reader.beginObject();
            while(reader.hasNext()) {
                String name = reader.nextName();
                if (name.equalsIgnoreCase("CoreVersion")) {
                    details.coreVersion = reader.nextString();
                } else if (name.equalsIgnoreCase("RuntimeVersion")) {
                    details.runtimeVersion = reader.nextString();
                } else if (name.equalsIgnoreCase("OSVersion")) {
                    details.osVersion = reader.nextString();
                } else if (name.equalsIgnoreCase("OSTime")) {
                    details.osTime = reader.nextString();
                } else if (name.equalsIgnoreCase("Success")) {
                    details.synced = reader.nextBoolean();
                } else if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                } else if (name.equalsIgnoreCase("TimeStamp")) {
                details.setTimeStamp(reader.nextString());
                } else if (name.equalsIgnoreCase("ErrorCode")) {
                    details.setErrorCode(reader.nextString());
                } else if (name.equalsIgnoreCase("ErrorMessage")) {
                    details.setErrorMessage(reader.nextString());
                } else {
                    // Unknown keys are skipped whole, including nested objects or arrays, so the
                    // reader stays aligned on the next name.
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (IOException ex) {
            LogHelper.logErrorWithException(logTag, null, "MessageDetailsResponseParser exception", ex);
        }
        // Returned even after a logged IOException, holding whatever fields were set before the
        // error.
        return details;
    }
}

/*
 * Reads a status reply into a GroupIdsRequest, copying Success, TimeStamp, ErrorCode and
 * ErrorMessage with keys matched regardless of case and skipping all other keys. parse creates the
 * JsonReader and returns null if a non-IO exception escapes. readResponse logs an IOException and
 * returns whatever it has filled in so far.
 */
package app.parsers;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;

import parsing.Parser;

import app.log.LogHelper;

import app.model3.LogCategory;

import app.group.data.GroupIdsRequest;

public class StatusResponseParser implements Parser<GroupIdsRequest> {
    public static final String TAG = "e";

    public static GroupIdsRequest readResponse(JsonReader reader) {
        GroupIdsRequest companies = new GroupIdsRequest();
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String nextName = reader.nextName();
                if (nextName.equalsIgnoreCase("Success")) {
                    companies.success = reader.nextBoolean();
                } else if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                } else if (nextName.equalsIgnoreCase("TimeStamp")) {
                    companies.setTimestamp(reader.nextString());
                } else if (nextName.equalsIgnoreCase("ErrorCode")) {
                    companies.setErrorCode(reader.nextString());
                } else if (nextName.equalsIgnoreCase("ErrorMessage")) {
                    companies.setErrorMessage(reader.nextString());
                } else {
                    reader.skipValue(); // avoid some unhandled events
                }
            }
            reader.endObject();
        } catch (IOException e) {
            // The request is still returned after an IOException, holding only the fields read
            // before it.
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "Exception", e);
        }
        return companies;
    }

    @Nullable
    @Override
    public GroupIdsRequest parse(@NonNull String value) {
        try {
            StringReader stringReader = new StringReader(value);
            JsonReader reader = new JsonReader(stringReader);
            return readResponse(reader);
        } catch (Exception e) {
            // Reached when readResponse throws something other than an IOException, such as a
            // token of the wrong type, and yields null instead of a partial request.
            LogHelper.logErrorWithException(TAG, LogCategory.Network, e.getMessage(), e);
            return null;
        }
    }
}

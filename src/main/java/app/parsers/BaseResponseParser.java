/*
 * Reads a JSON status reply into a MemberIdsRecord. parse wraps the string in an Android
 * JsonReader, and readResponse walks one top-level object, matching keys without regard to case.
 * Success, TimeStamp, ErrorCode and ErrorMessage are copied, and every other key is skipped. Read
 * errors are logged rather than thrown.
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

import app.group.data.MemberIdsRecord;

public class BaseResponseParser implements Parser<MemberIdsRecord> {

    public static final String TAG = "a";

    public static MemberIdsRecord readResponse(JsonReader reader) {
        MemberIdsRecord companies = new MemberIdsRecord();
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
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (IOException e) {
            // On an IOException the record keeps whatever fields were read before the failure, and
            // it is still returned.
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "Exception", e);
        }
        return companies;
    }

    @Nullable
    @Override
    public MemberIdsRecord parse(@NonNull String value) {
        try {
            StringReader stringReader = new StringReader(value);
            JsonReader reader = new JsonReader(stringReader);
            return readResponse(reader);
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, e.getMessage(), e);
            return null;
        }
    }
}

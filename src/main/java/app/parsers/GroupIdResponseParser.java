/*
 * Reads a JSON reply into a GroupMembership: the same status fields as the other parsers, plus a
 * GroupId that is stored as the id of the membership's groupInfo. parse builds the JsonReader, and
 * readResponse walks the single top-level object with keys matched regardless of case.
 * IOExceptions are logged and a partly filled object is returned; other exceptions make parse
 * return null.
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

import app.group.data.GroupMembership;

public class GroupIdResponseParser implements Parser<GroupMembership> {
    public static final String TAG = "b";

    public static GroupMembership readResponse(JsonReader reader) {
        GroupMembership companies = new GroupMembership();
        try {

            reader.beginObject();
            while (reader.hasNext()) {
                String nextName = reader.nextName();
                if (nextName.equalsIgnoreCase("Success")) {
                    companies.success = reader.nextBoolean();
                } else if (reader.peek() == JsonToken.NULL && !nextName.equalsIgnoreCase("GroupId")) {
                    reader.nextNull();
                } else if (nextName.equalsIgnoreCase("TimeStamp")) {
                    companies.setTimestamp(reader.nextString());
                } else if (nextName.equalsIgnoreCase("ErrorCode")) {
                    companies.setErrorCode(reader.nextString());
                } else if (nextName.equalsIgnoreCase("ErrorMessage")) {
                    companies.setErrorMessage(reader.nextString());
                } else if(nextName.equalsIgnoreCase("GroupId")) {
                    // This writes into the groupInfo object that the GroupMembership already
                    // holds; no new GroupInfo is created here.
                    companies.groupInfo.setId(reader.nextLong());
                } else {
                    reader.skipValue(); // avoid some unhandled events
                }
            }
            reader.endObject();
        } catch (IOException e) {
            // Fields read before the failure stay set, because the same object is returned below.
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "Exception", e);
        }
        return companies;
    }

    @Nullable
    @Override
    public GroupMembership parse(@NonNull String value) {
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

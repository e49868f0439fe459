/*
 * Parses a presence JSON response into a PresenceResponse holding one MemberPresence per entry of
 * its "PresenceStatuses" array. parse wraps the string for readPresence, which reads the outer
 * object and passes that array to readPresenceStatuses. The inner reader throws IOException
 * instead of catching it, so readPresence's handler decides what survives a failed read.
 */
package app.contacts7;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import app.model3.LogCategory;

import app.model4.MemberPresence;
import app.model4.PresenceResponse;

import app.log.LogHelper;

import parsing.Parser;

public class MembersPresenceParser implements Parser<PresenceResponse> {
    /**
     * Log tag taken from the runtime class name, so a subclass logs under its own name.
     */
    public String tag = getClass().getSimpleName();

    @Nullable
    @Override
    public PresenceResponse parse(@NonNull String jsonString) {
        try {
            StringReader stringReader = new StringReader(jsonString);
            JsonReader jsonReader = new JsonReader(stringReader);
            // Non-IO exceptions, such as a type mismatch from JsonReader, end here as a null
            // result. The exception is appended to the message text rather than passed to the
            // logger.
            return readPresence(jsonReader);
        } catch (Exception e) {
            LogHelper.errorCategorized(this.tag, LogCategory.Network,
                    "Exception in parse MembersPresence" + e);
        }

        return null;
    }

    public final PresenceResponse readPresence(JsonReader reader) {
        PresenceResponse response = new PresenceResponse();
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();

                // A JSON null is consumed here, before the key branches, so no branch may read a
                // value for it. Each uses its default instead: false for Success, an empty list for
                // PresenceStatuses, an empty string for the text fields.
                boolean isNull = false;
                JsonToken jsonToken = reader.peek();
                if (jsonToken == JsonToken.NULL) {
                    reader.nextNull();
                    isNull = true;
                }

                if (name.equalsIgnoreCase("PresenceStatuses")) {
                    // The list is assigned only after the whole array has been read. If
                    // readPresenceStatuses throws, presenceStatuses keeps its previous value and
                    // the entries read so far are dropped.
                    response.presenceStatuses = isNull ? new ArrayList<MemberPresence>()
                            : readPresenceStatuses(reader);
                } else if (name.equalsIgnoreCase("Success")) {
                    response.synced = isNull ? false : reader.nextBoolean();
                } else if (name.equalsIgnoreCase("TimeStamp")) {
                    response.setTimeStamp(isNull ? "" : reader.nextString());
                } else if (name.equalsIgnoreCase("ErrorCode")) {
                    response.setErrorCode(isNull ? "" : reader.nextString());
                } else if (name.equalsIgnoreCase("ErrorMessage")) {
                    response.setErrorMessage(isNull ? "" : reader.nextString());
                } else {
                    // a null value has already been consumed
                    if (!isNull)
                        reader.skipValue();
                }
            }
            reader.endObject();
        } catch (IOException ex) {
            LogHelper.logErrorWithException(this.tag, LogCategory.Network,
                    "readJSON", ex);
        }
        return response;
    }

    /**
     * Builds a new list with one MemberPresence per array object, added after its closing brace.
     * For [{"MemberId": 7, "PresenceStatus": null, "Extra": 1}] the entry gets memberId 7 and
     * setStatusFromOrdinal(-1), and "Extra" is skipped. A missing key leaves the MemberPresence
     * default.
     */
    @NonNull
    public final List<MemberPresence> readPresenceStatuses(JsonReader reader)
            throws IOException {
        List<MemberPresence> list = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            reader.beginObject();
            MemberPresence presence = new MemberPresence();
            while (reader.hasNext()) {
                String name = reader.nextName();

                // Same null rule as in readPresence: the null is consumed here, so each branch
                // reads only when isNull is false.
                boolean isNull = false;
                JsonToken jsonToken = reader.peek();
                if (jsonToken == JsonToken.NULL) {
                    reader.nextNull();
                    isNull = true;
                }

                if (name.equalsIgnoreCase("MemberId")) {
                    presence.memberId = isNull ? -1 : reader.nextLong();
                }
                else if (name.equalsIgnoreCase("PresenceStatus")) {
                    presence.setStatusFromOrdinal(isNull ? -1 : reader.nextInt());
                }
                else if (name.equalsIgnoreCase("LastSeen")) {
                    presence.lastSeen = isNull ? "" : reader.nextString();
                }
                else {
                    // a null value has already been consumed
                    if (!isNull)
                        reader.skipValue();
                }
            }
            reader.endObject();

            list.add(presence);
        }
        reader.endArray();
        return list;
    }
}

/*
 * Parses a paged list of scheduled messages into a ScheduledItemsRequest. parse opens a JsonReader
 * and calls readListResponse, which reads the top-level status fields and sends the
 * ScheduledMessages object to readPagedItems. That method reads the paging counts and passes the
 * Items array to readScheduledMessages, which uses the base class's readScheduledMessage for each
 * element. Each level consumes a null value before matching keys case-insensitively, so null
 * numbers become -1 and null flags false. IOException is caught and logged at every level, so the
 * enclosing level carries on reading from wherever the reader stopped.
 */
package app.message.json;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.schedule.ScheduledMessage;
import app.scheduled.PagedResult;
import app.scheduled.ScheduledItemsRequest;
import parsing.Parser;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

public class ScheduledMessageListParser extends ScheduledMessageParserBase implements Parser<ScheduledItemsRequest> {
    public static final String TAG = "g";

    @Nullable
    @Override
    public ScheduledItemsRequest parse(@NonNull String json) {
        try {
            final StringReader stringReader = new StringReader(json);
            final JsonReader jsonReader = new JsonReader(stringReader);
            return readListResponse(jsonReader);
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, e.getMessage(), e);
            return null;
        }
    }

    /**
     * Expects a JSON array of message objects. An empty array yields an empty list, and an
     * IOException ends the loop early with the messages read so far.
     */
    public final ArrayList<ScheduledMessage> readScheduledMessages(JsonReader reader) {
        ArrayList<ScheduledMessage> messages = new ArrayList<>();
        try {
            reader.beginArray();
            while (reader.hasNext()) {
                ScheduledMessage message = readScheduledMessage(reader);
                messages.add(message);
            }
            reader.endArray();
        } catch (IOException e) {
            LogHelper.errorCategorized(TAG, LogCategory.Network, e.getMessage());
        }
        return messages;
    }

    public final ScheduledItemsRequest readListResponse(JsonReader reader) {
        ScheduledItemsRequest messageResponse = new ScheduledItemsRequest();
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                boolean isNull = false;
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    isNull = true;
                }
                if (name.equalsIgnoreCase("ScheduledMessages")) {
                    if (!isNull) {
                        // A null ScheduledMessages value leaves page as the new
                        // ScheduledItemsRequest set it.
                        messageResponse.page = readPagedItems(reader);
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

    /**
     * Reads the paging wrapper. Items may come before or after the counts, since keys are matched
     * in any order.
     */
    public final PagedResult readPagedItems(JsonReader reader) {
        PagedResult page = new PagedResult();
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                boolean isNull = false;
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    isNull = true;
                }
                if (name.equalsIgnoreCase("Items")) {
                    if (!isNull) {
                        page.items = readScheduledMessages(reader);
                    }
                } else if (name.equalsIgnoreCase("TotalRecords")) {
                    // nextInt throws NumberFormatException for a value outside the int range or
                    // with a fraction, such as 3000000000 or 2.5. That is not an IOException, so
                    // it reaches parse and the whole result becomes null.
                    page.totalRecords = isNull ? -1 : reader.nextInt();
                } else if (name.equalsIgnoreCase("TotalPages")) {
                    page.totalPages = isNull ? -1 : reader.nextInt();
                } else if (name.equalsIgnoreCase("PageSize")) {
                    page.pageSize = isNull ? -1 : reader.nextInt();
                } else if (name.equalsIgnoreCase("PageIndex")) {
                    page.pageIndex = isNull ? -1 : reader.nextInt();
                } else if (name.equalsIgnoreCase("IsLastPage")) {
                    // A null or missing IsLastPage counts as false, so a page is marked last only
                    // when the JSON holds true.
                    page.lastPage = !isNull && reader.nextBoolean();
                } else if (!isNull) {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (IOException e) {
            LogHelper.errorCategorized(TAG, LogCategory.Network, e.getMessage());
        }
        return page;
    }
}

/*
 * Reads a paged member list from JSON into a PagedResult. parse creates the reader, and
 * readResponse copies the status fields and passes the Members object to readMembersPage.
 * readMembersPage sets the paging counters and passes Items to readItems, which appends one
 * ContactInfo per element to the result's own list. Keys are matched regardless of case, and
 * IOExceptions are logged with the partial result kept.
 */
package app.parsers;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import parsing.Parser;

import app.log.LogHelper;

import app.model3.LogCategory;

import app.contact3.ContactInfo;

import app.group.data.PagedResult;

public class MembersResponseParser implements Parser<PagedResult> {
    public static final String TAG = "c";

    /**
     * Appends to the list returned by result.getItems(), so contacts already in it stay and a
     * second Items array adds more. It has no null handling, so a null value for any of the five
     * named keys reaches a typed read.
     */
    public static void readItems(JsonReader reader, PagedResult result) {
        List<ContactInfo> contacts = result.getItems();
        try {
            reader.beginArray();
            while (reader.hasNext()) {
                reader.beginObject();
                ContactInfo contactInfo = new ContactInfo();
                while (reader.hasNext()) {

                    String next = reader.nextName();
                    if (next.equalsIgnoreCase("MemberId")) {
                        contactInfo.memberId = reader.nextLong();

                    } else if (next.equalsIgnoreCase("FirstName")) {
                        contactInfo.firstName = reader.nextString();

                    } else if (next.equalsIgnoreCase("LastName")) {
                        contactInfo.lastName = reader.nextString();

                    } else if (next.equalsIgnoreCase("PresenceStatus")) {
                        contactInfo.presenceStatus = reader.nextInt();

                    } else if (next.equalsIgnoreCase("LastSeen")) {
                        contactInfo.setLastSeenString(reader.nextString());

                    } else {
                        reader.skipValue(); // avoid some unhandled events
                    }
                }
                // A contact is added only after its whole object is read. An IOException inside an
                // element loses that element but keeps the earlier ones.
                contacts.add(contactInfo);
                reader.endObject();
            }
            reader.endArray();
        } catch (IOException e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "readGroupsArray", e);
        }
    }

    public static PagedResult readResponse(JsonReader reader) {
        PagedResult companies = new PagedResult();
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String nextName = reader.nextName();
                // Members is tested before the null shortcut, so a null Members is not consumed
                // and goes to readMembersPage, where beginObject meets a null token.
                if (nextName.equalsIgnoreCase("Members")) {
                    readMembersPage(reader, companies);
                } else if (nextName.equalsIgnoreCase("Success")) {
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
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "Exception", e);
        }
        return companies;
    }


    /**
     * Writes straight into the given result and returns nothing. Each null value is consumed first
     * and then mapped to a fallback instead of being read again.
     */
    public static void readMembersPage(JsonReader reader, PagedResult result) {

        try {
            reader.beginObject();
            while (reader.hasNext()) {
                boolean isNull = false;
                String next = reader.nextName();

                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    isNull = true;
                }
                if (next.equalsIgnoreCase("Items")) {
                    if (!isNull) {
                        readItems(reader, result);
                    }
                } else if (next.equalsIgnoreCase("TotalRecords")) {
                    // A null counter becomes -1. For example, "PageSize":null sets the page size
                    // to -1, while "PageSize":20 sets it to 20.
                    result.setTotalRecords(isNull ? -1 : reader.nextInt());
                } else if (next.equalsIgnoreCase("TotalPages")) {
                    result.setTotalPages(isNull ? -1 : reader.nextInt());
                } else if (next.equalsIgnoreCase("PageSize")) {
                    result.setPageSize(isNull ? -1 : reader.nextInt());
                } else if (next.equalsIgnoreCase("PageIndex")) {
                    result.setPageIndex(isNull ? -1 : reader.nextInt());
                } else if (next.equalsIgnoreCase("IsLastPage")) {
                    // A null IsLastPage is read as false.
                    result.setLastPage(isNull? false : reader.nextBoolean());
                } else if (!isNull) {
                    reader.skipValue(); // avoid some unhandled events
                }
            }
            reader.endObject();
        } catch (IOException e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "readMembers", e);
        }

    }

    @Nullable
    @Override
    public PagedResult parse(@NonNull String value) {
        try {
            StringReader stringReader = new StringReader(value);
            JsonReader reader = new JsonReader(stringReader);
            return readResponse(reader);
        } catch (Exception e) {
            // This catches non-IO exceptions that escape the readers, for example a null FirstName
            // handed to nextString, and gives null for the whole reply.
            LogHelper.logErrorWithException(TAG, LogCategory.Network, e.getMessage(), e);
            return null;
        }
    }

}

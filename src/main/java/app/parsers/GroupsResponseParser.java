/*
 * Reads a paged list of groups from JSON. parse creates the reader, and readResponse reads the
 * status fields and hands the Groups object to readGroupPage. readGroupPage fills the GroupList's
 * page with paging counters and hands the Items array to readGroupItems. readGroupItems builds one
 * GroupInfo per element and calls readAssignments for each MemberAssignmentList. Keys are matched
 * regardless of case, and each reader method logs its own IOException and returns what it has
 * built so far.
 */
package app.parsers;

import android.util.JsonReader;
import android.util.JsonToken;

import app.group.data.PagedGroups;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import parsing.Parser;

import app.log.LogHelper;

import app.model3.LogCategory;

import app.group.data.GroupInfo;
import app.group.data.GroupList;
import app.group.data.MemberAssignment;

public class GroupsResponseParser implements Parser<GroupList> {
    public static final String TAG = "d";


    /**
     * Fills the page object obtained from result.getPage() rather than a new one, and returns that
     * same object. A null value is consumed first and recorded in isNull, so each branch must
     * avoid reading the value again. For example, {"Items":null,"TotalRecords":3} leaves the items
     * untouched and sets the total records to 3.
     */
    public static PagedGroups readGroupPage(JsonReader reader, GroupList result) {
        PagedGroups page = result.getPage();
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                boolean isNull = false;
                String next = reader.nextName();

                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    isNull = true;
                }
                // readGroupItems appends to the page's existing list and returns it, so setItems
                // receives the list the page already holds.
                if (next.equalsIgnoreCase("Items")) {
                    if (!isNull) {
                        page.setItems(readGroupItems(reader, page));
                    }

                } else if (next.equalsIgnoreCase("TotalRecords")) {
                    // The counters and IsLastPage ignore isNull, so a null here makes nextInt or
                    // nextBoolean see the following name token instead of a value.
                    page.setTotalRecords(reader.nextInt());

                } else if (next.equalsIgnoreCase("TotalPages")) {
                    page.setTotalPages(reader.nextInt());

                } else if (next.equalsIgnoreCase("PageSize")) {
                    page.setPageSize(reader.nextInt());

                } else if (next.equalsIgnoreCase("PageIndex")) {
                    page.setPageIndex(reader.nextInt());

                } else if (next.equalsIgnoreCase("IsLastPage")) {
                    page.setLastPage(reader.nextBoolean());

                } else if (!isNull) {
                    reader.skipValue(); // avoid some unhandled events
                }
            }
            reader.endObject();
        } catch (IOException e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "readGroups: ", e);
        }
        return page;
    }

    @NonNull
    public static List<GroupInfo> readGroupItems(JsonReader reader, PagedGroups page) {
        List<GroupInfo> groups = page.getItems();
        try {
            reader.beginArray();
            while (reader.hasNext()) {
                reader.beginObject();

                GroupInfo group = new GroupInfo();
                while (reader.hasNext()) {

                    boolean isNull = false;
                    String next = reader.nextName();
                    // a null value is consumed here, before the field is handled
                    if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull();
                        isNull = true;
                    }
                    // Only DeletedTime, AssignedMbnId, MemberAssignmentList, CreatedTime, Title,
                    // Description, IsDeleted, LastUpdate and unknown keys handle isNull, so only
                    // those may be null.
                    if (next.equalsIgnoreCase("Id")) {
                        group.id = reader.nextLong();
                    } else if (next.equalsIgnoreCase("CreatedTime")) {
                        if (!isNull) group.createdTime = reader.nextString();
                    } else if (next.equalsIgnoreCase("Title")) {
                        if (!isNull) group.title = reader.nextString();
                    } else if (next.equalsIgnoreCase("Description")) {
                        if (!isNull) group.description = reader.nextString();
                    } else if (next.equalsIgnoreCase("IsDeleted")) {
                        if (!isNull) group.deleted = reader.nextBoolean();
                    } else if (next.equalsIgnoreCase("DeletedTime")) {
                        if (!isNull)
                            group.deletedTime = reader.nextString();
                        else {
                            group.deletedTime = null;
                        }
                    } else if (next.equalsIgnoreCase("Status")) {
                        group.status = reader.nextInt();
                    } else if (next.equalsIgnoreCase("GroupType")) {
                        group.groupType = reader.nextInt();
                    } else if (next.equalsIgnoreCase("CreatedByMemberId")) {
                        group.createdByMemberId = reader.nextLong();
                    } else if (next.equalsIgnoreCase("AssignedMbnId")) {
                        if (!isNull)
                            group.assignedMbnId = reader.nextLong();
                        else {
                            // A null AssignedMbnId is stored as -1, not left at its previous
                            // value.
                            group.assignedMbnId = -1;
                        }
                    } else if (next.equalsIgnoreCase("LastUpdate")) {
                        if (!isNull) group.lastUpdateText = reader.nextString();
                    } else if (next.equalsIgnoreCase("OrganizationId")) {
                        group.organizationId = reader.nextLong();
                    } else if (next.equalsIgnoreCase("MemberAssignmentList")) {
                        if (!isNull) {
                            group.memberAssignments = readAssignments(reader);
                        }
                    } else if (next.equalsIgnoreCase("TotalMembersCount")) {
                        group.totalMembersCount = reader.nextInt();
                    } else if (!isNull) {
                        reader.skipValue(); // avoid some unhandled events
                    }
                }
                // The group is added only after all its keys are read. An IOException inside an
                // element skips the add, so that element is lost while earlier ones remain.
                groups.add(group);
                reader.endObject();
            }
            reader.endArray();
        } catch (IOException e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "readGroupsArray: ", e);
        }
        return groups;
    }


    /**
     * Groups is tested before the null shortcut, so a null Groups is not consumed here and goes
     * straight to readGroupPage.
     */
    public static GroupList readResponse(JsonReader reader) {
        GroupList companies = new GroupList();
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String nextName = reader.nextName();
                if (nextName.equalsIgnoreCase("Groups")) {
                    // This stores back the page object that readGroupPage took from
                    // companies.getPage().
                    companies.page = readGroupPage(reader, companies);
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
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (IOException e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "readJSON: ", e);
        }
        return companies;
    }

    @NonNull
    public static List<MemberAssignment> readAssignments(@NonNull JsonReader reader) {
        List<MemberAssignment> items = new ArrayList<MemberAssignment>();
        try {
            reader.beginArray();

            while (reader.hasNext()) {
                reader.beginObject();
                MemberAssignment info = new MemberAssignment();
                while (reader.hasNext()) {
                    String next = reader.nextName();

                    if (next.equalsIgnoreCase("Id")) {
                        info.id = reader.nextLong();
                    } else if (next.equalsIgnoreCase("Assigned")) {
                        info.assigned = reader.nextBoolean();
                    } else {
                        reader.skipValue(); // avoid some unhandled events
                    }
                }
                // Like groups, an assignment is added only after its object is fully read.
                items.add(info);
                reader.endObject();
            }

            reader.endArray();
        } catch (IOException e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "readGroupsArray: ", e);
        }
        return items;
    }

    @Nullable
    @Override
    public GroupList parse(@NonNull String value) {
        try {
            StringReader stringReader = new StringReader(value);
            JsonReader reader = new JsonReader(stringReader);
            return readResponse(reader);
        } catch (Exception e) {
            // This catches non-IO exceptions that escape the nested readers, such as a null handed
            // to nextLong, and turns them into null for the whole reply.
            LogHelper.logErrorWithException(TAG, LogCategory.Network, e.getMessage(), e);
            return null;
        }
    }
}

/*
 * Turns a JSON group-assignment reply into a GroupAssignmentMessage. parse wraps the raw text in a
 * JsonReader. readGroupResponse then walks the top-level object, handing the "Group" value to
 * readGroup and the "MemberAssignmentList" array to readMemberAssignments. Every key is matched
 * case-insensitively, and unknown keys are skipped. Each reading method catches its own
 * IOException, logs it under the Network category and returns whatever it has filled in so far, so
 * a truncated reply yields a partial object rather than null.
 */
package app.parsers;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import api.GroupAssignmentMessage;
import assignment.MemberAssignment;
import app.data.DatabaseUtils2;
import groupinfo.GroupEventPublisher;
import app.log.LogHelper;
import app.model3.Group2;
import app.model3.LogCategory;
import parsing.Parser;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.util.ArrayList;

public class GroupResponseParser implements Parser<GroupAssignmentMessage>
{
  public static final String TAG = "g";

  /**
   * Maps a status string to the ordinal of the matching GroupStatus constant, ignoring case, so
   * "ACTIVE" and "active" both give Active.ordinal(); any other text gives -1.
   */
  public static int parseStatus(String readString)
  {
    if(readString.equalsIgnoreCase(GroupEventPublisher.GroupStatus.Active.name()))
      return GroupEventPublisher.GroupStatus.Active.ordinal();
    else if(readString.equalsIgnoreCase(GroupEventPublisher.GroupStatus.InActive.name()))
      return GroupEventPublisher.GroupStatus.InActive.ordinal();
    else
      return -1;
  }

  /**
   * Same scheme as parseStatus for the three GroupType constants: a case-insensitive name match
   * returns that constant's ordinal, and anything else returns -1.
   */
  public static int parseGroupType(String readString)
  {
    if(readString.equalsIgnoreCase(GroupEventPublisher.GroupType.ContactGroups.name()))
      return GroupEventPublisher.GroupType.ContactGroups.ordinal();
    else if(readString.equalsIgnoreCase(GroupEventPublisher.GroupType.PolicyGroups.name()))
      return GroupEventPublisher.GroupType.PolicyGroups.ordinal();
    else if(readString.equalsIgnoreCase(GroupEventPublisher.GroupType.UserGroups.name()))
      return GroupEventPublisher.GroupType.UserGroups.ordinal();
    else
      return -1;
  }

  /**
   * Reads one group object into a new Group2; fields absent from the JSON keep whatever values
   * Group2 starts with.
   */
  public static Group2 readGroup(JsonReader reader)
  {
    Group2 group = new Group2();
    try
    {
      reader.beginObject();
      while (reader.hasNext())
      {
        String name = reader.nextName();
        // A JSON null is consumed here, before the key is dispatched, so a branch must not read a
        // value again when isNull is set; the branches that test it leave the field at its prior
        // value.
        boolean isNull = false;
        if(reader.peek() == JsonToken.NULL)
        {
          isNull = true;
          reader.nextNull();
        }

        if (name.equalsIgnoreCase("Id"))
          group.groupId = reader.nextLong();
        else if (name.equalsIgnoreCase("CreatedTime"))
        {
          try
          {
            // If parseLegacyDate fails, nextString has still consumed the string, so the reader
            // stays positioned on the next key and the loop carries on with createTime unchanged.
            if (!isNull)
              group.createTime = DatabaseUtils2.parseLegacyDate(reader.nextString());
          } catch (ParseException e)
          {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "Error parsing Create Time to ms", e);
          }
        }
        else if (name.equalsIgnoreCase("Title"))
          group.name = isNull ? group.name : reader.nextString();
        else if (name.equalsIgnoreCase("Description"))
          group.description = isNull ? group.description : reader.nextString();
        else if (name.equalsIgnoreCase("IsDeleted"))
          group.deleted = isNull ? group.deleted : reader.nextBoolean();
        else if (name.equalsIgnoreCase("DeletedTime"))
        {
          if (!isNull)
            group.deletedTime = reader.nextString();
        }
        else if (name.equalsIgnoreCase("Status"))
          group.status = parseStatus(reader.nextString());
        else if (name.equalsIgnoreCase("GroupType"))
          group.groupType = parseGroupType(reader.nextString());
        else if (name.equalsIgnoreCase("CreatedByMemberId"))
          group.createdByMemberId = reader.nextLong();
        else if (name.equalsIgnoreCase("AssignedMbnId"))
        {
          // A null value has already been consumed above
          if(!isNull && reader.peek() != JsonToken.NULL)
            group.mbnId = reader.nextLong();
          else
          {
            if (!isNull)
              reader.nextNull();
            // A null AssignedMbnId is stored as -1 rather than leaving the field at its previous
            // value.
            group.mbnId = -1L;
          }
        }
        else if (name.equalsIgnoreCase("LastUpdate"))
        {
          try
          {
            if (!isNull)
              group.lastUpdate = DatabaseUtils2.parseLegacyDate(reader.nextString());
          } catch (ParseException e)
          {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "Error parsing LastUpdate to ms", e);
          }
        }
        else if (name.equalsIgnoreCase("OrganizationId"))
          group.organizationId = reader.nextLong();
        else if (!isNull)
          reader.skipValue();

      }
      reader.endObject();
    } catch (IOException e)
    {
      // On an I/O error the group built so far is returned, possibly without the fields that came
      // later in the JSON.
      LogHelper.logErrorWithException(TAG, LogCategory.Network, "readGroup", e);
    }


    return group;
  }

  /**
   * Reads the reply envelope; keys may come in any order because each one is dispatched as it is
   * met.
   */
  public static GroupAssignmentMessage readGroupResponse(JsonReader reader)
  {
    GroupAssignmentMessage groupResponse = new GroupAssignmentMessage();
    try
    {
      reader.beginObject();
      while (reader.hasNext())
      {
        String name = reader.nextName();
        if (name.equalsIgnoreCase("Group"))
        {
          groupResponse.group = readGroup(reader);
        }
        else if (name.equalsIgnoreCase("MemberAssignmentList"))
        {
          groupResponse.memberAssignments = readMemberAssignments(reader);
        }
        else if (name.equalsIgnoreCase("Success"))
          groupResponse.success = reader.nextBoolean();
        else if (reader.peek() == JsonToken.NULL)
          reader.nextNull();
        else if (name.equalsIgnoreCase("TimeStamp"))
          groupResponse.setTimeStamp(reader.nextString());
        else if (name.equalsIgnoreCase("ErrorCode"))
          groupResponse.setErrorCode(reader.nextString());
        else if (name.equalsIgnoreCase("ErrorMessage"))
          groupResponse.setErrorMessage(reader.nextString());
        else
          reader.skipValue();
      }

      reader.endObject();
    } catch (IOException e)
    {
      LogHelper.logErrorWithException(TAG, LogCategory.Network, "Exception", e);
    }

    return groupResponse;
  }

  /**
   * Reads an array of objects into MemberAssignment entries in array order; an element without Id
   * gets -1 and one without Assigned gets false, so {"Id":7} becomes id 7, assigned false.
   */
  public static ArrayList<MemberAssignment> readMemberAssignments(JsonReader reader)
  {
    ArrayList<MemberAssignment> members = new ArrayList<>();
    try
    {
      reader.beginArray();
      while (reader.hasNext())
      {
        reader.beginObject();
        long id = -1;
        boolean isAssigned = false;

        while (reader.hasNext())
        {
          String name = reader.nextName();
          if (name.equalsIgnoreCase("Id"))
            id = reader.nextLong();
          else if (name.equalsIgnoreCase("Assigned"))
            isAssigned = reader.nextBoolean();
          else
          {
            reader.skipValue();
          }
        }

        MemberAssignment.Builder memberAssignment = MemberAssignment.newBuilder();
        memberAssignment.id(id);
        memberAssignment.assigned(isAssigned);
        members.add(memberAssignment.build());

        reader.endObject();
      }
      reader.endArray();
    } catch (IOException e)
    {
      LogHelper.logErrorWithException(TAG, LogCategory.Network, "read members assigned", e);
    }
    return members;
  }

  @Override
  @Nullable
  public GroupAssignmentMessage parse(@NonNull final String rawMessage)
  {
    try
    {
      StringReader stringReader = new StringReader(rawMessage);
      JsonReader reader = new JsonReader(stringReader);
      // The nested readers handle IOException themselves, so malformed input that fails that way
      // still returns a message here.
      return readGroupResponse(reader);
    } catch (Exception e)
    {
      LogHelper.logErrorWithException(TAG, LogCategory.Network, e.getMessage(), e);
    }
    return null;
  }
}

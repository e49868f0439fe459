/*
 * Describes one group: its ids, title, description, deletion flag and time, status, type, creator,
 * member assignments and member count, as public fields with getters and setters. Dates are kept
 * as strings; the timestamp getters parse them on demand with DatabaseUtils2.parseLegacyDate and
 * log parse failures through LogHelper instead of throwing. toJson writes every field under fixed
 * JSON keys and passes the member assignments to putList, and equality and hashing depend on id
 * alone.
 */
package app.group.data;

import android.annotation.SuppressLint;

import app.data.DatabaseUtils2;
import app.log.LogHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import app.model4.JsonSerializable;

public class GroupInfo implements JsonSerializable {
    public long organizationId;
    public long id;
    public String title;
    public String description;
    public boolean deleted;
    /**
     * Null or empty means no deletion time; getDeletedTimestamp then returns null without trying
     * to parse.
     */
    @Nullable
    public String deletedTime;
    public int status;
    public int groupType;

    public String getTitle() {
        return title;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setAssignedMbnId(long assignedMbnId) {
        this.assignedMbnId = assignedMbnId;
    }

    public void setCreatedByMemberId(long createdByMemberId) {
        this.createdByMemberId = createdByMemberId;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDeletedTime(@Nullable String deletedTime) {
        this.deletedTime = deletedTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastUpdateText(String lastUpdateText) {
        this.lastUpdateText = lastUpdateText;
    }

    public void setMemberAssignments(@NonNull List<MemberAssignment> memberAssignments) {
        this.memberAssignments = memberAssignments;
    }

    public void setTotalMembersCount(int totalMembersCount) {
        this.totalMembersCount = totalMembersCount;
    }

    public void setOrganizationId(long organizationId) {
        this.organizationId = organizationId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getAssignedMbnId() {
        return assignedMbnId;
    }

    public long getCreatedByMemberId() {
        return createdByMemberId;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    /**
     * There is no null or empty check here, unlike getLastUpdateTimestamp, so createdTime goes
     * straight to parseLegacyDate; a ParseException is logged and reported as 0.
     */
    public long getCreatedTimestamp() {
        try {
            return DatabaseUtils2.parseLegacyDate(this.createdTime);
        } catch (ParseException ex) {
            LogHelper.error("GroupInfo", null, "Error getCreatedTimestamp", ex);
            return 0;
        }
    }

    @Nullable
    public String getDeletedTime() {
        return deletedTime;
    }

    /**
     * Returns a boxed Long so null can stand for no deletion time or an unparsable one; callers
     * must null-check before unboxing to long.
     */
    public Long getDeletedTimestamp() {
        if (this.deletedTime != null && !this.deletedTime.isEmpty()) {
            try {
                return DatabaseUtils2.parseLegacyDate(this.deletedTime);
            } catch (ParseException ex) {
                LogHelper.error("GroupInfo", null, "Error getLastUpdateTimestamp", ex);
            }
        }
        return null;
    }

    public String getDescription() {
        return description;
    }

    public int getGroupType() {
        return groupType;
    }

    public long getId() {
        return id;
    }

    public String getLastUpdateText() {
        return lastUpdateText;
    }

    /**
     * Null or empty text returns 0 without parsing, and a parse failure is logged and also returns
     * 0, so callers can't tell the two cases apart.
     */
    public long getLastUpdateTimestamp() {
        if (this.lastUpdateText == null || this.lastUpdateText.isEmpty()) {
            return 0;
        }

        try {
            return DatabaseUtils2.parseLegacyDate(this.lastUpdateText);
        } catch (ParseException ex) {
            LogHelper.error("GroupInfo", null, "Error getLastUpdateTimestamp", ex);
            return 0;
        }
    }

    @NonNull
    public List<MemberAssignment> getMemberAssignments() {
        return memberAssignments;
    }

    public int getTotalMembersCount() {
        return totalMembersCount;
    }

    public long getOrganizationId() {
        return organizationId;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Starts as an empty list and the getter returns the same list, not a copy.
     */
    @NonNull
    public List<MemberAssignment> memberAssignments = new ArrayList<>();
    public String createdTime;
    public long createdByMemberId;
    public int totalMembersCount;
    public String lastUpdateText;
    /**
     * Defaults to -1, so an object never given a value serializes AssignedMbnId as -1 rather than
     * 0.
     */
    public long assignedMbnId = -1;


    /**
     * Builds a new JSONObject instead of calling super, hence the suppression. The keys are the
     * wire names, e.g. lastUpdateText goes out as LastUpdate. Any exception goes to
     * handleException and null is returned, so callers must handle null.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    @Nullable
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            put("Id", this.id, json);
            put("CreatedTime", this.createdTime, json);
            putString("Title", this.title, json);
            putString("Description", this.description, json);
            put("IsDeleted", deleted, json);
            put("DeletedTime", deletedTime, json);
            put("Status", status, json);
            put("GroupType", groupType, json);
            put("CreatedByMemberId", createdByMemberId, json);
            put("AssignedMbnId", assignedMbnId, json);
            put("LastUpdate", lastUpdateText, json);
            put("OrganizationId", organizationId, json);
            putList("MemberAssignmentList", memberAssignments, json);
            put("TotalMembersCount", totalMembersCount, json);
            return json;
        } catch (Exception ex) {
            handleException(ex);
        }
        return null;
    }

    /**
     * Only id decides equality, so two objects with the same id but different titles or members
     * are equal; getClass keeps subclasses from equalling a GroupInfo.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        GroupInfo that = (GroupInfo) obj;
        return this.id == that.id;
    }

    /**
     * Hashes id alone to match equals, so hash sets and maps treat objects with the same id as one
     * entry.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}

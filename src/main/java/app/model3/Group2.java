/*
 * Models a contact group record that is either loaded from a database ContentValues map or built
 * empty with defaults, and can be written out as a JSONObject. Loading fills in defaults for a
 * missing create time, deleted flag, group type and MBN id. It builds the ContactNumber only when
 * an MBN id and the MBN column are both present. Identity is the row id alone in equals and
 * hashCode, while isSameGroupAs compares last update, name and participant count.
 */
package app.model3;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Objects;

import org.json.JSONObject;

import app.db.schema.DatabaseTable;
import app.model4.JsonSerializable;
import groupinfo.GroupEventPublisher;

@SuppressWarnings("CanBeFinal")
public class Group2 implements JsonSerializable {

    /**
     * mbnId uses -1 to mean no assigned MBN; both constructors apply that default.
     */
    public long id, groupId, lastUpdate, currentMemberId, createdByMemberId, createTime, mbnId;
    /**
     * deletedTime is kept as a String and is written to JSON as it stands.
     */
    public String name, description, deletedTime, organization;
    /**
     * active starts true in the empty constructor and false after a database load, and synced
     * starts false in both; neither is read from the row.
     */
    public boolean deleted, active, hidden, synced;
    public int participantsCount, groupType;
    /**
     * organizationId, status and hidden are not read by the database constructor, so they keep
     * their zero or false defaults until set.
     */
    public long organizationId;
    public long status;
    @Nullable public ContactNumber mbn;

    /**
     * name starts as an empty string, so isSameGroupAs skips the name comparison for a fresh
     * group.
     */
    public Group2() {
        this.active = true;
        participantsCount = 0;
        this.synced = false;
        mbnId = -1;
        this.name = "";
    }

    /**
     * id, groupId, lastUpdate, currentMemberId, createdByMemberId and participantsCount are
     * unboxed into primitives, so these columns must be present and non-null.
     */
    public Group2(ContentValues cV) {
        this.id = cV.getAsLong(DatabaseTable.GroupColumns._id.name());
        this.groupId = cV.getAsLong(DatabaseTable.GroupColumns.GROUP_ID.name());
        this.name = cV.getAsString(DatabaseTable.GroupColumns.NAME.name());
        this.lastUpdate = cV.getAsLong(DatabaseTable.GroupColumns.LAST_UPDATE.name());
        this.currentMemberId = cV.getAsLong(DatabaseTable.GroupColumns.CURRENT_MEMBER_ID.name());
        this.createdByMemberId = cV.getAsLong(DatabaseTable.GroupColumns.CREATED_BY_MEMBER_ID.name());
        this.lastUpdate = cV.getAsLong(DatabaseTable.GroupColumns.LAST_UPDATE.name());
        this.participantsCount = cV.getAsInteger(DatabaseTable.GroupColumns.PARTICIPANTS_COUNT.name());
        Long createTimeValue = cV.getAsLong(DatabaseTable.GroupColumns.CREATE_TIME.name());
        this.createTime = createTimeValue != null ? createTimeValue : 0L;
        this.description = cV.getAsString(DatabaseTable.GroupColumns.DESCRIPTION.name());
        // getAsBoolean can return null for a missing column, which counts as not deleted.
        Boolean deletedValue = cV.getAsBoolean(DatabaseTable.GroupColumns.IS_DELETED.name());
        this.deleted = deletedValue != null && deletedValue;
        this.deletedTime = cV.getAsString(DatabaseTable.GroupColumns.DELETED_TIME.name());
        Integer groupTypeValue = cV.getAsInteger(DatabaseTable.GroupColumns.GROUP_TYPE.name());
        // A missing group type falls back to the ContactGroups ordinal.
        this.groupType = groupTypeValue != null ? groupTypeValue : GroupEventPublisher.GroupType.ContactGroups.ordinal();
        Long mbnIdValue = cV.getAsLong(DatabaseTable.GroupColumns.MBN_ID.name());
        this.mbnId = mbnIdValue != null ? mbnIdValue : -1L;
        // The ContactNumber is built only for a real MBN id whose MBN column is in the map;
        // otherwise mbn stays null.
        if(mbnId != -1L && cV.containsKey(DatabaseTable.MbnColumns.MBN.name())){
            mbn = ContactNumber.fromMbn(mbnId, cV);
        }
        this.organization = cV.getAsString(DatabaseTable.GroupColumns.ORGANIZATION.name());
        // Loaded groups start inactive and unsynced, whatever the row holds.
        this.active = false;
        this.synced = false;
    }

    public long getStatus() {
        return status;
    }

    /**
     * Compares the two member ids as primitives, so a group loaded with both ids equal reports
     * true.
     */
    public boolean isCreatedByMe() {
        return currentMemberId == createdByMemberId;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * The argument must be non-null. If either side's lastUpdate is -1, the timestamp check is
     * skipped: -1 against 500 passes, while 400 against 500 fails. Names are compared only when
     * both are non-empty, and participant counts must match.
     */
    public boolean isSameGroupAs(Group2 o) {

        boolean sameFields = true;

        sameFields &= (this.getLastUpdate() == -1 || o.getLastUpdate() == -1) || this.getLastUpdate() == o.getLastUpdate();

        if(!TextUtils.isEmpty(this.getName()) && !TextUtils.isEmpty(o.getName()))
            sameFields &= this.getName().equals(o.getName());

        sameFields &= this.getParticipantsCount() == o.getParticipantsCount();

        return sameFields;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setMbnId(long mbnId) {
        this.mbnId = mbnId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException.
     */
    public void setCreatedByMemberId(Long createdByMemberId) {
        this.createdByMemberId = createdByMemberId;
    }

    public void setCurrentMemberId(long currentMemberId) {
        this.currentMemberId = currentMemberId;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDeletedTime(String deletedTime) {
        this.deletedTime = deletedTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setMbn(@Nullable ContactNumber mbn) {
        this.mbn = mbn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setOrganizationId(long organizationId) {
        this.organizationId = organizationId;
    }

    public void setParticipantsCount(int participantsCount) {
        this.participantsCount = participantsCount;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    /**
     * Writes groupId under 'Id' rather than the local row id, name under 'Title' and mbnId under
     * 'AssignedMbnId'. Any exception during the puts goes to handleError, and the method returns
     * null instead of a partial object. id, currentMemberId, participantsCount, organization, mbn,
     * active, hidden and synced are not written.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    @Nullable
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            put("Id", groupId, json);
            put("CreatedTime", createTime, json);
            putString("Title", name, json);
            putString("Description",description, json);
            put("IsDeleted",deleted,json);
            put("DeletedTime",deletedTime,json);
            put("Status",status,json);
            put("GroupType",groupType,json);
            put("CreatedByMemberId",createdByMemberId,json);
            put("AssignedMbnId",mbnId,json);
            put("LastUpdate", lastUpdate, json);
            put("OrganizationId", organizationId, json);
        } catch (Exception e) {
            handleError(e);
            return null;
        }
        return json;
    }

    /**
     * Equal when the row ids match, matching hashCode; names, counts and other fields play no
     * part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Group2 group2 = (Group2) o;
        return id == group2.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public long getMbnId() {
        return mbnId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Long getCreatedByMemberId() {
        return createdByMemberId;
    }

    public long getCurrentMemberId() {
        return currentMemberId;
    }

    public String getDeletedTime() {
        return deletedTime;
    }

    public String getDescription() {
        return description;
    }

    public long getGroupId() {
        return groupId;
    }

    public int getGroupType() {
        return groupType;
    }

    public long getId() {
        return id;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    @Nullable
    public ContactNumber getMbn() {
        return mbn;
    }

    public String getName() {
        return name;
    }

    public String getOrganization() {
        return organization;
    }

    public long getOrganizationId() {
        return organizationId;
    }

    public int getParticipantsCount() {
        return participantsCount;
    }
}

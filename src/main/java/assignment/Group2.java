/*
 * Holds a group's id, title, description, status, type and organization id, filled through a
 * builder and turned into a JSON object. newBuilder creates an empty instance plus an inner
 * Builder bound to it; every setter writes straight into that instance, and build checks the
 * required id and title before returning that same object, not a copy. Serialization and failed
 * builds log the problem and yield null instead of throwing, so callers must check for null.
 */
package assignment;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.model4.JsonSerializable;
import groupinfo.GroupEventPublisher.GroupStatus;
import groupinfo.GroupEventPublisher.GroupType;
import java.io.Serializable;

import java.util.Objects;

import org.json.JSONObject;

public class Group2 implements Serializable, JsonSerializable {

    // Log tag
    private static final String tag = "a";

    private Long groupId;

    private String title;

    private String description;

    private GroupStatus status;

    private GroupType groupType;

    private Long organizationId;

    public static Builder newBuilder() {
        // The Builder is a non-static inner class, so it needs an outer instance, and that
        // instance is the object build later returns.
        return new Group2().new Builder();
    }

    @Override
    public JSONObject toJson() {
        return toJson(false);
    }

    public JSONObject toJson(boolean encryptKeys) {
        JSONObject json = new JSONObject();
        try {
            // The id and title are written without a null check, while the optional fields below
            // are added only when set.
            json.put("Id", groupId);
            putField("Title", title, json, encryptKeys);

            if (description != null) {
                putField("Description", description, json, encryptKeys);
            }

            if (status != null) {
                json.put("Status", status.name());
            }

            if (groupType != null) {
                json.put("GroupType", groupType.name());
            }

            if (organizationId != null) {
                json.put("OrganizationId", organizationId);
            }

        } catch (Exception e) {
            // Any failure while filling the object is logged and the whole result becomes null, so
            // no partly filled JSON is returned.
            LogHelper.debugCategorized(tag, LogCategory.Network, e.toString());
            return null;
        }

        return json;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            Group2 other = (Group2) o;
            // Exact class match plus all six fields; enums compare by identity, the other fields
            // through Objects.equals so two nulls count as equal.
            if (Objects.equals(groupId, other.groupId) && Objects.equals(title, other.title)
                    && Objects.equals(description, other.description) && status == other.status
                    && groupType == other.groupType && Objects.equals(organizationId, other.organizationId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal groups get equal hashes.
        return Objects.hash(groupId, title, description, status, groupType, organizationId);
    }

    public String getDescription() {
        return description;
    }

    public Long getGroupId() {
        return groupId;
    }

    public GroupStatus getStatus() {
        return status;
    }

    public GroupType getGroupType() {
        return groupType;
    }

    public Long getOrganizationId() {
        return organizationId;
    }

    public String getTitle() {
        return title;
    }

    @SuppressWarnings({"WeakerAccess", "SameParameterValue", "UnusedReturnValue"})
    public class Builder {

        private Builder() {}

        public Builder description(String description) {
            Group2.this.description = description;
            return this;
        }

        public Builder groupId(long groupId) {
            Group2.this.groupId = groupId;
            return this;
        }

        public Builder status(int status) {
            // Maps an ordinal to a constant, so status(1) picks the second GroupStatus constant; a
            // negative or too large value throws ArrayIndexOutOfBoundsException, which makes the
            // enum's order part of the input format.
            Group2.this.status = GroupStatus.values()[status];
            return this;
        }

        public Builder status(GroupStatus status) {
            Group2.this.status = status;
            return this;
        }

        /**
         * Specifies the type of group by its index in the {@link GroupType} enum.
         *
         * @param groupType index into {@link GroupType#values()}
         * @return Builder for chaining calls
         */
        public Builder groupType(int groupType) {
            // Same ordinal lookup as status(int): an index outside 0 to values().length - 1 throws
            // instead of returning the builder.
            Group2.this.groupType = GroupType.values()[groupType];
            return this;
        }

        public Builder groupType(GroupType groupType) {
            Group2.this.groupType = groupType;
            return this;
        }

        public Builder organizationId(long organizationId) {
            Group2.this.organizationId = organizationId;
            return this;
        }

        public Builder title(String title) {
            Group2.this.title = title;
            return this;
        }

        // Because the setters mutate the shared instance, calls made on this builder after build
        // also change the group already returned.
        public Group2 build() {
            try {
                if (Group2.this.groupId == null) {
                    throw new Exception("Group ID required");
                }

                if (Group2.this.title == null) {
                    throw new Exception("Title is required");
                }
            } catch (Exception e) {
                // A missing id or title is thrown and caught right here, so the caller sees only a
                // logged error and a null result.
                LogHelper.logErrorWithException(tag, LogCategory.Network, "Fields required", e);
                return null;
            }

            return Group2.this;
        }
    }
}

/*
 * Pairs a member id with an assigned flag, built through an inner Builder that fills the object
 * directly and returns that same instance from build. There are two JSON forms: toJsonObject
 * writes through putField and logError, while toJson uses JSONObject.put and its own log call.
 * Both return null if anything throws.
 */
package assignment;

import android.annotation.SuppressLint;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.model4.JsonSerializable;
import androidx.annotation.Nullable;

import java.util.Objects;

import org.json.JSONObject;

public class MemberAssignment implements JsonSerializable {

    // Log tag
    private static final String tag = "d";

    private Long id;

    private Boolean assigned;

    public static Builder newBuilder() {
        return new MemberAssignment().new Builder();
    }

    @Nullable
    @Override
    @SuppressLint("MissingSuperCall")
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            putField("Id", id, json);
            putField("Assigned", assigned, json);
        } catch (Exception e) {
            logError(e);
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
            MemberAssignment other = (MemberAssignment) o;
            // Equality and the hash below use both fields, compared null-safely.
            if (Objects.equals(id, other.id) && Objects.equals(assigned, other.assigned)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, assigned);
    }

    public Boolean getAssigned() {
        return assigned;
    }

    public Long getId() {
        return id;
    }

    /**
     * This is the form the update request uses when it serializes its assignment list.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("Id", id);
            json.put("Assigned", assigned);
        } catch (Exception e) {
            LogHelper.debugCategorized(tag, LogCategory.Network, e.toString());
            return null;
        }

        return json;
    }

    @SuppressWarnings({"WeakerAccess", "SameParameterValue", "UnusedReturnValue"})
    public class Builder {

        private Builder() {}

        public Builder id(long id) {
            MemberAssignment.this.id = id;
            return this;
        }

        public Builder assigned(boolean assigned) {
            MemberAssignment.this.assigned = assigned;
            return this;
        }

        public MemberAssignment build() {
            try {
                if (MemberAssignment.this.id == null) {
                    throw new Exception("Id required");
                }

                // Both setters take primitives, so a field can still be null here only if its
                // setter was never called; assigned here resolves to the outer instance's field.
                if (assigned == null) {
                    throw new Exception("Assigned required");
                }
            } catch (Exception e) {
                // A missing field is logged, and the build yields null rather than an exception.
                LogHelper.logErrorWithException(tag, LogCategory.Network, "Fields required", e);
                return null;
            }

            return MemberAssignment.this;
        }
    }
}

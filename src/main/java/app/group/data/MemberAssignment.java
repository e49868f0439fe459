/*
 * Pairs an id with an assigned flag; GroupInfo keeps a list of these and serializes them inside
 * its own JSON.
 */
package app.group.data;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;

import java.util.Objects;

import org.json.JSONObject;

import app.model4.JsonSerializable;

public class MemberAssignment implements JsonSerializable {
    public boolean assigned;
    /**
     * Defaults to -1, so a new instance serializes Id as -1 until setId is called.
     */
    public long id = -1;

    /**
     * Writes Id and Assigned into a new object without calling super; an exception goes to
     * handleException and null is returned.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    @Nullable
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            put("Id", this.id, json);
            put("Assigned", this.assigned, json);
            return json;
        } catch (Exception ex) {
            handleException(ex);
        }
        return null;
    }

    /**
     * Only id counts, so entries with the same id but different assigned flags are equal, and list
     * contains or remove ignores the flag.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        MemberAssignment that = (MemberAssignment) obj;
        return this.id == that.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public long getId() {
        return id;
    }

    public boolean isAssigned() {
        return assigned;
    }

    public void setAssigned(boolean assigned) {
        this.assigned = assigned;
    }

    public void setId(long id) {
        this.id = id;
    }
}

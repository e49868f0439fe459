/*
 * Pairs a recipient id with its type and writes both to JSON under RecipientId and Type. Both
 * constructors leave the two fields at their default 0, so values only arrive through the setters
 * or direct field writes.
 */
package app.conversation;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;

import app.model4.JsonSerializable;

import org.json.JSONObject;

public class RecipientDetails implements JsonSerializable {
    public long recipientId;
    public int type;

    public RecipientDetails() {
    }

    public RecipientDetails(int i) {
    }

    @Override
    @SuppressLint("MissingSuperCall")
    @Nullable
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        // Any exception goes to handleError and the method returns null instead of a partial
        // object.
        try {
            put("RecipientId", recipientId, jsonObject);
            put("Type", type, jsonObject);
            return jsonObject;
        } catch (Exception error) {
            handleError(error);
            return null;
        }
    }

    public long getRecipientId() {
        return recipientId;
    }

    public int getType() {
        return type;
    }

    public void setRecipientId(long recipientId) {
        this.recipientId = recipientId;
    }

    public void setType(int type) {
        this.type = type;
    }
}

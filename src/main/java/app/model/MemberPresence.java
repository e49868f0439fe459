/*
 * Response carrying one member's presence status, a note and a time given as text, on top of the
 * ContactResult outcome fields. The constructor routes the time through setCreatedTimeText, which
 * also parses it into createdTime, and toJson sends the text form.
 */
package app.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.text.ParseException;

import org.json.JSONObject;

import app.data.DatabaseUtils2;
import app.log.LogHelper;
import app.model4.ContactResult;

public class MemberPresence extends ContactResult {
    public Long createdTime;
    public String createdTimeText;
    public long memberId;
    public String note;
    public int presenceStatus;

    public MemberPresence(long memberId, int presenceStatus, String createdTimeText, String note, boolean success, String timestamp, String errorCode, String errorMessage) {
        super(success, timestamp, errorCode, errorMessage);
        this.memberId = memberId;
        this.presenceStatus = presenceStatus;
        // Fills both createdTimeText and createdTime; empty text leaves both null.
        setCreatedTimeText(createdTimeText);
        this.note = note;
    }

    public long getMemberId() {
        return this.memberId;
    }

    public Long getCreatedTime() {
        return this.createdTime;
    }

    public String getCreatedTimeText() {
        return this.createdTimeText;
    }

    public String getNote() {
        return this.note;
    }

    public int getPresenceStatus() {
        return this.presenceStatus;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    /**
     * Sets only the Long, autoboxed, and leaves createdTimeText, the value toJson sends,
     * unchanged.
     */
    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Null or empty text clears both fields. Otherwise the text is kept, and a ParseException is
     * logged under this class's simple name, leaving createdTime null.
     */
    public void setCreatedTimeText(String createdTimeText) {
        if (TextUtils.isEmpty(createdTimeText)) {
            this.createdTimeText = null;
            this.createdTime = null;
            return;
        }
        this.createdTimeText = createdTimeText;
        try {
            this.createdTime = DatabaseUtils2.parseLegacyDate(createdTimeText);
        } catch (ParseException e) {
            LogHelper.logErrorWithException(MemberPresence.class.getSimpleName(), null, "Error CreatedTimeString", e);
            this.createdTime = null;
        }
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPresenceStatus(int presenceStatus) {
        this.presenceStatus = presenceStatus;
    }

    @Override
    @Nullable
    public JSONObject toJson() {
        try {
            JSONObject json = super.toJson();
            put("MemberId", this.memberId, json);
            put("PresenceStatus", this.presenceStatus, json);
            // The time text is written under the key LastSeen, not CreatedTime, and the note is
            // not written at all.
            put("LastSeen", this.createdTimeText, json);
            return json;
        } catch (Exception e) {
            handleException(e);
            return null;
        }
    }

    // Short accessor names SecureContactDao reads this record through.
    public long A() { return memberId; }
    /**
     * B returns the parsed createdTime, which is null when the text was empty or unparseable; E
     * returns presenceStatus.
     */
    public Long B() { return createdTime; }
    public int E() { return presenceStatus; }
}

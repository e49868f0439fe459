/*
 * Holds one member's automatic reply settings: an enabled flag, optional start and end instants,
 * two response texts (inside and outside the organization) and a last update time. It is filled
 * either from a database row's ContentValues or from an UpdateMemberAutomaticRepliesRequest, and
 * toJson writes it out as a JSONObject. Each instant is kept twice, as epoch milliseconds and as a
 * string. The start and end setters keep each pair in step: giving millis formats the string
 * through DatabaseUtils2, and giving a string parses the millis. The date and time-of-day getters
 * derive their values from the millis form only.
 */
package app.model3;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.text.TextUtils;

import app.contacts8.BaseDao;
import app.data.DatabaseUtils2;
import app.db.schema.DatabaseTable;
import app.log.LogHelper;
import app.model2.SimpleDate;
import app.model2.TimeOfDay;
import app.model4.JsonSerializable;
import app.request.UpdateMemberAutomaticRepliesRequest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.ParseException;

import org.json.JSONObject;

public class AutoReply implements JsonSerializable {
    public long currentMemberId;
    public boolean isEnabled;
    /**
     * The setters keep this string and startTime paired; assigning either public field directly
     * skips that pairing.
     */
    @Nullable
    public String startTimeString;
    @Nullable
    public String endTimeString;
    @Nullable
    public Long startTime;
    @Nullable
    public Long endTime;
    @Nullable
    public String insideOrganizationResponse;
    @Nullable
    public String outsideOrganizationResponse;
    public long lastUpdateTime;

    public AutoReply() {}

    public AutoReply(ContentValues values){
        // The row must carry MEMBER_ID: getAsLong returns null for a missing or unconvertible
        // value, and unboxing that null into the long field throws NullPointerException.
        this.currentMemberId = values.getAsLong(DatabaseTable.AutomaticReplyColumns.MEMBER_ID.name());
        // The enabled flag is stored as an integer column and is turned into a boolean by
        // BaseDao.isPositive.
        this.isEnabled = BaseDao.isPositive(values.getAsInteger(DatabaseTable.AutomaticReplyColumns.IS_ENABLED.name()));

        // Going through the setters derives the string forms from the stored millis; a null column
        // leaves both forms null.
        this.setStartTime(values.getAsLong(DatabaseTable.AutomaticReplyColumns.START_TIME.name()));
        this.setEndTime(values.getAsLong(DatabaseTable.AutomaticReplyColumns.END_TIME.name()));

        this.setInsideOrganizationResponse(values.getAsString(DatabaseTable.AutomaticReplyColumns.INSIDE_ORG_RESPONSE.name()));
        this.setOutsideOrganizationResponse(values.getAsString(DatabaseTable.AutomaticReplyColumns.OUTSIDE_ORG_RESPONSE.name()));

        // A missing LAST_UPDATE_TIME is unboxed into the long parameter the same way and throws
        // NullPointerException.
        this.setLastUpdateTime(values.getAsLong(DatabaseTable.AutomaticReplyColumns.LAST_UPDATE_TIME.name()));
    }

    /**
     * lastUpdateTime comes from the caller, not from the request; the request's start and end
     * millis pass through the setters, so their string forms are derived here as well.
     */
    public AutoReply(@NonNull UpdateMemberAutomaticRepliesRequest request, long lastUpdateTime) {
        this.currentMemberId = request.getMemberId();
        this.isEnabled = request.isEnabled();

        this.setStartTime(request.getStartTimeMillis());
        this.setEndTime(request.getEndTimeMillis());

        this.setInsideOrganizationResponse(request.getInsideResponse());
        this.setOutsideOrganizationResponse(request.getOutsideResponse());

        this.setLastUpdateTime(lastUpdateTime);
    }

    public void setCurrentMemberId(long currentMemberId) {
        this.currentMemberId = currentMemberId;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    /**
     * Stores the millis and derives endTimeString, clearing the old string first. A null argument
     * leaves both null. If formatting throws anything, the error is logged and both are cleared,
     * so an end time never survives without its string.
     */
    public void setEndTime(@Nullable Long endTime) {
        this.endTime = endTime;

        endTimeString = null;
        if (endTime != null){
            try {
                endTimeString = DatabaseUtils2.formatUtcMillis(endTime);
            } catch (Exception e) {
                LogHelper.logErrorWithException(AutoReply.class.getSimpleName(), null, "Error setEndTime", e);
                this.endTime = null;
                this.endTimeString = null;
            }
        }
    }

    /**
     * Stores the string and parses it into endTime, and null or empty input clears both. On
     * ParseException the string is kept but endTime becomes null, so getEndTimeString can return
     * text while getEndTime, getEndDate and hasTimes see no end. Other exception types are not
     * caught and reach the caller.
     */
    public void setEndTimeString(@Nullable String endTimeString) {
        if (TextUtils.isEmpty(endTimeString)) {
            this.endTimeString = null;
            this.endTime = null;
        } else {
            this.endTimeString = endTimeString;
            try {
                this.endTime = DatabaseUtils2.parseDate(endTimeString);
            } catch (ParseException e) {
                LogHelper.logErrorWithException(AutoReply.class.getSimpleName(), null, "Error setEndTimeString", e);
                this.endTime = null;
            }
        }
    }

    public void setInsideOrganizationResponse(@Nullable String insideOrganizationResponse) {
        this.insideOrganizationResponse = insideOrganizationResponse;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setOutsideOrganizationResponse(@Nullable String outsideOrganizationResponse) {
        this.outsideOrganizationResponse = outsideOrganizationResponse;
    }

    public void setStartTime(@Nullable Long startTime) {
        this.startTime = startTime;

        this.startTimeString = null;
        if (this.startTime != null) {
            try {
                startTimeString = DatabaseUtils2.formatUtcMillis(startTime);
            } catch (Exception e) {
                LogHelper.logErrorWithException(AutoReply.class.getSimpleName(), null, "Error setStartTime", e);
                this.startTime = null;
                this.startTimeString = null;
            }
        }
    }

    /**
     * Same steps as setEndTimeString for the start: an unparsable string is kept while startTime
     * becomes null.
     */
    public void setStartTimeString(@Nullable String startTimeString) {
        if (TextUtils.isEmpty(startTimeString)) {
            this.startTimeString = null;
            this.startTime = null;
        } else {
            this.startTimeString = startTimeString;
            try {
                this.startTime = DatabaseUtils2.parseDate(startTimeString);
            } catch (ParseException e) {
                LogHelper.logErrorWithException(AutoReply.class.getSimpleName(), null, "Error setStartTimeString", e);
                this.startTime = null;
            }
        }
    }

    /**
     * Start and end are written from their string forms. A time given only as millis therefore
     * appears after formatting, and an unparsable string is still written as given. Any exception
     * from the put helpers goes to handleJsonError, and the method returns null instead of a
     * partial object.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    @Nullable
    public JSONObject toJson() {
        JSONObject object = new JSONObject();

        try{
            putValue("CurrentMemberId", currentMemberId, object);
            putValue("Enabled", isEnabled, object);
            putValue("StartTime", startTimeString, object);
            putValue("EndTime", endTimeString, object);

            putValue("lastUpdateTimestamp", lastUpdateTime, object);

            putText("InsideOrganizationResponse", insideOrganizationResponse, object);
            putText("OutsideOrganizationResponse", outsideOrganizationResponse, object);

        } catch (Exception e) {
            handleJsonError(e);
            return null;
        }

        return object;
    }

    public long getCurrentMemberId() {
        return currentMemberId;
    }

    @Nullable
    public Long getEndTime() {
        return endTime;
    }

    @Nullable
    public String getEndTimeString() {
        return endTimeString;
    }

    /**
     * Builds a new SimpleDate from startTime on each call; it is null when no start is set,
     * including after a failed parse.
     */
    @Nullable
    public SimpleDate getStartDate(){
        SimpleDate startDate = null;
        if (startTime != null) {
            startDate = SimpleDate.fromMillis(startTime);
        }
        return startDate;
    }

    @Nullable
    public TimeOfDay getStartTimeOfDay(){
        TimeOfDay startDate = null;
        if (this.startTime != null) {
            startDate = TimeOfDay.fromMillis(startTime);
        }
        return startDate;
    }

    @Nullable
    public String getInsideOrganizationResponse() {
        return insideOrganizationResponse;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    @Nullable
    public String getOutsideOrganizationResponse() {
        return outsideOrganizationResponse;
    }

    @Nullable
    public Long getStartTime() {
        return startTime;
    }

    /**
     * The output includes both response texts verbatim, so anything that logs it records the reply
     * content.
     */
    @Override
    public String toString() {
        return "AutomaticReplyBean{" +
                "currentMemberId=" + currentMemberId +
                ", isEnabled=" + isEnabled +
                ", startTimeString='" + startTimeString + '\'' +
                ", endTimeString='" + endTimeString + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", insideOrganizationResponse='" + insideOrganizationResponse + '\'' +
                ", outsideOrganizationResponse='" + outsideOrganizationResponse + '\'' +
                ", lastUpdateTimestamp=" + lastUpdateTime +
                '}';
    }

    @Nullable
    public String getStartTimeString() {
        return startTimeString;
    }

    @Nullable
    public SimpleDate getEndDate() {
        SimpleDate endDate = null;
        if (this.endTime != null) {
            endDate = SimpleDate.fromMillis(endTime);
        }
        return endDate;
    }

    @Nullable
    public TimeOfDay getEndTimeOfDay(){
        TimeOfDay endDate = null;
        if (this.endTime != null) {
            endDate = TimeOfDay.fromMillis(endTime);
        }
        return endDate;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    /**
     * True when either bound is set; for example, a start of 0 with no end still counts. Only the
     * millis forms are checked, so a kept but unparsable string does not count.
     */
    public boolean hasTimes() {
        return startTime != null || endTime != null;
    }

    // Short accessor names SecureContactDao reads this record through.
    public long j() { return currentMemberId; }
    public Long t() { return startTime; }
    public Long k() { return endTime; }
    public String q() { return insideOrganizationResponse; }
    public String s() { return outsideOrganizationResponse; }
    public long r() { return lastUpdateTime; }
    public boolean x() { return isEnabled; }
}

/*
 * Builds the body that turns a member's automatic replies on or off through
 * UpdateMemberAutomaticReplies, with optional start and end times and the inside and outside
 * response texts. Times can be given as strings or as millisecond values. The millisecond setters
 * also fill the matching string through DatabaseUtils2.formatUtcMillis, and only the strings are
 * sent. buildJson writes the times only when replies are enabled.
 */
package app.request;

import java.util.Objects;

import androidx.annotation.Nullable;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.data.DatabaseUtils2;
import app.net.UrlBuilder;
import org.json.JSONObject;

public class UpdateMemberAutomaticRepliesRequest extends BaseRequest {
    public final String tag = UpdateMemberAutomaticRepliesRequest.class.getSimpleName();
    public boolean enabled;
    public @Nullable String insideResponse;
    public @Nullable String outsideResponse;
    /**
     * String forms of the time window, which are the values actually sent. The plain string
     * setters change only these and leave the millisecond fields as they were.
     */
    public @Nullable String startTime;
    public @Nullable String endTime;
    /**
     * Kept alongside the strings, but never sent and not compared by equals.
     */
    public @Nullable Long startTimeMillis;
    public @Nullable Long endTimeMillis;


    public UpdateMemberAutomaticRepliesRequest() {
    }

    public UpdateMemberAutomaticRepliesRequest(long memberId) {
        this();
        setMemberId(memberId);
    }

    public @Nullable String getInsideResponse() { return insideResponse; }
    public @Nullable String getOutsideResponse() { return outsideResponse; }
    public @Nullable String getStartTime() { return startTime; }
    public @Nullable Long getStartTimeMillis() { return startTimeMillis; }

    public UpdateMemberAutomaticRepliesRequest withInsideResponse(@Nullable String response) { setInsideResponse(response); return this; }
    public boolean isEnabled() { return enabled; }
    public UpdateMemberAutomaticRepliesRequest withOutsideResponse(@Nullable String response) { setOutsideResponse(response); return this; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void setEndTime(@Nullable String time) { this.endTime = time; }
    /**
     * Sets both fields together so the sent string follows the millisecond value. What a null
     * argument formats to depends on formatUtcMillis.
     */
    public void setEndTimeMillis(@Nullable Long milliseconds) {
        this.endTimeMillis = milliseconds;
        this.endTime = DatabaseUtils2.formatUtcMillis(milliseconds);
    }
    public void setInsideResponse(@Nullable String response) { this.insideResponse = response; }
    public void setOutsideResponse(@Nullable String response) { this.outsideResponse = response; }
    public void setStartTime(@Nullable String time) { this.startTime = time; }
    /**
     * Same pairing as the end time: the millisecond value and its formatted string are set
     * together.
     */
    public void setStartTimeMillis(@Nullable Long milliseconds) {
        this.startTimeMillis = milliseconds;
        this.startTime = DatabaseUtils2.formatUtcMillis(milliseconds);
    }

    public UpdateMemberAutomaticRepliesRequest withStartTime(@Nullable String time) { setStartTime(time); return this; }
    public UpdateMemberAutomaticRepliesRequest withStartTimeMillis(@Nullable Long milliseconds) { setStartTimeMillis(milliseconds); return this; }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        if (!super.equals(object)) return false;
        UpdateMemberAutomaticRepliesRequest that = (UpdateMemberAutomaticRepliesRequest) object;
        // Times are compared by their strings only, so requests with the same formatted times but
        // different millisecond fields are equal.
        return enabled == that.enabled
                && Objects.equals(startTime, that.startTime)
                && Objects.equals(endTime, that.endTime)
                && Objects.equals(insideResponse, that.insideResponse)
                && Objects.equals(outsideResponse, that.outsideResponse);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), enabled, startTime, endTime, insideResponse, outsideResponse);
    }

    @Override
    public void setAction(String baseUrl) {
        action = UrlBuilder.build(baseUrl, "UpdateMemberAutomaticReplies");
    }

    @Nullable
    @Override
    public JSONObject buildJson(boolean sanitize) {
        // Built outside the try, so an exception from the base builder is not caught here and
        // reaches the caller.
        JSONObject requestJson = super.buildJson(sanitize);
        try {
            requestJson.put("Enabled", enabled);
            // With enabled false no times are sent even if set. For example, enabled false with a
            // startTime gives Enabled false followed by whatever putField writes for the two
            // responses.
            if (enabled) {
                // A null or empty string leaves the key out.
                if (startTime != null && !startTime.isEmpty()){
                    requestJson.put("StartTime", startTime);
                }
                if (endTime != null && !endTime.isEmpty()) {
                    requestJson.put("EndTime", endTime);
                }
            }
            // The responses are written whether or not replies are enabled, through putField with
            // the sanitize flag.
            putField("InsideOrganizationResponse", insideResponse, requestJson, sanitize);
            putField("OutsideOrganizationResponse", outsideResponse, requestJson, sanitize);
            return requestJson;
        } catch (Exception ex) {
            // Failures after the base body is built are logged at debug level under Network, and
            // null is returned.
            LogHelper.debugCategorized(tag, LogCategory.Network, ex.toString());
            return null;
        }
    }

    public UpdateMemberAutomaticRepliesRequest withEnabled(boolean enabled) { setEnabled(enabled); return this; }
    public UpdateMemberAutomaticRepliesRequest withEndTime(@Nullable String time) { setEndTime(time); return this; }
    public UpdateMemberAutomaticRepliesRequest withEndTimeMillis(@Nullable Long milliseconds) { setEndTimeMillis(milliseconds); return this; }

    @Nullable public String getEndTime() { return endTime; }
    @Nullable public Long getEndTimeMillis() { return endTimeMillis; }
}

package voice2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import app.calllog.CallRecord;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;
import app.request.BaseRequest;

/**
 * Request for the GetVoiceServerRecordedCalls action: one page of a member's recorded calls since
 * lastUpdate. The same object goes from page to page of one sync (nextPageIndex), and keeps the
 * call records whose other leg has not arrived yet (recordsWithoutPairs).
 */
public class SipConfig extends BaseRequest {
    public final String tag = SipConfig.class.getSimpleName();

    @Nullable
    public String lastUpdate;
    /** For the first sync: the oldest call to fetch (UTC), instead of lastUpdate. */
    @Nullable
    public String fromTime;
    /** Set on a member's first sync. */
    public boolean initialSync;
    /** The page asked for next; the first page is 0. */
    public int nextPageIndex = 0;
    public int pageSize = 64;
    /** Set when the sync runs from the settings screen, so that screen handles the results. */
    public boolean syncEnabled;
    /** Set when the app's badge must not be turned on by new voice mails of this sync. */
    public boolean badgeSuppressed;
    @Nullable
    public String mobileNumber;
    @Nullable
    public String mbnClientId;
    /** Records of earlier pages still waiting for their other leg, by unique id. */
    @NonNull
    public final Map<String, CallRecord> recordsWithoutPairs = new LinkedHashMap<>();

    public SipConfig() {
    }

    public SipConfig(long memberId) {
        this();
        setMemberId(memberId);
    }

    public void setFromTime(@Nullable String fromTime) {
        this.fromTime = fromTime;
    }

    public void setMbnClientId(@Nullable String mbnClientId) {
        this.mbnClientId = mbnClientId;
    }

    @NonNull
    public List<CallRecord> getRecords() {
        return new ArrayList<>(recordsWithoutPairs.values());
    }

    @Nullable
    public CallRecord findPendingRecord(@Nullable String uniqueId) {
        return recordsWithoutPairs.get(uniqueId);
    }

    public void addPendingRecord(@NonNull String uniqueId, @NonNull CallRecord record) {
        recordsWithoutPairs.put(uniqueId, record);
    }

    public void removePendingRecord(@Nullable String uniqueId) {
        recordsWithoutPairs.remove(uniqueId);
    }

    /** Ends a finished sync: the next sync starts again at the first page with no records pending. */
    public void saveSettings() {
        nextPageIndex = 0;
        recordsWithoutPairs.clear();
    }

    @Override
    public void setAction(String baseUrl) {
        action = UrlBuilder.build(baseUrl, "GetVoiceServerRecordedCalls");
    }

    @Override
    @Nullable
    public JSONObject buildJson(boolean sanitize) {
        try {
            JSONObject object = super.buildJson(sanitize);
            if (object == null) {
                return null;
            }
            object.put("LastUpdate", lastUpdate);
            object.put("FromTime", fromTime);
            object.put("InitialSync", initialSync);
            object.put("PageIndex", nextPageIndex);
            object.put("PageSize", pageSize);
            if (mobileNumber != null) putField("MobileNumber", mobileNumber, object, sanitize);
            if (mbnClientId != null) object.put("MbnClientId", mbnClientId);
            return object;
        } catch (Exception ex) {
            LogHelper.errorCategorized(tag, LogCategory.Network, ex.toString());
            return null;
        }
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        if (!super.equals(object)) return false;
        SipConfig that = (SipConfig) object;
        return nextPageIndex == that.nextPageIndex && pageSize == that.pageSize && syncEnabled == that.syncEnabled
                && badgeSuppressed == that.badgeSuppressed && initialSync == that.initialSync
                && Objects.equals(lastUpdate, that.lastUpdate) && Objects.equals(fromTime, that.fromTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), lastUpdate, fromTime, initialSync, nextPageIndex, pageSize, syncEnabled, badgeSuppressed);
    }
}

/*
 * Asks the server to remove several contacts at once, sending their ids as a MemberIds array added
 * to the base request body. The ids live in memberIds, separate from the single inherited memberId
 * that the constructor sets.
 */
package app.request;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;

public class RemoveContactsRequest extends BaseRequest {
    public final String tag = RemoveContactsRequest.class.getSimpleName();

    /**
     * Stored as the given reference by setMemberIds, so later changes to the list show up in the
     * next buildJson call and in equals.
     */
    public ArrayList<Long> memberIds;

    public RemoveContactsRequest() {
        super();
    }

    public RemoveContactsRequest(long memberId) {
        this();
        setMemberId(memberId);
    }

    public ArrayList<Long> getMemberIds() {
        return memberIds;
    }

    public RemoveContactsRequest withMemberIds(ArrayList<Long> memberIds) {
        setMemberIds(memberIds);
        return this;
    }

    public void setMemberIds(ArrayList<Long> memberIds) {
        this.memberIds = memberIds;
    }

    /**
     * Copies each id into a new array in list order. A null or empty list is logged as an error
     * with a new exception attached, but an empty array is still returned, so the request goes out
     * with MemberIds empty.
     */
    @NonNull
    private JSONArray buildMemberIdsArray() {
        JSONArray idsJsonArray = new JSONArray();
        if (memberIds != null && !memberIds.isEmpty()) {
            for (Long id: memberIds) {
                idsJsonArray.put(id);
            }
        }
        else {
            LogHelper.logErrorWithException(tag, LogCategory.Network,
                    "Array of member IDs is empty or null",
                    new Exception("Array of member IDs to remove from contacts is empty"));
        }
        return idsJsonArray;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        RemoveContactsRequest that = (RemoveContactsRequest) o;
        return Objects.equals(memberIds, that.memberIds);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), memberIds);
    }

    @Override
    public void setAction(String baseUrl) {
        action = UrlBuilder.buildUrl(baseUrl, "RemoveContacts");
    }

    @Nullable
    @Override
    public JSONObject buildJson(boolean allowEmpty) {
        // The base call is outside the try, so only adding MemberIds is guarded; a failure there
        // is logged at debug level and gives null.
        JSONObject json = super.buildJson(allowEmpty);
        try {
            json.put("MemberIds", buildMemberIdsArray());
        }
        catch (Exception e) {
            LogHelper.debugCategorized(tag, LogCategory.Network, e.toString());
            return null;
        }
        return json;
    }
}

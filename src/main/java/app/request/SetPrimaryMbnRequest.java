/*
 * Describes a request that sets one number as a member's primary, for voice and messaging unless
 * another MbnType is chosen. setAction points it at the SetMbnAsPrimary endpoint under a prefix.
 * buildJson adds the number id, the primary type and the member id to the BaseRequest body. Fields
 * are set through setters or chainable with-methods.
 */
package app.request;

import java.util.Objects;

import androidx.annotation.Nullable;

import app.contact3.MbnType;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;

import org.json.JSONObject;

public class SetPrimaryMbnRequest extends BaseRequest {

    public final String logTag = SetPrimaryMbnRequest.class.getSimpleName();
    public long mbnId;
    /**
     * Declaring memberId here hides the field of the same name in BaseRequest, so the two hold
     * separate values. setMemberId3, withMemberId and getMemberId2 reach only this field, and it
     * is the value written as MemberId in the JSON.
     */
    public long memberId;
    /**
     * Defaults to VoiceAndMessaging, and enabled starts true, so a request built without these
     * setters still carries both values.
     */
    public MbnType primaryType = MbnType.VoiceAndMessaging;
    public boolean enabled = true;

    public SetPrimaryMbnRequest() {
        super();
    }

    /**
     * Applies the id twice: once through the inherited setMemberId and once into this class's own
     * field via setMemberId3.
     */
    public SetPrimaryMbnRequest(long memberId) {
        this();

        setMemberId(memberId);
        setMemberId3(memberId);
    }

    /**
     * Changes only this class's own memberId field and does not call the inherited setMemberId.
     */
    public SetPrimaryMbnRequest withMemberId(long memberId) {
        setMemberId3(memberId);
        return this;
    }

    public SetPrimaryMbnRequest withEnabled(boolean enabled) {
        setEnabled(enabled);
        return this;
    }

    public SetPrimaryMbnRequest withPrimaryType(MbnType primaryType) {
        setPrimaryType(primaryType);
        return this;
    }

    public void setMbnId(long mbnId) {
        this.mbnId = mbnId;
    }

    public void setMemberId3(long memberId) {
        this.memberId = memberId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPrimaryType(MbnType primaryType) {
        this.primaryType = primaryType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        SetPrimaryMbnRequest that = (SetPrimaryMbnRequest) o;
        return memberId == that.memberId && mbnId == that.mbnId && enabled == that.enabled && primaryType == that.primaryType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), memberId, mbnId, primaryType, enabled);
    }

    @Override
    public void setAction(String prefix) {
        this.action = UrlBuilder.build(prefix, "SetMbnAsPrimary");
    }

    /**
     * PrimaryType is sent as the enum constant's name; for example, VoiceAndMessaging becomes the
     * string "VoiceAndMessaging". Any exception is logged at error level under Network, and the
     * method returns null.
     */
    @Nullable
    @Override
    public JSONObject buildJson(boolean filter) {
        try {
            JSONObject jsonRequest = super.buildJson(filter);

            jsonRequest.put("MbnId", mbnId);
            jsonRequest.put("PrimaryType", primaryType.name());
            jsonRequest.put("MemberId", memberId);

            return jsonRequest;
        } catch (Exception e) {
            LogHelper.errorCategorized(logTag, LogCategory.Network, e.toString());
            return null;
        }
    }

    public long getMbnId() {
        return mbnId;
    }

    public long getMemberId2() {
        return memberId;
    }

    public MbnType getPrimaryType() {
        return primaryType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public SetPrimaryMbnRequest withMbnId(long mbnId) {
        setMbnId(mbnId);
        return this;
    }
}

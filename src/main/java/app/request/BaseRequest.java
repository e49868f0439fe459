/*
 * Holds the fields every request sends and the JSON they share. The constructor snapshots the
 * foreground state and a device id; subclasses build the endpoint url in setAction and extend
 * buildJson by calling it first and then adding their own keys. toJson and getRequestJson build
 * with allowRedaction false, while buildBody passes the caller's choice through.
 */
package app.request;

import app.build.PrefsStore;
import app.image.UiHelper;
import app.log.LogHelper;
import app.model3.LogCategory;
import com.dravenex.sl2_valritor.CTAppExtension;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Base class for requests; holds the fields common to every request.
 */
public abstract class BaseRequest implements
        Serializable,
        RequestMarker
{
    /**
     * Log tag for failures while building the base JSON.
     */
    public static final String TAG = "c";
	public long memberId;
	public String authenticationToken;
    public String action;
	public long deviceId;
    public int mobileAppState;

	public BaseRequest()
	{
		// Taken once at construction, so a request built in the background keeps that state even
		// if it is sent later.
		mobileAppState = UiHelper.getForegroundState().value;
		// Read from PrefsStore.getServiceTimestamp through the application context, also only at
		// construction.
		deviceId = PrefsStore.getServiceTimestamp(CTAppExtension.appContext);
	}

	/**
	 * Copies the stored values instead of re-reading app state and device id, so the copy's base
	 * fields match the original's.
	 */
	public BaseRequest(final BaseRequest other)
    {
        this.authenticationToken = other.authenticationToken;
        this.action = other.action;
        this.memberId = other.memberId;
        this.mobileAppState = other.mobileAppState;
        this.deviceId = other.deviceId;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BaseRequest that = (BaseRequest) o;
        // Uses getClass, not instanceof, so requests of different subclasses are never equal.
        return memberId == that.memberId && mobileAppState == that.mobileAppState &&
                deviceId == that.deviceId && Objects.equals(authenticationToken, that.authenticationToken)
                && Objects.equals(action, that.action);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(authenticationToken, action, memberId, mobileAppState, deviceId);
    }

    public String getAuthenticationToken()
    {
        return authenticationToken;
    }

    public long getDeviceId()
    {
        return deviceId;
    }

    public long getMemberId()
    {
        return memberId;
    }

    public String getAction()
    {
        return action;
    }

    public void setAuthenticationToken(final String authenticationToken)
    {
        this.authenticationToken = authenticationToken;
    }

    public void setDeviceId(final long deviceId)
    {
        this.deviceId = deviceId;
    }

    public void setMemberId(final long memberId)
    {
        this.memberId = memberId;
    }

    /**
     * Each subclass joins the base url with its own operation name; action stays null until this
     * is called.
     */
    public abstract void setAction(final String baseUrl);

    /** The url the request is posted to, as setAction built it. */
    public String getEndpoint()
    {
        return action;
    }

    /** The JSON body as it is sent (toJson). */
    public @Nullable JSONObject getRequestJson()
    {
        return toJson();
    }

    public @Nullable JSONObject buildBody(final boolean allowRedaction)
    {
        return buildJson(allowRedaction);
    }

    public @Nullable JSONObject toJson()
    {
        return buildJson(false);
    }

    /**
     * Subclasses start from this object and add keys. A null return here makes their first put
     * throw, which their own catch turns into null.
     */
    @CallSuper
    public @Nullable JSONObject buildJson(final boolean allowRedaction)
    {
        final JSONObject obj = new JSONObject();
        try
        {
            putField("AuthenticationToken", authenticationToken, obj, allowRedaction);
            obj.put("CurrentMobileAppState", mobileAppState);
            obj.put("CurrentDeviceId", deviceId);
            obj.put("CurrentMemberId", memberId);
        }
        catch (Exception e)
        {
            LogHelper.debugCategorized(TAG, LogCategory.Network , e.toString());
            return null;
        }
        return obj;
    }
}

/*
 * DevicePong request with no fields of its own: setAction joins the caller's action with that
 * name, and buildJson returns the base JSON unchanged.
 */
package app.request;

import app.log.LogHelper;
import app.model3.LogCategory;
import androidx.annotation.Nullable;
import org.json.JSONObject;
import app.net.UrlBuilder;

/**
 *  Request contents:
 *
 Action =DevicePong
 */

public class DevicePongRequest extends BaseRequest {

    /**
     * Taken from getClass() and not final, so a subclass logs under its own simple name.
     */
    public String logTag = getClass().getSimpleName();

    public DevicePongRequest() {
        super();
    }

    // Constructor
    public DevicePongRequest(long memberId) {

        this();

        setMemberId(memberId);

    }

    // --- Set Action ----------------------------------------------------------------

    @Override
    public void setAction(String theAction) {

        action = UrlBuilder.build(theAction, "DevicePong");
    }

    // --- Build Request Json Object -------------------------------------------------

    @Nullable
    @Override
    public JSONObject buildJson(boolean theSkipDefaults) {

        // An exception from the base build is logged as an error together with the exception, and
        // the method returns null.
        try {

            return super.buildJson(theSkipDefaults);

        } catch(Exception e) {

            LogHelper.logErrorWithException(logTag,
                    LogCategory.Network,
                    "Exception in toJson",
                    e);
        }

        return null;
    }
}
// --- End-of-File -----------------------------------------------------------

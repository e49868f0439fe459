/*
 * Builds the GetScheduledMessageDetails request for messageId. setAction sets the url that getUrl
 * returns, so it must be called first, and buildJson adds the id to the base request's JSON.
 */
package messages;

import org.json.JSONObject;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;
import app.request.BaseRequest;

/** Request for one scheduled message's details (action GetScheduledMessageDetails, body: MessageId). */
public class GetScheduledMessageDetailsRequest extends BaseRequest {

    public final String logTag = GetScheduledMessageDetailsRequest.class.getSimpleName();

    public long messageId;
    /** The message text the caller last knew, kept with the request. */
    public String body;

    public GetScheduledMessageDetailsRequest() {
        super();
    }

    @Override
    public void setAction(String baseUrl) {
        action = UrlBuilder.build(baseUrl, "GetScheduledMessageDetails");
    }

    public String getUrl() {
        return action;
    }

    public JSONObject getBody() {
        return toJson();
    }

    @Override
    public JSONObject buildJson(boolean allowRedaction) {
        try {
            JSONObject json = super.buildJson(allowRedaction);
            // MessageId is the only field added to the base fields.
            json.put("MessageId", messageId);
            return json;
        } catch (Exception e) {
            LogHelper.debugCategorized(logTag, LogCategory.Network, e.toString());
        }
        return null;
    }
}

/*
 * Builds the DisableScheduledMessage request for messageId. setAction sets the url that getUrl
 * returns, so it must be called first, and buildJson adds MessageId to the base request's JSON.
 */
package messages;

import org.json.JSONObject;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;
import app.request.BaseRequest;

/** Request that pauses one scheduled message (action DisableScheduledMessage, body: MessageId). */
public class DisableScheduledMessageRequest extends BaseRequest {

    public final String logTag = DisableScheduledMessageRequest.class.getSimpleName();

    public long messageId;

    public DisableScheduledMessageRequest() {
        super();
    }

    @Override
    public void setAction(String baseUrl) {
        action = UrlBuilder.build(baseUrl, "DisableScheduledMessage");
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
            json.put("MessageId", messageId);
            return json;
        } catch (Exception e) {
            LogHelper.debugCategorized(logTag, LogCategory.Network, e.toString());
        }
        return null;
    }
}

package app.configrequest;

import org.json.JSONObject;

import app.net.UrlBuilder;
import app.request.BaseRequest;

/**
 * A configuration request of one member: POSTs the base fields to <domain url><action name>.
 * The url is set by setAction from the domain url.
 */
public abstract class ConfigRequest extends BaseRequest {
    public String url;

    protected ConfigRequest() {
    }

    protected ConfigRequest(long memberId) {
        setMemberId(memberId);
    }

    /** The server action this request calls, e.g. "GetLicenses". */
    protected abstract String actionName();

    @Override
    public void setAction(String domainUrl) {
        url = UrlBuilder.build(domainUrl, actionName());
        action = url;
    }

    /** The member the configuration is asked for. */
    public long getId() {
        return memberId;
    }

    public String getUrl() {
        return url;
    }

    /** The JSON body, or null when it cannot be built. */
    public String buildPostData(boolean allowRedaction) {
        JSONObject json = buildJson(allowRedaction);
        return json == null ? null : json.toString();
    }

    public String getPostData() {
        return buildPostData(false);
    }
}

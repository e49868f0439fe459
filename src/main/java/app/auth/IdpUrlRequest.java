package app.auth;

import android.content.Context;

import com.dravenex.sl2_valritor.R;

import java.util.Locale;

import org.json.JSONObject;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;
import app.request.BaseRequest;

/**
 * Asks the back office of a domain where the user signs in (GetIdpUrl): the answer says whether to
 * redirect to an identity provider and to which URL. The domain's back office is
 * dev_url_pre + DOMAIN + dev_url_suff.
 */
public class IdpUrlRequest extends BaseRequest {
    public static final String TAG = "IdpUrlRequest";

    public String url;
    public final String userName;
    public final String domain;
    public final String stateToken;

    public IdpUrlRequest(Context context, String userName, String domain, String stateToken) {
        this.userName = userName;
        this.domain = domain;
        this.stateToken = stateToken;
        setAction(context.getString(R.string.dev_url_pre) + domain.toUpperCase(Locale.US)
                + context.getString(R.string.dev_url_suff));
    }

    @Override
    public void setAction(String domainUrl) {
        url = UrlBuilder.build(domainUrl, "GetIdpUrl");
        action = url;
    }

    /** The request body; the state token is written only when asked for. Null when it cannot be built. */
    public JSONObject createBody(boolean includeStateToken) {
        JSONObject json = buildJson(false);
        if (json == null) {
            return null;
        }
        try {
            json.put("UserName", userName);
            json.put("Domain", domain);
            if (includeStateToken && stateToken != null) {
                json.put("StateToken", stateToken);
            }
            return json;
        } catch (Exception e) {
            LogHelper.debugCategorized(TAG, LogCategory.Network, e.toString());
            return null;
        }
    }
}

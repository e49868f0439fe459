/*
 * Callbacks for a tag string, a keyed value with its ApiResult, and a server error code.
 */
package app.events;

import app.errors.ServerErrorCode;
import app.model.ApiResult;

public interface ResultCallbacks {
    void onTag(String tag);

    /**
     * The value is typed Object, so implementers must cast it themselves.
     */
    void onValue(String key, Object value, ApiResult result);

    void onError(ServerErrorCode code);
}

/*
 * Single-method interface that hands an ApiResult to its implementer, so a lambda can implement
 * it.
 */
package app.events;

import app.model.ApiResult;

public interface ApiResultListener {
    void onEvent(ApiResult result);
}

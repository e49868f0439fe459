package app.events;

import app.errors.ServerErrorCode;
import app.model.ApiResult;

/** The logout handler's side of LogoutListener: the notifier's calls go to the handler methods named here. */
public interface DaCallbacks extends LogoutListener {
    void onValue(String action, Object message, ApiResult apiResult);
    void onError(ServerErrorCode errorCode);
    void onTag(String requestId);

    default void onForceLogout(String sessionId, Object jobName, ApiResult apiResult) {
        onValue(sessionId, jobName, apiResult);
    }

    default void onLogoutCompleted(ServerErrorCode errorCode) {
        onError(errorCode);
    }

    default void onLogoutFailure(String message) {
        onTag(message);
    }
}

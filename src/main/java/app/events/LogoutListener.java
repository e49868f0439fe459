package app.events;

import app.errors.ServerErrorCode;
import app.model.ApiResult;

/** Told of forced logouts and of the result of a logout by the core notifier. */
public interface LogoutListener {
    void onForceLogout(String sessionId, Object jobName, ApiResult apiResult);
    void onLogoutCompleted(ServerErrorCode errorCode);
    void onLogoutFailure(String message);
}

/*
 * Turns logout-related server callbacks into EventBus events, or into an immediate lifecycle
 * logout when a server error code arrives.
 */
package app.bridge;

import com.dravenex.secureline.executive.service.LogoutService;
import com.dravenex.sl2_valritor.CTAppExtension;

import app.di2.AppLifecycle;
import app.errors.ServerErrorCode;
import app.events.DaCallbacks;
import app.conversation.delete.EventBus;
import app.log.LogHelper;
import app.model.ApiResult;
import app.model3.LogCategory;

public class LogoutHandler implements DaCallbacks {

    public static final String LOG_TAG = "b1";

    @Override
    public void onTag(String requestId) {
        // Any tag callback is reported as a logout failure that carries the request id.
        EventBus.getInstance().notifyListeners("EVENT_LOGOUT_FAILURE", requestId);
    }

    @Override
    public void onValue(String action, Object message, ApiResult apiResult) {
        // A logout is requested only when LogoutService is not already running, so repeat requests
        // during a logout in progress are just logged.
        if (!LogoutService.isServiceRunning(CTAppExtension.getAppContext())) {
			LogHelper.debugCategorized(LOG_TAG, LogCategory.Network, "Success: Logout request received");
			
            EventBus.getInstance().notifyListeners("EVENT_INITIATE_LOGOUT", apiResult);
        } else {
            LogHelper.debugCategorized(LOG_TAG, LogCategory.Network, "Logout task is already in progress");
        }
        
    }

    @Override
    public void onError(ServerErrorCode errorCode) {
        // Server errors bypass the event bus and log out directly with the given code.
        AppLifecycle.logout(CTAppExtension.getAppContext(), errorCode);
    }
}

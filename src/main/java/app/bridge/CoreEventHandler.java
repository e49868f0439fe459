package app.bridge;

import com.dravenex.sl2_valritor.CTAppExtension;

import app.di2.AppLifecycle;
import app.errors.ServerErrorCode;
import app.events.DeviceStatusListener;
import app.log.LogHelper;
import app.model.ApiResult;
import app.model3.LogCategory;

/**
 * Handles the core device events: when the server suspends this device, the user is logged out
 * with the server's error code.
 */
public class CoreEventHandler implements DeviceStatusListener {

    public static final String LOG_TAG = "CoreEventHandler";

    @Override
    public void onDeviceSuspended(ApiResult apiResult) {
        String code = apiResult != null ? apiResult.getErrorCode() : null;
        LogHelper.warnCategorized(LOG_TAG, LogCategory.Network, "Device suspended by server, code=" + code);
        AppLifecycle.logout(CTAppExtension.getAppContext(), ServerErrorCode.fromNameOrNull(code));
    }
}

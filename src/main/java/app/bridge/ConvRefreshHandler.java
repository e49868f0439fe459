/*
 * Answers every ApiResult event by queueing a device pong request on DeviceTaskService, with
 * memberId read from PrefsStore's stored sync-state value.
 */
package app.bridge;

import com.dravenex.sl2_valritor.CTAppExtension;

import app.build.PrefsStore;
import app.events.ApiResultListener;
import app.model.ApiResult;
import app.request.DevicePongRequest;
import app.service.DeviceTaskService;

public class ConvRefreshHandler implements ApiResultListener {
    public ConvRefreshHandler() {}

    @Override
    public void onEvent(ApiResult data) {
        DevicePongRequest request = new DevicePongRequest();
        // The event payload is ignored; only the stored value feeds the request.
        request.memberId = PrefsStore.getSyncStateTime(CTAppExtension.getAppContext());
        DeviceTaskService.getInstance().queuePong(request);
    }

    public ConvRefreshHandler(int i) {}
}

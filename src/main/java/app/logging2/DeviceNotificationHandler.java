/*
 * Answers device notifications by queuing a pong or by requesting a data wipe through the
 * inherited onWipeRequest. Each case passes its own ServerErrorCode. handleDeviceNotification
 * picks the case from the notification value, and a status update is split further on the Bundle's
 * DeviceStatus entry.
 */
package app.logging2;

import android.os.Bundle;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.notification.model.ActionEvent;
import app.request.DevicePongRequest;
import app.service.DeviceTaskService;
import app.errors.ServerErrorCode;

public class DeviceNotificationHandler extends RemoteWipeHandler {
  public static String logTag = DeviceNotificationHandler.class.getSimpleName();

  public static void onDevicePing(ActionEvent actionEvent) {
    // Long.parseLong throws NumberFormatException if the member id is missing or not numeric, so
    // no pong is queued.
    long memberId = Long.parseLong(actionEvent.getMemberId());
    DevicePongRequest devicePongRequest = new DevicePongRequest();
    devicePongRequest.memberId = memberId;
    DeviceTaskService.getInstance().queuePong(devicePongRequest);
  }

  public static void onDeviceWiped() {
    LogHelper.infoCategorized(logTag, LogCategory.Network, "DEVICE_IS_DELETED Performing wipe data");
    onWipeRequest(ServerErrorCode.SYS_1020);
  }

  /**
   * Unlisted values are ignored; a null value throws NullPointerException from the string switch.
   */
  public static void handleDeviceNotification(ActionEvent actionEvent, Bundle data) {
    String notificationType = actionEvent.getNotificationValue();
    switch (notificationType) {
      case "10":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_DEVICE_PING");
        onDevicePing(actionEvent);
        break;
      case "4":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_DEVICE_STATUS_UPDATED");
        onDeviceStatusUpdated(actionEvent, data);
        break;
      case "2":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_DEVICE_IS_DELETED");
        onDeviceWiped();
        break;
    }
  }

  public static void onDeviceStatusUpdated(ActionEvent actionEvent, Bundle data) {
    // A missing DeviceStatus entry makes the method do nothing. A status other than "7" or "2" is
    // logged but requests no wipe, and those two statuses each pass a different error code.
    if (data.getString("DeviceStatus") != null) {
      String deviceStatus = data.getString("DeviceStatus").toString();
      LogHelper.infoCategorized(logTag, LogCategory.Network, deviceStatus);
      switch (deviceStatus) {
        case "7":
          LogHelper.infoCategorized(logTag, LogCategory.Network, "DEVICE_STATUS_WIPE_REQUESTED");
          onWipeRequest(ServerErrorCode.SYS_1105);
          return;
        case "2":
          LogHelper.infoCategorized(logTag, LogCategory.Network, "DEVICE_STATUS_DISABLED");
          onWipeRequest(ServerErrorCode.SYS_1021);
          return;
      }
    }
  }
}

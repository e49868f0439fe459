package app.logging2;

import android.os.Bundle;

import app.data2.SecureDataStore;
import app.errors.ServerErrorCode;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.notification.model.ActionEvent;

public class AccountNotificationHandler extends RemoteWipeHandler {
  public static String logTag = AccountNotificationHandler.class.getSimpleName();

  /**
   * Returns true only when the event's member id matches a stored id. An unparseable id is logged
   * and the fallback 0L is compared instead, so no NumberFormatException escapes.
   */
  public static boolean isAccountLocked(ActionEvent actionEvent) {
    Long memberId = 0L;

    try {
      memberId = Long.parseLong(actionEvent.getMemberId());
    } catch (NumberFormatException e) {
      LogHelper.warnCategorized(logTag, null,
          "onAccountLocked: " + e.getMessage());
    }

    // An empty stored id list means no wipe is ever requested.
    for (Long id : SecureDataStore.getInstance().loadIds()) {
      // Both sides are boxed Long, so equals compares values; == would compare references and miss
      // most matches.
      if (id.equals(memberId)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Requests a wipe if the notification's member is one of the stored ids.
   *
   * @param actionEvent Contains the member id the notification is about
   */
  public static void handlePasswordChanged(ActionEvent actionEvent, Bundle data) {
    if (isAccountLocked(actionEvent)) {
      onWipeRequest(ServerErrorCode.SYS_1105);
    }
  }

  /**
   * Requests a wipe if the notification's member is one of the stored ids.
   *
   * @param actionEvent Contains the member id the notification is about
   */
  public static void handleAccountLocked(ActionEvent actionEvent, Bundle data) {
    if (isAccountLocked(actionEvent)) {
      onWipeRequest(ServerErrorCode.SYS_1085);
    }
  }

  public static void handleAccountNotification(ActionEvent actionEvent, Bundle data) {
    String notificationType = actionEvent.getNotificationValue();
    // Values other than "9" and "2" are ignored. A null notification value makes the String switch
    // throw NullPointerException.
    switch (notificationType) {
      case "9":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_ACCOUNT_CHANGED_PASSWORD");
        handlePasswordChanged(actionEvent, data);
        break;
      case "2":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_ACCOUNT_LOCKED");
        handleAccountLocked(actionEvent, data);
    }
  }
}

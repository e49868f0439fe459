/*
 * Only logs member notification values "5" and "4" under logTag. Neither case calls
 * onGenericEventOne or onGenericEventTwo, and other values are ignored.
 */
package app.logging2;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.notification.model.ActionEvent;

public class GenericMemberNotificationHandler {
  public static String logTag = GenericMemberNotificationHandler.class.getSimpleName();

  public static void onGenericEventOne(ActionEvent actionEvent) {
  }

  public static void onGenericEventTwo(ActionEvent actionEvent) {
  }

  public static void handleGenericMemberNotification(ActionEvent actionEvent) {
    String notificationType = actionEvent.getNotificationValue();
    // A null value throws NullPointerException from the string switch.
    switch (notificationType) {
      case "5":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_GENERIC_MEMBER_CONTACTS_UPDATED");
        break;
      case "4":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_GENERIC_MEMBER_PRESENCE_STATUS_CHANGED");
        break;
    }
  }
}

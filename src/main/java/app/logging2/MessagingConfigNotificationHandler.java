/*
 * Refreshes messaging or notification configuration for the member stored against the event's
 * organization id, queuing the matching request with ConfigService. Both handlers follow the same
 * steps and send nothing when no numeric id is stored for that organization.
 */
package app.logging2;

import app.data2.SecureDataStore;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.notification.model.ActionEvent;
import app.service.ConfigService;
import app.configrequest.MessagingConfigurationRequest;
import app.configrequest.NotificationConfigurationRequest;

public class MessagingConfigNotificationHandler {
  public static String logTag = MessagingConfigNotificationHandler.class.getSimpleName();

  public static void onMessagingConfigUpdated(ActionEvent actionEvent) {
    // parseLong throws NumberFormatException for a missing or non-numeric organization id before
    // the stored id is looked up.
    long orgId = Long.parseLong(actionEvent.getOrganizationId());
    Long memberId = SecureDataStore.getInstance().loadNumericId(orgId);
    if (memberId != null) {
      MessagingConfigurationRequest messagingConfigurationRequest = new MessagingConfigurationRequest(memberId);
      ConfigService.getInstance().queueMessagingConfig(messagingConfigurationRequest);
    }
  }

  /**
   * Same steps as onMessagingConfigUpdated; only the request type and the queue method differ.
   */
  public static void onNotifConfigUpdated(ActionEvent actionEvent) {
    long orgId = Long.parseLong(actionEvent.getOrganizationId());
    Long memberId = SecureDataStore.getInstance().loadNumericId(orgId);
    if (memberId != null) {
      NotificationConfigurationRequest notificationConfigurationRequest = new NotificationConfigurationRequest(memberId);
      ConfigService.getInstance().queueNotificationConfig(notificationConfigurationRequest);
    }
  }

  /**
   * Values other than "2" and "3" are ignored, and a null value throws NullPointerException from
   * the string switch.
   */
  public static void handleConfigNotification(ActionEvent actionEvent) {
    String notificationType = actionEvent.getNotificationValue();
    switch (notificationType) {
      case "2":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_MESSAGING_CONFIG_UPDATED");
        onMessagingConfigUpdated(actionEvent);
        break;

      case "3":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_NOTIF_CONFIG_UPDATED");
        onNotifConfigUpdated(actionEvent);
        break;
    }
  }
}

/*
 * Dispatches file notifications for one account and conversation, whose ids come from the caller.
 * For received and sent files, the Bundle is parsed into MessageDetails and the result is handed
 * to SyncManager. The downloaded, offline and deleted cases pass nothing to any service.
 * handleFileNotification chooses the case from the notification value.
 */
package app.logging2;

import android.os.Bundle;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.notification.model.ActionEvent;
import app.notification.model.MessageDetails;
import app.notify.SyncManager;
import app.request.GetFileDetailsRequest;

public class FileNotificationHandler {
  public static final String logTag = FileNotificationHandler.class.getSimpleName();

  public static void onFileDownloaded(ActionEvent actionEvent, long accountId, long conversationId) {
    GetFileDetailsRequest getFileDetailsRequest = new GetFileDetailsRequest();
    getFileDetailsRequest.memberId = accountId;
    getFileDetailsRequest.conversationId = conversationId;
    getFileDetailsRequest.memberId = Long.parseLong(actionEvent.getMemberId());
    getFileDetailsRequest.fileId = Long.parseLong(actionEvent.getRelatedEntityId());
  }

  public static void onFileOffline(ActionEvent actionEvent, long accountId, long conversationId) {
  }

  public static void onFileDeleted(ActionEvent actionEvent, long accountId, long conversationId) {
  }

  public static void onFileReceived(ActionEvent actionEvent, Bundle data, long accountId, long conversationId, long messageId) {
    // SyncManager gets the message id parsed from the Bundle (details.messageId), not the
    // messageId argument built from the related entity id.
    MessageDetails details = new MessageDetails(actionEvent, 0);
    details.parseFromBundle(data);
    SyncManager.getInstance().processIncomingMessage(accountId, conversationId, details.messageId);
  }

  public static void onFileSent(ActionEvent actionEvent, Bundle data, long accountId, long conversationId, long messageId) {
    // Unlike onFileReceived, this passes the messageId argument together with the whole parsed
    // MessageDetails.
    MessageDetails details = new MessageDetails(actionEvent, 0);
    details.parseFromBundle(data);
    SyncManager.getInstance().processSentFile(accountId, conversationId, messageId, details);
  }

  /**
   * Unlisted values are ignored, and a null value throws NullPointerException.
   */
  public static void handleFileNotification(ActionEvent actionEvent, long accountId, long conversationId, Bundle data ) {
    String notificationType = actionEvent.getNotificationValue();
    switch (notificationType) {
      case "5":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_FILE_DOWNLOADED");
        onFileDownloaded(actionEvent, accountId, conversationId);
        break;
      case "4":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_FILE_OFFLINE");
        onFileOffline(actionEvent, accountId, conversationId);
        break;
      case "3":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_FILE_DELETED");
        onFileDeleted(actionEvent, accountId, conversationId);
        break;
      case "2":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_FILE_RECEIVED");
        // Long.valueOf throws NumberFormatException for a missing or non-numeric related entity id
        // before onFileReceived runs; the same holds for the sent case below.
        onFileReceived(actionEvent, data, accountId, conversationId, Long.valueOf(actionEvent.getRelatedEntityId()));
        break;
      case "1":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_FILE_SENT");
        onFileSent(actionEvent, data, accountId, conversationId, Long.valueOf(actionEvent.getRelatedEntityId()));
        break;
    }
  }
}

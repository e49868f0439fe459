/*
 * Routes conversation notifications to actions that refresh or report conversation state; the
 * caller has already parsed the member and conversation ids. Details, status and participant
 * changes all ask ConversationManager for conversation details and differ only in the string tag
 * passed along with the request. Deletion instead publishes counters through ConversationNotifier.
 * Participant changes first look up the locally stored conversation type, and the branch they take
 * depends on it.
 */
package app.logging2;

import app.conversation.ConversationCounters;
import app.data2.ConversationService;
import app.data2.LastUpdateTimeStore;
import app.events2.ConversationNotifier;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.notification.model.ActionEvent;
import app.notify.SyncManager;
import app.request.GetConversationDetailsRequest;
import app.service.ConversationManager;
import na.ConversationType;

public class ConversationNotificationHandler {
  public static final String logTag = ConversationNotificationHandler.class.getSimpleName();

  /**
   * Public string tags; this class passes STATUS_UPDATE, PARTICIPANTS_UPDATE or DETAILS_RECEIVED
   * as the second argument of getConversationDetails.
   */
  public static final String STATUS_UPDATE = "status-update";
  public static final String ADMINS_UPDATE = "admins_update";
  public static final String PARTICIPANTS_UPDATE = "participants_update";
  public static final String PARTICIPANTS_LEFT = "participants_left";
  public static final String DETAILS_RECEIVED = "details_received";
  public static final String SYNC_CONV_ON_MSG_DELETED = "SYNC_CONV_ON_MSG_DELETED";
  public static final String UNKNOWN_CONV_ON_NEW_MSG_ARRIVE = "UNKNOWN_CONV_ON_NEW_MSG_ARRIVE";

  public static void onConversationParticipantsUpdated(long memberId, long conversationId, ActionEvent actionEvent) {
    // Group and ConferenceGroup fetch details and Dispatch syncs the list. Any other type,
    // including whatever comes back for a conversation missing from storage, falls to the final
    // branch and is only logged.
    ConversationType type = ConversationService.getInstance().getChannelInfo(memberId, conversationId);

    if (type == ConversationType.Group || type == ConversationType.ConferenceGroup) {
      GetConversationDetailsRequest detailsRequest = new GetConversationDetailsRequest(memberId);
      detailsRequest.conversationId = conversationId;
      ConversationManager.getInstance().getConversationDetails(detailsRequest, PARTICIPANTS_UPDATE);
    } else if (type == ConversationType.Dispatch) {
      // Only sync the conversation list if it has a stored last update time
      if (LastUpdateTimeStore.getInstance().getLastUpdateTime(memberId, LastUpdateTimeStore.ModuleName.ListConversations) != null) {
        // For Dispatch, the member's whole conversation list is synced rather than this one
        // conversation's details.
        SyncManager.getInstance().syncConversationList(memberId);
      } else {
        LogHelper.debugCategorized(logTag, null, "onConversationParticipantsUpdated: ignore, " +
            "conversation is Dispatch, but LastUpdateTime is NULL.");
      }
    } else {
      LogHelper.debugCategorized(logTag, null, "onConversationParticipantsUpdated: ignore, " +
          "conversation is not present in DB OR this is not Conference/Group/Dispatch conversation. type=" + type);
    }
  }

  public static void onConversationDetailsUpdated(long memberId, long conversationId, ActionEvent actionEvent) {
    GetConversationDetailsRequest detailsRequest = new GetConversationDetailsRequest(memberId);
    detailsRequest.conversationId = conversationId;
    ConversationManager.getInstance().getConversationDetails(detailsRequest, DETAILS_RECEIVED);
  }

  public static void onConversationStatusUpdated(long memberId, long conversationId, ActionEvent actionEvent) {
    GetConversationDetailsRequest detailsRequest = new GetConversationDetailsRequest(memberId);
    detailsRequest.conversationId = conversationId;
    ConversationManager.getInstance().getConversationDetails(detailsRequest, STATUS_UPDATE);
  }

  public static void onConversationDeleted(long memberId, long conversationId, ActionEvent actionEvent) {
    ConversationCounters counters = new ConversationCounters();
    // ConversationCounters serves as a carrier: readCount holds the event's member id,
    // pendingCount the related member id, and totalCount the conversation id.
    counters.readCount = actionEvent.getMemberIdLong();
    counters.pendingCount = actionEvent.getRelatedMemberIdLong();
    counters.totalCount = conversationId;
    ConversationNotifier.getInstance().notifyListeners("EVENT_CONVERSATION_DELETE_STATUS_UPDATED", null, null, counters);
  }

  public static void handleConversationNotification(ActionEvent actionEvent, long memberId, long conversationId) {
    String notificationType = actionEvent.getNotificationValue();
    // Values "5" and "6" both call onConversationParticipantsUpdated, so they differ only in their
    // log line. Unlisted values are ignored, and a null value throws NullPointerException.
    switch (notificationType) {
      case "5":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_CONV_PARTICIPANTS_UPDATED");
        onConversationParticipantsUpdated(memberId, conversationId, actionEvent);
        break;
      case "1":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_CONVERSATION_DELETED");
        onConversationDeleted(memberId, conversationId, actionEvent);
        break;
      case "2":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_CONV_DETAILS_UPDATED");
        onConversationDetailsUpdated(memberId, conversationId, actionEvent);
        break;
      case "4":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_CONV_STATUS_UPDATED");
        onConversationStatusUpdated(memberId, conversationId, actionEvent);
        break;
      case "6":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_CONV_PARTICIPANT_LEFT");
        onConversationParticipantsUpdated(memberId, conversationId, actionEvent);
        break;
    }
  }
}

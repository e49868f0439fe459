/*
 * Acts on group notifications whose related entity id names a group, using ContactRepository to
 * decide whether that group is stored locally. A creation for an unknown group, or a details
 * change for a known one, queues an async group list sync relative to the member's stored
 * ListGroups time. A deletion of a stored, active group is announced on EventBus. The status and
 * member-update cases do nothing beyond logging.
 */
package app.logging2;

import app.conversation.delete.EventBus;
import app.data2.ContactRepository;
import app.data2.LastUpdateTimeStore;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.notification.model.ActionEvent;
import app.request.ListGroupsRequest;
import app.service.GroupManager;

public class GroupNotificationHandler {
  public static String logTag = GroupNotificationHandler.class.getSimpleName();

  public static void onGroupCreated(ActionEvent actionEvent, long groupId) {
    // Only a group that is not yet stored triggers a sync, so a repeated creation notice for a
    // stored group queues nothing.
    if (!ContactRepository.getInstance().exists(groupId)) {
      long memberId = Long.parseLong(actionEvent.getMemberId());
      ListGroupsRequest listGroupsRequest = new ListGroupsRequest(memberId);
      listGroupsRequest.lastUpdate = LastUpdateTimeStore.getInstance()
          .getLastUpdateTime(memberId, LastUpdateTimeStore.ModuleName.ListGroups);
      listGroupsRequest.setIncludeDeletedIfUpdated();
      GroupManager.getInstance().listGroupsAsync(listGroupsRequest);
    }
  }

  public static void onGroupStatusUpdated(ActionEvent actionEvent, long groupId) {
  }

  public static void onGroupMembersUpdated(ActionEvent actionEvent) {
  }

  public static void onGroupDetailsUpdated(ActionEvent actionEvent, long groupId) {
    // This is the opposite check from onGroupCreated: only a group that is already stored is
    // refreshed.
    if (ContactRepository.getInstance().exists(groupId)) {
      long memberId = Long.parseLong(actionEvent.getMemberId());
      ListGroupsRequest listGroupsRequest = new ListGroupsRequest(memberId);
      listGroupsRequest.lastUpdate = LastUpdateTimeStore.getInstance().getLastUpdateTime(memberId, LastUpdateTimeStore.ModuleName.ListGroups);
      listGroupsRequest.setIncludeDeletedIfUpdated();
      GroupManager.getInstance().listGroupsAsync(listGroupsRequest);
    }
  }

  public static void onGroupDeleted(ActionEvent actionEvent, long groupId) {
    // Both conditions must hold, so a repeated deletion notice for a group that is absent or
    // already inactive publishes nothing.
    if (ContactRepository.getInstance().exists(groupId) && ContactRepository.getInstance().isActive(groupId)) {
      EventBus.getInstance().notifyListeners("EVENT_GROUP_DELETED_FROM_SERVER", groupId);
    }
  }

  public static void handleGroupNotification(ActionEvent actionEvent) {
    String notificationType = actionEvent.getNotificationValue();
    // The group id is parsed before the switch, so a missing or non-numeric related entity id
    // throws NumberFormatException even for values that have no case.
    long groupId = Long.valueOf(actionEvent.getRelatedEntityId());

    switch (notificationType) {
      case "1":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_GROUP_CREATED");
        onGroupCreated(actionEvent, groupId);
        break;
      case "3":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_GROUP_DETAILS_UPDATED");
        onGroupDetailsUpdated(actionEvent, groupId);
        break;
      case "4":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_GROUP_STATUS_UPDATED");
        onGroupStatusUpdated(actionEvent, groupId);
        break;
      case "2":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_GROUP_DELETED");
        onGroupDeleted(actionEvent, groupId);
        break;
      case "5":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_GROUP_MEMBERS_UPDATED");
        onGroupMembersUpdated(actionEvent);
        break;
    }
  }
}

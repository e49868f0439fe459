/*
 * Turns Mbn notifications into profile refreshes or a status event. Import, members and details
 * changes schedule a GetMyProfileRequest with MemberService for a single member. An import whose
 * organization id is -1 instead syncs profiles for all members. A status change is published to
 * ProfileObserverCore as a TimeRange built from the event's ids and the Bundle's MbnStatus.
 */
package app.logging2;

import android.os.Bundle;

import app.codec.SipAccount2;
import app.contact3.MbnStatus;
import app.data2.SecureDataStore;
import app.events2.ProfileObserverCore;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.model4.TimeRange;
import app.notification.model.ActionEvent;
import app.notify.SyncManager;
import app.request.GetMyProfileRequest;
import app.service.MemberService;
import app.init.AppInit;

public class MbnNotificationHandler {
  public static final String logTag = MbnNotificationHandler.class.getSimpleName();

  public static void onMbnImported(ActionEvent actionEvent) {
    AppInit.ensureInitialized();
    long orgId = actionEvent.getOrganizationIdLong();
    // When getOrganizationIdLong returns -1, profiles are synced for every member instead of one.
    // If no numeric id is stored for the organization, no request is made.
    if (orgId != -1) {
      Long memberId = SecureDataStore.getInstance().loadNumericId(orgId);
      if (memberId != null) {
        GetMyProfileRequest getMyProfileRequest = new GetMyProfileRequest();
        getMyProfileRequest.memberId = memberId;
        MemberService.getInstance().scheduleGetMyProfile(getMyProfileRequest);
      }
    } else {
      SyncManager.getInstance().syncProfilesForAllMembers();
    }
  }

  public static void onMbnMembersUpdated(ActionEvent actionEvent) {
    GetMyProfileRequest getMyProfileRequest = new GetMyProfileRequest();
    // Long.valueOf throws NumberFormatException for a missing or non-numeric member id.
    getMyProfileRequest.memberId = Long.valueOf(actionEvent.getMemberId());
    MemberService.getInstance().scheduleGetMyProfile(getMyProfileRequest);
  }

  public static void onMbnDetailsUpdated(ActionEvent actionEvent) {
    long myMemberId = Long.valueOf(actionEvent.getMemberId());
    SipAccount2 sipAccount = SipAccount2.findByMemberId(myMemberId);
    // Skip the profile request while the SIP account reports status 1
    if (sipAccount == null || sipAccount.getRegisterStatus() != 1) {
      GetMyProfileRequest getMyProfileRequest = new GetMyProfileRequest();
      getMyProfileRequest.memberId = myMemberId;
      MemberService.getInstance().scheduleGetMyProfile(getMyProfileRequest);
    }
  }

  public static void onMbnStatusUpdated(ActionEvent actionEvent, Bundle data) {
    String statusString = data.getString("MbnStatus");
    // The ids cross over: myMemberId comes from the related entity id, and contactId comes from
    // the member id.
    long myMemberId = actionEvent.getRelatedEntityIdLong();
    long contactId = actionEvent.getMemberIdLong();
    if (statusString == null) {
      LogHelper.debugCategorized(logTag, null, "Error getting MBN_STATUS for MBN status updated event.");
      return;
    }
    // The checks run in order. A missing MbnStatus is logged at debug level and returns before the
    // ids are tested. Either id being -1 is logged as a warning and returns.
    if (contactId == -1 || myMemberId == -1) {
      LogHelper.warnCategorized(logTag, null, "Error onStandardContactHidden: " +
          "mbnId=" + myMemberId + "." +
          "relatedMemberId=" + contactId
      );
      return;
    }

    // visible is true only when the code maps to MbnStatus.Disabled. A non-numeric status throws
    // NumberFormatException from Integer.valueOf.
    boolean visible = (MbnStatus.fromCode(Integer.valueOf(statusString)) == MbnStatus.Disabled);
    // TimeRange carries contactId first, then myMemberId, then the flag.
    TimeRange timeRange = new TimeRange(contactId, myMemberId, visible);
    ProfileObserverCore.getInstance().notifyListeners("EVENT_MBN_STATUS_UPDATED", null, null, timeRange);
  }

  public static void handleMbnNotification(ActionEvent actionEvent, Bundle data) {
    String notificationType = actionEvent.getNotificationValue();
    switch (notificationType) {
      case "6":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_MBNS_IMPORTED");
        onMbnImported(actionEvent);
        break;
      case "5":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_MBN_MEMBERS_UPDATED");
        onMbnMembersUpdated(actionEvent);
        break;
      case "3":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_MBN_DETAILS_UPDATED");
        onMbnDetailsUpdated(actionEvent);
        break;
      case "4":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_MBN_STATUS_UPDATED");
        onMbnStatusUpdated(actionEvent, data);
        break;
    }
  }
}

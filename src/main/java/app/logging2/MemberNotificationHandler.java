/*
 * Handles member notifications. Profile, details and presence changes ask SyncManager or
 * MemberService for fresh data. Avatar changes update or announce the member's avatar, and a block
 * or a deletion logs the user out. Both logout paths follow the same order: take a wake lock
 * through acquireWipeWakeLock, clear the main activity's sync-in-progress flag, then call
 * AppLifecycle.logout with a code that tells the block case from the deletion case.
 */
package app.logging2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.main.BaseMainActivity;
import com.dravenex.sl2_valritor.CTAppExtension;

import app.di2.AppLifecycle;
import app.errors.ServerErrorCode;
import app.events2.ProfileObserverCore;
import app.image.UiHelper;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.model4.ProfilePicture;
import app.notification.model.ActionEvent;
import app.notify.SyncManager;
import app.request.GetPresenceStatusRequest;
import app.request.KeyValueRequest;
import app.service.MemberService;

public class MemberNotificationHandler {
  public static final String logTag = MemberNotificationHandler.class.getSimpleName();

  /**
   * Each missing key is logged and keeps its default, null or false. The logout runs only when
   * IsBlocked parses as true, so "True" logs out and "1" does not.
   */
  public static void onMemberStatusUpdated(Bundle data) {
    String memberStatus = null;
    boolean isBlocked = false;
    boolean isHidden = false;

    // Extract status field
    if (data.containsKey("Status")) {
      memberStatus = data.getString("Status");
    } else {
      LogHelper.warnCategorized(logTag, LogCategory.Network, "5: Status field is missed");
    }

    // Extract isBlocked field
    if (data.containsKey("IsBlocked")) {
      isBlocked = Boolean.parseBoolean(data.getString("IsBlocked"));
    } else {
      LogHelper.warnCategorized(logTag, LogCategory.Network, "5: IsBlocked field is missed");
    }

    // Extract isHidden field
    if (data.containsKey("IsHidden")) {
      isHidden = Boolean.parseBoolean(data.getString("IsHidden"));
    } else {
      LogHelper.warnCategorized(logTag, LogCategory.Network, "5: IsHidden field is missed");
    }

    if (isBlocked) {
      wipeAppForBlock();
    }
  }

  public static void onMemberProfileUpdated(ActionEvent actionEvent) {
    // parseLong throws NumberFormatException for a missing or non-numeric member id;
    // onMemberDetailsUpdated below has the same behavior.
    SyncManager.getInstance().sendProfileRequest(Long.parseLong(actionEvent.getMemberId()));
  }

  public static void onMemberDeleted() {
    wipeAppForDeletion();
  }

  public static void onMemberDetailsUpdated(ActionEvent actionEvent) {
    SyncManager.getInstance().sendProfileRequest(Long.parseLong(actionEvent.getMemberId()));
  }

  public static void onMemberAvatarUpdated(ActionEvent actionEvent, Bundle data) {
    // The avatar owner comes from the related member id, whereas onMemberAvatarDeleted uses the
    // event's member id.
    long memberId = Long.parseLong(actionEvent.getRelatedMemberId());
    String thumbnail = data.getString("Thumbnail");
    SyncManager.getInstance().updateAppVersion(memberId, thumbnail);
  }

  public static void onMemberAvatarDeleted(ActionEvent actionEvent) {
    long memberId = Long.parseLong(actionEvent.getMemberId());
    KeyValueRequest removeMemberAvatarRequest = new KeyValueRequest();
    removeMemberAvatarRequest.memberId = memberId;
    // The payload is a ProfilePicture whose picture holds a KeyValueRequest naming the member.
    // Listeners are told directly, and no request is queued here.
    ProfilePicture profilePicture = new ProfilePicture();
    profilePicture.picture = removeMemberAvatarRequest;

    ProfileObserverCore.getInstance().notifyListeners("EVENT_PROFILE_AVATAR_DELETE_STATUS_UPDATED",
        null, null, profilePicture);
  }

  public static void onMemberPresenceUpdated(ActionEvent actionEvent) {
    // While UiHelper.suppressPresenceUpdates is set, presence notifications are dropped before any
    // id is parsed or any request is scheduled.
    if (UiHelper.suppressPresenceUpdates) {
      return;
    }
    GetPresenceStatusRequest getPresenceStatusRequest = new GetPresenceStatusRequest();
    getPresenceStatusRequest.memberId = Long.parseLong(actionEvent.getMemberId());
    MemberService.getInstance().scheduleGetPresenceStatus(getPresenceStatusRequest);
  }

  /**
   * Logs out with SYS_1059. It runs the same steps as wipeAppForDeletion and differs only in that
   * code.
   */
  public static void wipeAppForBlock() {
    Context context = CTAppExtension.getAppContext();
    acquireWipeWakeLock(context);

    BaseMainActivity.Companion.setSyncInProgress(false);
    AppLifecycle.logout(context, ServerErrorCode.SYS_1059);
  }

  /**
   * Logs out with SYS_1060, the code for the deletion path.
   */
  public static void wipeAppForDeletion() {
    Context context = CTAppExtension.getAppContext();
    acquireWipeWakeLock(context);

    BaseMainActivity.Companion.setSyncInProgress(false);
    AppLifecycle.logout(context, ServerErrorCode.SYS_1060);
  }

  public static void handleMemberNotification(ActionEvent actionEvent, Bundle data) {
    String notificationType = actionEvent.getNotificationValue();
    // Unlisted values are ignored. Value "2" is the only case that does not read the ActionEvent,
    // and a null value throws NullPointerException.
    switch (notificationType) {
      case "5":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_MEMBER_STATUS_UPDATED");
        onMemberStatusUpdated(data);
        break;
      case "4":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_MEMBER_PROFILE_UPDATED");
        onMemberProfileUpdated(actionEvent);
        break;
      case "2":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_MEMBER_IS_DELETED");
        onMemberDeleted();
        break;
      case "3":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_MEMBER_DETAILS_UPDATED");
        onMemberDetailsUpdated(actionEvent);
        break;
      case "6":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_MEMBER_AVATAR_UPDATED");
        onMemberAvatarUpdated(actionEvent, data);
        break;
      case "7":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_MEMBER_AVATAR_DELETED");
        onMemberAvatarDeleted(actionEvent);
        break;
      case "11":
        LogHelper.infoCategorized(logTag, LogCategory.Network, "NOTIFICATION_VALUE_MEMBER_PRESENCE_STATUS_CHANGED");
        onMemberPresenceUpdated(actionEvent);
        break;
    }
  }

  /**
   * Takes a partial wake lock with a 60000 ms timeout and releases it before returning. Each call
   * creates its own lock object.
   */
  @SuppressLint("Wakelock")
  public static void acquireWipeWakeLock(Context context) {
    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK, "sl2app:pushforwipeapp");
    wakeLock.acquire(60000); // 1 minute timeout
    wakeLock.release();
  }
}

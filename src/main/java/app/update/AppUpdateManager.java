/*
 * Wraps the Play Core in-app update manager, created from the application context, and reports
 * results through AppUpdateListener and InstallProgressListener. checkForUpdate fetches the update
 * info and chooses a path. It starts an immediate flow when the priority reaches 5 and immediate
 * updates are allowed, or when the caller requires the update. Otherwise it offers a flexible
 * update unless the staleness is under one day, and in the remaining cases it reports no update.
 * Both start methods register installStateListener before starting the flow and store the chosen
 * type in PrefsStore; checkForInProgressUpdate reads that type to resume an immediate flow.
 * onInstallStateUpdate turns install statuses into the downloading and installing flags and
 * listener calls, while cancel, failure and clearListener unregister it.
 */
package app.update;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.play.core.install.model.AppUpdateType;

import com.google.android.gms.tasks.Task;

import app.build.PrefsStore;
import app.log.LogHelper;

/**
 * <pre>
 *     The Update type you support. You can support more than one update type. If you support
 *     both update types, a flexible update is suggested, but you still can programmatically
 *     initiate an immediate update in specific cases, for example in order to expedite an update
 *     that includes an important security or stability enhancement.
 *
 *     The priority field specifies how urgently the user needs to receive the update.
 *     Values are ranging from 0 to 5: 0 is the default, while 5 is the highest priority.
 * </pre>
 */
public class AppUpdateManager {
  public final String TAG = AppUpdateManager.class.getSimpleName();
  /**
   * Passed to startUpdateFlowForResult and checked in the public onActivityResult, so results for
   * other request codes are ignored.
   */
  public static final int UPDATE_REQUEST_CODE = 2001;
  // For immediate updates
  public static final int IMMEDIATE_TYPE = 1;
  /**
   * Priorities run from 0 to 5, so only the top priority triggers the automatic immediate path.
   */
  public static final int PRIORITY_THRESHOLD = 5;
  /**
   * Set only by onInstallStateUpdate and read through isInstalling and isDownloading.
   */
  public boolean installing = false;
  public boolean downloading = false;
  public @AppUpdateType
  final int updateType = 0;
  public @Nullable
  AppUpdateListener listener;
  public @Nullable
  InstallProgressListener progressListener;
  /**
   * A single instance, so registerListener and unregisterListener always receive the same
   * reference.
   */
  public InstallStateUpdatedListener installStateListener = this::onInstallStateUpdate;
  public @NonNull
  com.google.android.play.core.appupdate.AppUpdateManager appUpdateManager;

  /**
   * Always throws; it never returns a manager.
   */
  public static com.google.android.play.core.appupdate.AppUpdateManager fakeUpdateManager() {
    throw new RuntimeException("Calling fake upgrade manager on prod!");
  }

  public static com.google.android.play.core.appupdate.AppUpdateManager createUpdateManager() {
    return AppUpdateManagerFactory.create(CTAppExtension.getAppContext());
  }

  public AppUpdateManager() {
    appUpdateManager = createUpdateManager();
  }

  /**
   * RESULT_OK only logs. Cancel, and result code 1 (the failure case), notify the listener and
   * stop install-state updates. Any other code is ignored.
   */
  private void onActivityResult(int resultCode) {
    if (resultCode == Activity.RESULT_OK) {
      LogHelper.debugCategorized(TAG, null, "update result OK. Type FLEXIBLE");
    } else if (resultCode == Activity.RESULT_CANCELED) {
      if (listener != null) {
        listener.onUpdateCanceled();
      }
      appUpdateManager.unregisterListener(installStateListener);
    } else if (resultCode == 1) {
      // The in-app update failed.
      if (listener != null) {
        listener.onUpdateFailed();
      }
      appUpdateManager.unregisterListener(installStateListener);
    }
  }

  public boolean isDownloading() {
    return downloading;
  }

  public boolean isInstalling() {
    return installing;
  }

  // Checks whether an update is available and starts the matching update flow.
  public void checkForUpdate(Activity activity, boolean isUpdateRequired) {
    // Task that yields the update info.
    Task<com.google.android.play.core.appupdate.AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
    // Checks that the platform will allow the specified type of update.
    appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
      // Decision example: availability 2, priority 5 and immediate allowed leads to
      // onImmediateUpdateRequired and then an immediate flow. Priority 3 with flexible allowed,
      // isUpdateRequired false and staleness 0 returns silently, with no listener call at all.
      logUpdateInfo(TAG, appUpdateInfo);
      // 2 = update available
      if (appUpdateInfo.updateAvailability() == 2) {
        if (appUpdateInfo.updatePriority() >= PRIORITY_THRESHOLD && appUpdateInfo.isUpdateTypeAllowed(IMMEDIATE_TYPE)) {
          if (listener != null) {
            listener.onImmediateUpdateRequired();
          }
          startImmediateUpdate(activity, appUpdateInfo);
        } else if (appUpdateInfo.isUpdateTypeAllowed(0)) {
          // 0 = flexible update
          if (isUpdateRequired) {
            LogHelper.debugCategorized(TAG, null, "Force upgrade is required. Starting immediate upgrade.");
            startImmediateUpdate(activity, appUpdateInfo);
          } else {
            // A null staleness value does not block the flexible path; only a known value under
            // one day does.
            if (appUpdateInfo.clientVersionStalenessDays() != null && appUpdateInfo.clientVersionStalenessDays() < 1) {
              LogHelper.debugCategorized(TAG, null, "staleness days value is less than default=1");
              return;
            }
            LogHelper.debugCategorized(TAG, null, "Flexible upgrade is required");
            if (this.listener != null) {
              LogHelper.debugCategorized(TAG, null, "notified callback that flexible upgrade is required");
              this.listener.onFlexibleUpdateAvailable(appUpdateInfo);
            }
          }
        } else {
          // Reached when an update is available but neither update type is allowed.
          LogHelper.warnCategorized(TAG, null, "App update. Should not happen - IMMEDIATE and FLEXIBLE both are not allowed.");
          if (listener != null) {
            listener.onNoUpdate();
          }
        }
      } else {
        LogHelper.debugCategorized(TAG, null, "Upgrade available=FALSE");
        if (listener != null) {
          listener.onNoUpdate();
        }
      }
    });
    // On failure the listener still gets onNoUpdate, so callers waiting on a result are not left
    // hanging.
    appUpdateInfoTask.addOnFailureListener(e -> {
      if (listener != null) {
        listener.onNoUpdate();
      }
    });
  }

  public void checkForInProgressUpdate(Activity activity) {
    // Only a success callback is attached, so a failed lookup produces no listener call.
    appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> onUpdateStatusCheck(activity, info));
  }

  /**
   * The two checks are independent, so one info object can both report a finished download and
   * resume an immediate flow. Resuming happens only when the stored type equals IMMEDIATE_TYPE;
   * the stored value defaults to 0 when nothing was saved.
   */
  public final void onUpdateStatusCheck(Activity activity, com.google.android.play.core.appupdate.AppUpdateInfo appUpdateInfo) {
    logUpdateInfo(TAG, appUpdateInfo);
    // If the update has already been downloaded, notify the listener.
    // 11 = downloaded
    if (appUpdateInfo.installStatus() == 11) {
      LogHelper.debugCategorized(TAG, null, "Install status = Downloaded");
      if (listener != null) {
        LogHelper.debugCategorized(TAG, null, "notified callback by downloaded status");
        listener.onUpdateDownloaded();
      }
    }
    // 3 = developer triggered update in progress
    if (appUpdateInfo.updateAvailability() == 3) {
      // If an in-app update is already running, resume the update.
      if (PrefsStore.getInAppUpdateType(activity, 0) == IMMEDIATE_TYPE) {
        LogHelper.debugCategorized(TAG, null, "update availability DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS AND IMMEDIATE type was remembered in preferences");
        startImmediateUpdate(activity, appUpdateInfo);
      }
    }
  }

  // Use this callback in onActivityResult to get update result.
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Lets the host activity forward every result; only this class's request code is handled.
    if (requestCode == UPDATE_REQUEST_CODE) {
      onActivityResult(resultCode);
    }
  }

  // Completes a flexible update once it has been downloaded.
  public void completeUpdate() {
    // Per the comment above, meant to be called after a flexible update has been downloaded.
    appUpdateManager.completeUpdate();
  }

  // Listener that tracks the install state of an in-app update.
  public final void onInstallStateUpdate(InstallState state) {
    // Status codes map to the logged names: 6 canceled, 11 downloaded, 2 downloading, 5 failed, 4
    // installed, 3 installing, 1 pending, 10 requires UI intent, 0 unknown. Code 10 and unknown
    // codes only log and leave both flags unchanged.
    LogHelper.debugCategorized(TAG, null, "InstallStatus in listener=" + state.installStatus());
    switch (state.installStatus()) {
      case 6: {
        downloading = false;
        installing = false;
        LogHelper.debugCategorized(TAG, null, "InstallStatus in listener=CANCELED");
        break;
      }
      case 11: {
        downloading = false;
        LogHelper.debugCategorized(TAG, null, "InstallStatus in listener=DOWNLOADED");
        if (listener != null) {
          LogHelper.debugCategorized(TAG, null, "InstallStatus in listener=DOWNLOADED. Pass control back to install app");
          // The downloaded status notifies both listeners, the update listener first and then the
          // progress listener.
          listener.onUpdateDownloaded();
        }

        if (progressListener != null) {
          LogHelper.debugCategorized(TAG, null, "InstallStatus in listener=DOWNLOADED. Notify about finish");
          progressListener.onDownloadComplete();
        }

        break;
      }
      case 2: {
        downloading = true;
        LogHelper.debugCategorized(TAG, null, "InstallStatus in listener=DOWNLOADING");
        if (progressListener != null) {
          LogHelper.debugCategorized(TAG, null, "InstallStatus in listener=DOWNLOADING. Upgrade progress value.bd=" + state.bytesDownloaded() + ".tbtd=" + state.totalBytesToDownload());
          // Forwards the raw byte counts; any percentage is left to the progress listener, for
          // example 5,000,000 of 20,000,000 bytes.
          progressListener.onProgress(state.bytesDownloaded(), state.totalBytesToDownload());
        }
        break;
      }
      case 5: {
        downloading = false;
        installing = false;
        LogHelper.debugCategorized(TAG, null, "InstallStatus in listener=FAILED");
        break;
      }
      case 4: {
        installing = false;
        LogHelper.debugCategorized(TAG, null, "InstallStatus in listener=INSTALLED");
        break;
      }
      case 3: {
        installing = true;
        LogHelper.debugCategorized(TAG, null, "InstallStatus in listener=INSTALLING");
        break;
      }
      case 1: {
        downloading = false;
        installing = false;
        LogHelper.debugCategorized(TAG, null, "InstallStatus in listener=PENDING");
        break;
      }
      case 10: {
        LogHelper.debugCategorized(TAG, null, "InstallStatus in listener=REQUIRES_UI_INTENT");
        break;
      }
      case 0: {
        downloading = false;
        installing = false;
        LogHelper.debugCategorized(TAG, null, "InstallStatus in listener=UNKNOWN");
        break;
      }
      default: {
        LogHelper.debugCategorized(TAG, null, "InstallStatus in listener=DEFAULT");
        break;
      }
    }
  }

  /**
   * Static and takes the tag as a parameter, so callers can log with their own tag; it reports
   * both allowed types, staleness, priority and install status.
   */
  public static void logUpdateInfo(String TAG, com.google.android.play.core.appupdate.AppUpdateInfo appUpdateInfo) {
    LogHelper.debugCategorized(TAG, null,
        "flexible=" + appUpdateInfo.isUpdateTypeAllowed(0) +
            ".immediate=" + appUpdateInfo.isUpdateTypeAllowed(IMMEDIATE_TYPE) +
            ".clientVersionStalenessDays=" + appUpdateInfo.clientVersionStalenessDays() +
            ".priority(0-default,5-the highest)=" + appUpdateInfo.updatePriority() +
            ".installStatus=" + appUpdateInfo.installStatus());
  }

  public void setListener(AppUpdateListener listener) {
    this.listener = listener;
  }

  // generic listener that accept progress updates only
  public void setProgressListener(InstallProgressListener progressListener) {
    this.progressListener = progressListener;
  }

  /**
   * The state listener is registered before the flow starts so early progress events are not
   * missed. Type 0 is stored only if starting the flow did not throw.
   */
  public void startFlexibleUpdate(@NonNull Activity activity, @NonNull com.google.android.play.core.appupdate.AppUpdateInfo appUpdateInfo) {
    try {
      appUpdateManager.registerListener(installStateListener);
      // 0 = flexible update
      appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 0, activity, UPDATE_REQUEST_CODE);
      PrefsStore.setInAppUpdateType(activity, 0);
    } catch (IntentSender.SendIntentException e) {
      LogHelper.warnCategorized(TAG, null, "Error startFlexibleUpdateForResult=" + e.getMessage());
    }
  }

  public void startImmediateUpdate(@NonNull Activity activity, @NonNull com.google.android.play.core.appupdate.AppUpdateInfo appUpdateInfo) {
    // A finishing activity is only logged; the update flow is still attempted.
    if (activity.isFinishing()) {
      LogHelper.debugCategorized(TAG, null, "Activity is finishing. Do not startUpdateFlowForResult.");
    }
    try {
      appUpdateManager.registerListener(installStateListener);
      appUpdateManager.startUpdateFlowForResult(appUpdateInfo, IMMEDIATE_TYPE, activity, UPDATE_REQUEST_CODE);
      // Stored so onUpdateStatusCheck can later resume this immediate flow.
      PrefsStore.setInAppUpdateType(activity, IMMEDIATE_TYPE);
    } catch (IntentSender.SendIntentException e) {
      LogHelper.warnCategorized(TAG, null, "Error startImmediateUpdateForResult=" + e.getMessage());
    }
  }

  /**
   * Unregistering also stops install-state updates, so the progress listener stops receiving
   * events even though it stays set.
   */
  public void clearListener() {
    this.listener = null;
    appUpdateManager.unregisterListener(installStateListener);
  }

  /**
   * Leaves installStateListener registered, so the flags keep updating.
   */
  public void clearProgressListener() {
    this.progressListener = null;
  }
}

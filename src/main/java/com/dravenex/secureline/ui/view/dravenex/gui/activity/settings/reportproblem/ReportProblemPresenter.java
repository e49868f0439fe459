/*
 * Holds the report state and runs the report flow for the view. onPickScreenshot either starts a
 * gallery pick or clears the attached screenshot. A pick passes a permission check, the policy
 * check and the gallery, and ends in onActivityResult. There the image is copied directly from a
 * local path, or exported through DocumentCache, with cacheListener receiving the result. Sending
 * stores the description and runs EmailLogsTask, which shows progress, builds the device-info log
 * file off the main thread, then calls sendEmail to build and hand over the email intent. Each
 * step that reaches the view first checks that it is non-null and passes check().
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.reportproblem;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bitmap.MediaFile;
import app.build.FeatureFlags;
import app.build.RuntimeFlags;
import app.callrecord.DocumentCache;
import app.callrecord.ListListener;
import app.image.MediaFileUtils;
import app.log.DefaultLogger;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class ReportProblemPresenter implements ReportProblemContract.Presenter {

    /**
     * These request codes go out through the view and come back in the result callbacks;
     * onActivityResult and onRequestPermissionsResult act only on them.
     */
    public static final int REQUEST_STORAGE_PERMISSION = 9005;
    public static final int REQUEST_PICK_IMAGE = 9006;

    @Nullable
    public ReportProblemContract.ReportProblemView view;
    public ReportProblemHelper repository;

    /**
     * If screenshotUri or a non-empty screenshotPath is set, onPickScreenshot treats a screenshot
     * as attached, and both go into the email intent.
     */
    public Uri screenshotUri;
    public String description;
    @Nullable
    public String userName;
    @Nullable
    public String domain;
    /**
     * Set by sendReport or sendReportWithCredentials before sending; sendEmail reads it to choose
     * the email body builder.
     */
    public int reportMode;
    @Nullable
    public String screenshotPath;
    @NonNull
    public DefaultLogger logger;
    public final String logTag = ReportProblemPresenter.class.getName();

    /**
     * Receives DocumentCache export results for images that could not be copied from a local path
     * in onActivityResult.
     */
    public final ListListener cacheListener = new ListListener() {

        @Override
        public void onItemsLoaded(@NonNull List<MediaFile> files) {
            logger.logDebug(logTag, "Caching screenshot error.");
            if (view == null || !view.check()) {
                return;
            }
            view.showError(R.string.fileNotFound);
        }

        @Override
        public void onItemsUpdated(@NonNull List<MediaFile> files) {
            if (view == null || !view.check()) {
                return;
            }
            // Only the first exported file is used; an empty list is ignored without any message.
            MediaFile file = files.isEmpty() ? null : files.get(0);
            if (file == null) {
                return;
            }
            String path = file.getExistingPath();
            if (path == null || path.isEmpty()) {
                view.showError(R.string.fileNotFound);
                return;
            }
            // The preview size comes from an integer resource. screenshotPath is set only when the
            // helper returns a drawable, so a failed copy leaves no path behind.
            int previewSize = repository.getContext().getResources().getInteger(R.integer.sizeOfAvatarToStoreInDB);
            ReportProblemHelper.ScreenshotResult result = repository.copyAndSaveScreenshot2(CTAppExtension.getAppContext(), previewSize, path);
            if (result.hasDrawable) {
                view.showScreenshot(result.drawable);
                screenshotPath = result.path;
            } else {
                view.showImageLoadError();
            }
        }
    };

    public ReportProblemPresenter(ReportProblemContract.ReportProblemView view,
                                  ReportProblemHelper repository) {
        this.view = view;
        this.repository = repository;
        // The logger is taken from the helper once and is used for all of this presenter's log
        // output.
        this.logger = repository.getLogger();
    }

    @Override
    public void onPickScreenshot() {
        if (view == null || !view.check()) {
            return;
        }
        // Works as a toggle: with nothing attached the press starts a pick, otherwise it clears
        // both fields. For example, after a successful local pick screenshotPath holds the copied
        // path, so the next press resets the screenshot.
        if ((screenshotPath == null || screenshotPath.isEmpty()) && screenshotUri == null) {
            if (repository.isEncryptionReady()) {
                // && short-circuits, so the policy check and its toast run only when the
                // permission check returned true; a false result leaves the gallery to
                // onRequestPermissionsResult.
                if (view.checkPermission(REQUEST_STORAGE_PERMISSION) && view.isGalleryAllowed()) {
                    view.openGallery(REQUEST_PICK_IMAGE);
                }
            } else {
                // If the helper's encryption is not ready, no pick is attempted and an
                // access-denied error is shown.
                view.showError(R.string.accessDeniedByAdmin);
            }
        } else {
            screenshotPath = null;
            screenshotUri = null;
            view.resetScreenshot(false);
        }
    }

    @Override
    public void sendReportWithCredentials(String description, String userName, String email) {
        // The credentials are stored in fields because sendEmail reads them later, after the
        // background task finishes.
        this.reportMode = ReportProblemActivity.TYPE_FROM_APP;
        this.userName = userName;
        this.domain = email;
        validateAndSend(description);
    }

    public final String buildDeviceInfo() {
        return repository.prepareLogsToSend(CTAppExtension.getAppContext());
    }

    public final void sendEmail(String attachedFileName) {
        if (view == null || !view.check()) {
            return;
        }
        // The progress dialog is hidden before the intent is built, so it does not stay up whether
        // sending succeeds or fails.
        view.hideProgress();
        try {
            String reportHeader;
            if (reportMode == ReportProblemActivity.TYPE_FROM_APP) {
                reportHeader = repository.buildEmailBody(userName, domain, description);
            } else {
                reportHeader = repository.buildReportHeader(CTAppExtension.getAppContext(), description);
            }
            // Both the copied screenshot path and the picked uri are passed. attachedFileName is
            // the result of prepareLogsToSend from the background step.
            Intent emailIntent = repository.createEmailIntent(
                    CTAppExtension.getAppContext(),
                    attachedFileName,
                    screenshotPath,
                    screenshotUri,
                    CTAppExtension.instance.getString(R.string.fileProviderAuthorities),
                    CTAppExtension.instance.getString(R.string.supportEmailAddress),
                    CTAppExtension.instance.getString(R.string.reportProblemSubject),
                    reportHeader,
                    CTAppExtension.instance.getString(R.string.sendEmailChooser));
            view.startEmailIntent(emailIntent);
        } catch (Exception exception) {
            logger.logException(EmailLogsTask.class.getName(), "Error Emailing Logs: ",
                    exception);
            view.showError(R.string.sendProblemReportError);
        }
    }

    public final void showPreparingLogs() {
        if (view == null || !view.check()) {
            return;
        }
        view.showProgress(R.string.preparingLogs);
    }

    public final void validateAndSend(String description) {
        if (view == null || !view.check()) {
            return;
        }
        // A description that trims to empty shows a toast error and starts no task.
        if (description.trim().isEmpty()) {
            view.showError(R.string.notValidFields);
        } else {
            repository.getClass();
            // The description is kept in a field because EmailLogsTask carries only a reference to
            // this presenter.
            this.description = description;
            // EmailLogsTask holds the presenter weakly, so a pending task does not keep the
            // presenter alive.
            new EmailLogsTask(this).execute();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (view == null || !view.check()) {
            return;
        }
        // Cancelled picks and other request codes are ignored. screenshotUri is assigned before
        // any copy runs, so it stays set even if the copy then fails.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                screenshotUri = data.getData();
                String filePath = MediaFileUtils.getFilePath(CTAppExtension.getAppContext(), data.getData());
                // The document cache is used when the scoped-storage flag is on, when no local
                // path can be resolved, or when RuntimeFlags.isWrapped() is true; the result
                // arrives later in cacheListener.
                if (FeatureFlags.scopedStorage || filePath == null || filePath.isEmpty() || RuntimeFlags.isWrapped()) {
                    // No usable local path: copy the image through the document cache
                    Uri fileUri = data.getData();
                    MediaFileUtils.FileInfo fileInfo = MediaFileUtils.getFileInfo(repository.getContext(), fileUri);
                    if (fileInfo != null) {
                        String remotePath = DocumentCache.getInstance().exportImage(repository.getContext(), fileUri,
                                fileInfo.getDisplayName(), cacheListener);
                        // A null export path is reported as file not found. A non-null path is
                        // only logged, because the image itself comes through cacheListener.
                        if (remotePath != null) {
                            logger.logDebug(logTag, "Remote File: Path to remote file = " + remotePath);
                        } else {
                            logger.logErrorMessage(logTag, "Remote File: Path to remote file = NULL");
                            view.showError(R.string.fileNotFound);
                        }
                    } else {
                        logger.logDebug(logTag, "getting from gallery: data is NOT NULL. Remote File info is null.");
                        view.showError(R.string.fileNotFound);
                    }
                } else {
                    // Same copy as in cacheListener, but done at once from the resolved local
                    // path.
                    int previewSize = CTAppExtension.instance.getResources().getInteger(R.integer.sizeOfAvatarToStoreInDB);
                    ReportProblemHelper.ScreenshotResult result = repository.copyAndSaveScreenshot2(CTAppExtension.instance, previewSize, filePath);
                    if (result.hasDrawable) {
                        view.showScreenshot(result.drawable);
                        screenshotPath = result.path;
                    } else {
                        view.showImageLoadError();
                    }
                }
            } else {
                logger.logDebug(logTag, "getting from gallery: data is NULL");
                view.showError(R.string.fileNotFound);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dropping the view makes every later callback, including those from EmailLogsTask and
        // cacheListener, return at its view check.
        view = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // An empty array comes from an interrupted request and is only logged.
        if (permissions.length == 0) {
            logger.logDebug(logTag, "onRequestPermissionResult. permissions arr is empty. rc=" + requestCode);
            return;
        }
        if (view == null || !view.check()) {
            return;
        }
        // Starts as true, and only an explicit DENIED result sets it to false. The loop runs only
        // for the storage request code.
        boolean permissionsGranted = true;
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    logger.logDebug(logTag, "Permission Granted: " + permissions[i]);
                } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    logger.logErrorMessage(logTag, "Permission Denied: " + permissions[i]);
                    permissionsGranted = false;
                }
            }
        }
        // Only the storage request is handled; after a grant the gallery opens directly, without
        // the policy check used in onPickScreenshot.
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION:
                if (permissionsGranted) {
                    view.openGallery(REQUEST_PICK_IMAGE);
                } else {
                    view.showError(R.string.storagePermissionsDeniedToast);
                }
                break;
        }
    }

    @Override
    public void sendReport(String description) {
        this.reportMode = ReportProblemActivity.TYPE_DEFAULT;
        validateAndSend(description);
    }

    @Override
    public void start() {
        // Resets the helper's controller state when the activity starts this presenter.
        repository.resetControllerState();
    }

    /**
     * onPreExecute shows progress on the main thread, doInBackground builds the device info on a
     * worker thread, and onPostExecute sends the email on the main thread. Each step reads the
     * weak reference again and stops once the presenter has been collected.
     */
    public static class EmailLogsTask extends AsyncTask<Void, Void, String> {

        public WeakReference<ReportProblemPresenter> presenterRef;

        public EmailLogsTask(ReportProblemPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public String doInBackground(Void... voids) {
            // Returns an empty string when the presenter is gone. In that case onPostExecute finds
            // no presenter either, so no email is sent.
            String attachedDeviceInfo = "";
            ReportProblemPresenter presenter = presenterRef.get();
            if (presenter != null) {
                attachedDeviceInfo = presenter.buildDeviceInfo();
            }
            return attachedDeviceInfo;
        }

        @Override
        public void onPostExecute(String compressedLogsFileName) {
            super.onPostExecute(compressedLogsFileName);
            ReportProblemPresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.sendEmail(compressedLogsFileName);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ReportProblemPresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.showPreparingLogs();
            }
        }
    }
}

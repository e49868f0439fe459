/*
 * Plays one audio attachment and lets the user download or share it. bindFileInfo fills fileId and
 * conversationId from the intent extra, and initPlayer must follow because the player is prepared
 * from those ids plus accountId. Download runs through onPrimaryClick, openDownloadedFile and
 * downloadFile into FileLoader with playbackListener, whose callbacks close the progress dialog
 * and toast or open a FileOptionsDialog; save-as-copy and replace choices reload through
 * FileLoader. Share re-reads the record and hands it to DocumentCache, whose callbacks build a
 * chooser intent. progressDialog is the UI state these paths share.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.file;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import app.audio.MessageLogger;
import app.bitmap.DownloadsStore;
import app.bitmap.MediaFile;
import app.bitmap.MediaFileRef;
import app.build.FeatureFlags;
import app.build.NetworkUtils;
import app.build.PrefsStore;
import app.build.RuntimeFlags;
import app.callrecord.DocumentCache;
import app.client.DebugLog;
import app.client.PermissionsManager;
import app.contacts.NameFormat;
import app.data2.MessageRepository;
import app.filecache.ExportCallback;
import app.filecache.FileDownloadInfo;
import app.filecache.FileLoader;
import gesture.HResultExtractor;
import app.image.UiHelper;
import app.velsalix.ValritorAppPolicy;
import app.log.LogHelper;
import app.model2.Contact2;
import app.navigation.IntentFactory;
import app.recording.AudioPlayer;
import app.recording.DefaultAudioPlayer;
import app.security.ValritorPolicy;
import app.security.SecurePolicyHolder;
import app.server.ConcatWarningLogger;
import app.ui.binding.AudioPlayerBinding;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;
import com.microsoft.intune.mam.policy.SaveLocation;

import api.AttachedFile;

import dialogs.FileOptionsDialog;
import dialogs.FileOptionsDialog.FileLoadingOptions;
import dialogs.ClickTarget.SourceType;
import dialogs.LogEntry;
import dialogs.PreparingDialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.notify.SyncResult;

import app.phone.ViewUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

/**
 * Plays an audio attachment described by a Contact2 extra and offers download and share, both
 * gated by admin and Valritor policy.
 */
public class CTAudioPlayerActivity extends BaseActivity implements FileOptionsDialog.FileOptionsListener {
    public static final String FULL_FILE_INFO_EXTRA = "fullFileInfoExtra";
    /**
     * Receives the callbacks of every FileLoader load started here; assigned in the instance
     * initializer below because it is final and its methods reach the activity's progress dialog.
     */
    public final ExportCallback playbackListener;
    public final String tag = this.getClass().getSimpleName();
    public final int requestCode = 8001;
    /**
     * Along with conversationId, filled from the intent extra in bindFileInfo; both stay 0 when
     * the extra is missing.
     */
    public long fileId;
    public long conversationId;
    /**
     * Read from PrefsStore.getSyncStateTime in onMAMCreate and used for player preparation and
     * share loading.
     */
    public long accountId;
    public ValritorPolicy adminPolicy;
    public AttachedFile fileInfo;
    public AudioPlayerBinding binding;
    public AudioPlayer player;
    public PreparingDialog progressDialog;
    /**
     * Only onStopTrackingTouch acts, so a drag causes one seek on release rather than one per
     * progress change; the bar's raw progress goes straight to seekToPercent.
     */
    public final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seek to the new position when user stops dragging
            player.seekToPercent(seekBar.getProgress());
        }
    };


    {
        playbackListener = new ExportCallback() {
            @Override
            public void reportProgress(Integer mcProgress) {
                // A null progress is shown as 0.
                updateProgressValue(mcProgress != null ? mcProgress : 0);
            }

            @Override
            public void onError(@Nullable String error) {
                // Errors are shown only while the progress dialog is up, so a failure after it
                // closed gives no toast. The toast waits 1000 ms on the main looper and uses the
                // application context, so it can still show after this activity finishes; a null
                // or blank message falls back to fileLoadingError.
                if (isProgressDialogShowing()) {
                    hideProgressDialog();
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        if (error == null || error.trim().equals("")) {
                            Toast.makeText(CTAppExtension.getAppContext(), R.string.fileLoadingError, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CTAppExtension.getAppContext(), error, Toast.LENGTH_SHORT).show();
                        }
                    }, 1000);

                }
            }

            @Override
            public void saveFile(File file, FileDownloadInfo fileInfo, String mimeType) {
                hideProgressDialog();
                FileLoadingOptions options = new FileLoadingOptions(file, fileInfo, mimeType);
                FileOptionsDialog dialog = FileOptionsDialog.newInstance(options, false);
                UiHelper.showDialog(CTAudioPlayerActivity.this, FileOptionsDialog.TAG, dialog);
            }
            @Override
            public void exportFile(File file, FileDownloadInfo fileInfo, String mimeType) {
                hideProgressDialog();
                // A null file only closes the dialog; otherwise the saved file's name is toasted.
                if (file != null) {
                    Toast.makeText(CTAudioPlayerActivity.this, getString(R.string.fileLoadedWithName, file.getName()), Toast.LENGTH_SHORT).show();
                }
            }

            @RequiresApi(29)
            @Override
            public void saveToMediaStore(MediaFileRef ref, FileDownloadInfo fileInfo) {
                hideProgressDialog();
                FileLoadingOptions options = new FileLoadingOptions(ref, fileInfo);
                FileOptionsDialog dialog = FileOptionsDialog.newInstance(options, false);
                UiHelper.showDialog(CTAudioPlayerActivity.this, FileOptionsDialog.TAG, dialog);
            }

            @Override
            @RequiresApi(29)
            public void exportToMediaStore(MediaFileRef ref, FileDownloadInfo fileInfo) {
                hideProgressDialog();
                if (ref != null) {
                    Toast.makeText(CTAudioPlayerActivity.this, getString(R.string.fileLoadedWithName, ref.getDisplayName()), Toast.LENGTH_SHORT).show();
                }
            }

            @RequiresApi(29)
            @Override
            public void saveTextToMediaStore(String text, FileDownloadInfo fileInfo) {
                hideProgressDialog();
                if (text != null) {
                    Toast.makeText(CTAudioPlayerActivity.this, getString(R.string.fileLoadedWithName, fileInfo.getFileName()), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        binding = AudioPlayerBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.getRoot());
        if (FeatureFlags.SUPPORT_VALRITOR_3) {
            ViewUtils.applyWindowInsets(binding.senderDetails, false, false, false, true, false);
        }

        setupButtons();

        accountId = PrefsStore.getSyncStateTime(this);
        adminPolicy = SecurePolicyHolder.getInstance().getPolicy();

        bindFileInfo(getIntent());
        initPlayer();

        // Both default to visible, which stays so when RuntimeFlags.isCachedFlagEnabled returns
        // true. Example: LOCAL denied and SHAREPOINT allowed hides download and shows share, since
        // share needs any one of the three remote locations.
        boolean displayDownloadButton = true;
        boolean displayShareButton = true;
        // When this flag is off, the held policy is cast to ValritorAppPolicy. Any other policy type
        // throws here.
        if (!RuntimeFlags.isCachedFlagEnabled()) {
            ValritorAppPolicy valritorPolicy = (ValritorAppPolicy) SecurePolicyHolder.getInstance().getPolicy();
            displayDownloadButton = valritorPolicy.isSaveAllowed(SaveLocation.LOCAL, null);

            displayShareButton = valritorPolicy.isSaveAllowed(SaveLocation.ONEDRIVE_FOR_BUSINESS, null);
            displayShareButton = displayShareButton || valritorPolicy.isSaveAllowed(SaveLocation.SHAREPOINT, null);
            displayShareButton = displayShareButton || valritorPolicy.isSaveAllowed(SaveLocation.OTHER, null);
        }

        // INVISIBLE rather than GONE keeps the buttons' space so the layout does not shift.
        binding.downloadButton.setVisibility(displayDownloadButton ? View.VISIBLE : View.INVISIBLE);
        binding.shareButton.setVisibility(displayShareButton ? View.VISIBLE : View.INVISIBLE);


    }

    private void setupButtons(){
        binding.backButton.setOnClickListener(this::onCloseClick);
        binding.downloadButton.setOnClickListener(this::onPrimaryClick);
        binding.shareButton.setOnClickListener(this::onShareClick);
    }

    @Override
    public void onMAMDestroy() {
        // The dialog is dismissed before super so its window is not left on a finished activity;
        // the player is released here since initPlayer turned off release on completion.
        hideProgressDialog();
        if (player != null) {
            player.release();
        }
        super.onMAMDestroy();
    }

    @Override
    public void onMAMPause() {
        super.onMAMPause();
        // Playback pauses whenever the screen leaves the foreground; resuming is left to the play
        // button.
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        int permissionsLength = permissions.length;

        boolean statusOk = true;

        // An empty permissions array returns early without passing the result to super.
        if (permissionsLength == 0) {
            DebugLog.log("onRequestPermissionResult. permissions arr is empty. rc=", requestCode, tag, null);
            return;
        }

        // 8001 is the storage permission request made before downloading
        switch (requestCode) {
            case 8001:
                // One denied permission fails the whole request; results that are neither granted
                // nor denied are ignored. Example: one granted and one denied give statusOk false
                // and the denial toast.
                for (int i = 0; i < permissionsLength; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        MessageLogger.log(new StringBuilder("Permission Granted: "), permissions[i], tag, null);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        ConcatWarningLogger.log(new StringBuilder("Permission Denied: "), permissions[i], tag, null);
                        statusOk = false;
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }

        switch (requestCode) {
            case 8001:
                // Resumes the download that downloadFile left in fileInfo before asking for
                // permission.
                if (statusOk) {
                    if (fileInfo != null) {
                        downloadFile(fileInfo);
                    }
                } else {
                    showErrorMessage(R.string.storagePermissionsDeniedToast);
                }
                break;
            default:
                //skip
        }
    }

    /**
     * fileInfo is stored before the permission check so that, if requestStoragePermissions returns
     * false, onRequestPermissionsResult can restart the download with it. The check is skipped
     * when scoped storage is available.
     */
    public void downloadFile(final AttachedFile fileInfo) {
        this.fileInfo = fileInfo;

        if (!DownloadsStore.isScopedStorageAvailable()) {
            if (!PermissionsManager.requestStoragePermissions(this, 8001)) {
                return;
            }
        }

        final SourceType sourceType = SourceType.DOWNLOAD;
        // The same flag goes into the download info and the progress dialog's dismiss listener, so
        // dismissing the dialog marks this download cancelled.
        final AtomicBoolean cancelFlag = new AtomicBoolean(false);

        FileDownloadInfo.Builder downloadInfoBuilder = FileDownloadInfo.builder();
        downloadInfoBuilder.withIds(conversationId, fileInfo.getFileId());
        downloadInfoBuilder.fileName(fileInfo.getFileName());
        downloadInfoBuilder.fileKind(fileInfo.getFileKind());
        downloadInfoBuilder.contentType(fileInfo.getContentType());
        downloadInfoBuilder.sourceType(sourceType);
        downloadInfoBuilder.cancelFlag(cancelFlag);
        downloadInfoBuilder.openOnComplete(true);
        FileDownloadInfo downloadInfo = downloadInfoBuilder.build();

        showProgressDialog(cancelFlag, true);
        FileLoader.getInstance().loadFileWithOfflineFallback(this, downloadInfo, playbackListener);
        // Clearing fileInfo once the load is handed off stops a later permission result from
        // starting it again.
        this.fileInfo = null;
    }

    /**
     * Reads Contact2 fields: contact id becomes fileId, source id conversationId, email the file
     * name label, and name, summary and subtitle the sender line. A missing extra returns before
     * any field or view changes.
     */
    public final void bindFileInfo(Intent intent){
        Contact2 contact = (Contact2) intent.getSerializableExtra(FULL_FILE_INFO_EXTRA);
        if (contact == null) return;

        this.fileId = contact.getContactId();
        this.conversationId = contact.getSourceId();

        String firstLastName;
        if(NameFormat.fromPreferences(this).equals(NameFormat.FIRST_LAST)){
            firstLastName = contact.getFirstLastName();
        } else {
            firstLastName = contact.getLastFirstName();
        }

        String messageSender = contact.getSummary();
        String timesent = contact.getSubtitle();

        String identifier = contact.getEmail(); // file name

        binding.fileName.setText(identifier != null ? identifier : "");

        // The sender line is shown only when name, summary and subtitle are all present; otherwise
        // it is hidden but keeps its space.
        if (firstLastName != null && messageSender != null && timesent != null) {
            binding.senderDetails.setText(String.format(
                    getResources().getString(R.string.splittedThreeStringsByComa),
                    firstLastName, messageSender, timesent)
            );
        } else {
            binding.senderDetails.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Must run after bindFileInfo and after accountId is read, because prepareFromData and
     * attachView use the ids as they are at this point.
     */
    public final void initPlayer() {

        binding.playerView.resetControls();
        binding.playerView.setMoreButtonVisible(false);

        binding.playerView.setTimerVisible(true);
        binding.playerView.updateProgress(0,0,false);
        binding.playerView.updateTimer(0);
        binding.playerView.getSeekBar().setTag(fileId);
        binding.playerView.resetControls();

        binding.playerView.getPlayPauseButton().setOnClickListener(this::onPauseClick);
        binding.playerView.getSeekBar().setOnSeekBarChangeListener(seekBarListener);


        player = new DefaultAudioPlayer(0);
        player.setUpdateInterval(100);
        // With release on completion off, the player is not released when playback ends;
        // onMAMDestroy releases it.
        player.setReleaseOnComplete(false);
        player.prepareFromData(accountId, conversationId, fileId);
        player.attachView(binding.playerView, fileId);
    }



    public final void onPauseClick(View ignored) {
       if (player != null){
           player.togglePlayPause();
       }
    }

    private void onCloseClick(View ignored) {
        finish();
    }

    public final void onPrimaryClick(View ignored) {
        // adminPolicy is read once in onMAMCreate, so a policy change while this screen is open is
        // not seen here.
        if (this.adminPolicy.isAllowOpenIn()) {
            openDownloadedFile();
        } else {
            Toast.makeText(this, R.string.accessDeniedByAdmin, Toast.LENGTH_LONG).show();
        }
    }

    private void onShareClick(View ignored) {
        shareFile();
    }


    /**
     * Requires a network connection, then looks the attachment up by conversationId and fileId and
     * downloads it; a missing record shows fileLoadingError.
     */
    public final void openDownloadedFile() {
        final boolean isConnected = NetworkUtils.Companion.isConnected(this);
        if (isConnected) {
            MessageRepository repository = MessageRepository.getInstance();

            AttachedFile forwardAttachedFile = repository.getMessageByKey(conversationId, fileId);
            if (forwardAttachedFile != null)
                downloadFile(forwardAttachedFile);
            else
                Toast.makeText(this, getString(R.string.fileLoadingError), Toast.LENGTH_SHORT).show();

        } else
            Toast.makeText(this, getString(R.string.noNetworkConnection), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onOpen(FileLoadingOptions options) {
    }

    @Override
    public void onSaveAsCopy(FileLoadingOptions options) {

        // onSaveAsCopy and onReplace run the same checks and differ only in the value given to
        // setCheckIfExists.
        if (!adminPolicy.isAllowOpenIn()) {
            Toast.makeText(this, R.string.accessDeniedByAdmin, Toast.LENGTH_LONG).show();
            return;
        }

        // Document-based targets skip the storage permission request.
        if (!options.documentBased && !PermissionsManager.requestStoragePermissions(this, 8001)) {
            return;
        }
        final AtomicBoolean cancelFlag = new AtomicBoolean(false);
        showProgressDialog(cancelFlag, true);

        options.source.setCheckIfExists(true);
        // A new cancel flag replaces the source's, so dismissing this new progress dialog cancels
        // this load.
        options.source.setCanceledFlag(cancelFlag);
        FileLoader.getInstance().loadFileWithOfflineFallback(this, options.source, playbackListener);
        fileInfo = null;
    }

    @Override
    public void onReplace(FileLoadingOptions options) {

        if (!adminPolicy.isAllowOpenIn()) {
            Toast.makeText(this, R.string.accessDeniedByAdmin, Toast.LENGTH_LONG).show();
            return;
        }

        if (!options.documentBased && !PermissionsManager.requestStoragePermissions(this, 8001)) {
            return;
        }

        final AtomicBoolean cancelFlag = new AtomicBoolean(false);
        showProgressDialog(cancelFlag, true);

        options.source.setCheckIfExists(false);
        options.source.setCheckIfExists(false);
        options.source.setCanceledFlag(cancelFlag);
        FileLoader.getInstance().loadFileWithOfflineFallback(this, options.source, playbackListener);
        fileInfo = null;
    }

    public final void onShareButtonClick(View ignored) {
        shareFile();
    }

    public final void shareFile() {
        // Without a connection the failure goes through checkConnectionResult; a record missing
        // from the database is only logged, with no message to the user.
        if (!NetworkUtils.Companion.isConnected(this)) {
            checkConnectionResult(SyncResult.NO_INTERNET_CONNECTION);
            return;
        }

        MessageRepository repository = MessageRepository.getInstance();

        AttachedFile attachedFile = repository.getMessageByKey(conversationId, fileId);
        if (attachedFile == null) {
            LogHelper.debugCategorized(tag, null, "Error preparing file for sharing. Is not found in DB.");
            return;
        }
        // Unlike the download paths, this dialog is non-cancellable and carries no cancel flag.
        showProgressDialog(null, false);
        showProgressMessage(getString(R.string.preparingFileProgressTitle));
        DocumentCache.getInstance()
                .loadPhotosAsync(accountId, Arrays.asList(attachedFile),
                        this::onShareReady,
                        this::onShareProgressUpdate);
    }

    /**
     * Any dialog already showing is hidden first, so at most one is on screen. The dismiss
     * listener is set only for cancellable dialogs given a flag, and turns a dismissal into
     * cancellation plus a toast.
     */
    public final void showProgressDialog(@Nullable AtomicBoolean cancelFlag, boolean cancellable) {
        if (isFinishing()) return;

        hideProgressDialog();
        final LogEntry loggingParams = LogEntry.builder()
                .setCode(R.string.loadingProgressTitle)
                .setIndeterminate(false)
                .setCancelable(cancellable)
                .setAutoDismiss(false)
                .build();

        progressDialog = new PreparingDialog(this, loggingParams);
        if (cancellable && cancelFlag != null) {
            progressDialog.setOnDismissListener(dialog -> {
                cancelFlag.set(true);
                Toast.makeText(CTAppExtension.getAppContext(), R.string.loadingProgressCanceled, Toast.LENGTH_SHORT).show();
            });
        }
        progressDialog.show();
    }

    public final void updateProgressMessage(String message) {
        if (!isProgressDialogShowing()) return;
        progressDialog.updateMessage(message);
    }

    public final void updateProgressValue(int value) {
        if (!isProgressDialogShowing()) return;
        progressDialog.setProgress(value);
    }

    public final void showProgressMessage(String title) {
        if (!isProgressDialogShowing()) return;
        progressDialog.setTitle(title);
    }

    private void hideProgressDialog() {
        if (!isProgressDialogShowing()) return;
        // The listener is cleared before dismiss so closing the dialog from code is not taken as
        // the user cancelling the load.
        progressDialog.setOnDismissListener(null);
        progressDialog.dismiss();
        progressDialog = null;
    }

    /**
     * Every progress update method checks this, so updates after the dialog has closed are
     * dropped.
     */
    public final boolean isProgressDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * Closes the dialog before checking the result, so a null or empty list still ends the
     * progress UI; each MediaFile is mapped through HResultExtractor(0) for the chooser, and a
     * null intent shows fileWasNotPrepared.
     */
    public final void onShareReady(@Nullable List<MediaFile> mediaFiles, @Nullable List<AttachedFile> ignored) {
        if (isFinishing()) return;
        hideProgressDialog();
        if (mediaFiles == null) return;
        if (mediaFiles.isEmpty()) return;

        Intent shareIntent = IntentFactory.newShareFilesChooserIntent(
                this,
                mediaFiles.stream()
                        .map(new HResultExtractor(0))
                        .collect(Collectors.toList()),
                getString(R.string.shareIntentChooserTitle)
        );

        if (shareIntent != null) {
            startActivity(shareIntent);
        } else {
            Toast.makeText(this, R.string.fileWasNotPrepared, Toast.LENGTH_SHORT).show();
        }
    }

    public final void onShareProgressUpdate(@Nullable String item) {
        if (isFinishing()) return;

        // A null item is formatted as an empty string so the message still shows.
        if (item == null) item = "";
        String msg = getString(R.string.shareFilePreparingDialogText, item);
        updateProgressMessage(msg);
    }
}

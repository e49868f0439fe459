/*
 * Shows one picture full screen: either a message attachment, whose ids arrive in a serialized
 * Contact2 extra, or an external image given as a file path or content URI plus a MIME type.
 * onMAMCreate reads the intent, sets which action buttons are visible from the admin policy and a
 * runtime flag, and loads external images at once. For attachments, onMAMResume loads the image
 * through ImageLoader and, for GIFs, also fetches the raw bytes through FileLoader so they can
 * play as a Movie. Download, save and share actions look up the stored message by parentId and
 * fileId and run FileLoader with a cancellation flag tied to the progress dialog. Callback objects
 * then close the dialog and show a toast, a file options dialog or a chooser. pendingFile keeps an
 * attachment across a storage permission request so onRequestPermissionsResult can retry the
 * download.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.file;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Movie;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.async.ThreadManager;
import app.audio.MessageLogger;
import app.bitmap.DownloadsStore;
import app.bitmap.MediaFile;
import app.bitmap.MediaFileRef;
import app.build.NetworkUtils;
import app.build.PrefsStore;
import app.build.RuntimeFlags;
import app.callrecord.DocumentCache;
import app.client.DebugLog;
import app.client.PermissionsManager;
import app.contacts.NameFormat;
import app.filecache.ExportCallback;
import app.filecache.FileDownloadInfo;
import app.filecache.FileLoader;
import app.filecache.TextExportCallback;
import app.image.ImageUtils;
import app.image.UiHelper;
import app.imageloader.CacheListener;
import app.imageloader.ImageLoader;
import app.imageloader.MediaInfo;
import app.velsalix.ValritorAppPolicy;
import app.log.LogHelper;
import app.logging.ErrorLogger;
import app.model2.Contact2;
import app.model3.LogCategory;
import app.navigation.IntentFactory;
import app.security.ValritorPolicy;
import app.security.SecurePolicyHolder;
import app.server.ConcatWarningLogger;
import app.ui.binding.ActivityOriginalPictureBinding;
import api.AttachedFile;
import app.data2.MessageRepository;
import app.notify.SyncResult;
import dialogs.ClickTarget;
import dialogs.FileOptionsDialog;
import dialogs.LogEntry;
import dialogs.PreparingDialog;
import gesture.SwipeDismissHandler;
import messaging2.MessageEventDispatcher;
import app.phone.ViewUtils;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.secureline.shim.android.system.linkify.SecureLinkifyActionChooser;
import com.dravenex.secureline.ui.view.dravenex.component.ZoomableImageView;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;
import com.microsoft.intune.mam.client.content.MAMContentResolverManagement;
import com.microsoft.intune.mam.policy.SaveLocation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import kotlin.Unit;

/**
 * Also listens for motion on the zoomable view, hiding or restoring the title and sender details,
 * and for the file options dialog, whose two choices re-run a load through downloadCallback.
 */
public class CTOriginalPictureActivity extends BaseActivity implements ZoomableImageView.OnMotionListener, FileOptionsDialog.FileOptionsListener {

    /**
     * When this extra is present, handleIncomingIntent takes the attachment branch and returns
     * before the external extras are read.
     */
    public static final String FULL_FILE_INFO_EXTRA = "fullFileInfoExtra";
    /**
     * Read only when EXTERNAL_IMAGE_MIME_EXTRA is also present.
     */
    public static final String EXTERNAL_IMAGE_EXTRA = "EXTERNAL_IMAGE_EXTRA";
    /**
     * Also needs the MIME extra. In loadExternalImage a URI is checked first, so it takes
     * precedence over a path when both are given.
     */
    public static final String URI_IMAGE_EXTRA = "URI_IMAGE_EXTRA";
    public static final String URI_IMAGE_NAME_EXTRA = "URI_IMAGE_NAME_EXTRA";
    public static final String EXTERNAL_IMAGE_MIME_EXTRA = "EXTERNAL_IMAGE_MIME_EXTRA";

    private final String logTag = getClass().getSimpleName();
    /**
     * The call sites below pass the literal 8001, so they must stay equal to this value for the
     * matching switch case in onRequestPermissionsResult to run.
     */
    private final int permissionRequestCode = 8001;

    private ActivityOriginalPictureBinding binding;
    private ValritorPolicy adminPolicy;

    /**
     * fileId and parentId together form the key for MessageRepository.getMessageByKey and for the
     * ImageLoader and FileLoader requests.
     */
    private long fileId;
    /**
     * Read from PrefsStore.getSyncStateTime in onMAMCreate and passed only as the first argument
     * of loadPhotosAsync in shareFile.
     */
    private long accountId;
    private long parentId;
    /**
     * Built only on the attachment path in onMAMCreate. It stays null for external images, which
     * never reach the ImageLoader calls that use it.
     */
    private MediaInfo imageRequest;

    private boolean isGif;
    /**
     * Decides whether onMAMResume loads anything and whether all four action buttons are hidden.
     */
    private boolean isExternalImage;

    private String externalImagePath;
    private Uri externalImageUri;
    private String externalImageUriName;
    private String externalImageMimeType;

    private String fileName;
    /**
     * displayName, middleName and lastName fill the three arguments of the sender caption, in that
     * order.
     */
    private String displayName;
    private String middleName;
    private String lastName;

    /**
     * Set at the start of downloadFile and cleared once the load starts. It stays non-null only
     * when the storage permission request did not return true, so a grant for code 8001 can retry
     * it.
     */
    private AttachedFile pendingFile;
    /**
     * There is at most one dialog at a time, because showProgressDialog closes any earlier one
     * first.
     */
    private PreparingDialog progressDialog;
    /**
     * Both handlers are attached in onMAMCreate and cleared in onMAMDestroy.
     */
    private final SwipeDismissHandler gifZoomGuard = new SwipeDismissHandler();
    private final SwipeDismissHandler imageZoomGuard = new SwipeDismissHandler();

    private void onShareIconClicked(View view) {
        shareFile();
    }

    /**
     * Needs a connection and a stored message for parentId and fileId. A missing message is only
     * logged, without feedback to the user. The results arrive in onShareFilesPrepared or
     * onShareFileError.
     */
    private void shareFile() {
        var networkState = NetworkUtils.Companion.isConnected(this);

        if (!networkState) {
            checkConnectionResult(SyncResult.NO_INTERNET_CONNECTION);
            return;
        }

        final var messageForDownload = MessageRepository.getInstance().getMessageByKey(parentId, fileId);

        if (messageForDownload == null) {
            LogHelper.debugCategorized(logTag, null, "Error preparing file for sharing. Is not found in DB.");
            return;
        }

        // The title must be set after the dialog is shown, because showProgressTitle does nothing
        // while no dialog is showing.
        showProgressDialog(null, false);
        showProgressTitle(getString(com.dravenex.sl2_valritor.R.string.preparingFileProgressTitle));

        DocumentCache.getInstance().loadPhotosAsync(
                accountId,
                Arrays.asList(messageForDownload),
                (mediaFileList, downloadedAttachedFiles) -> onShareFilesPrepared(mediaFileList, downloadedAttachedFiles),
                errorMessage -> onShareFileError(errorMessage)
        );
    }
    /**
     * The save-to-MI button uses the same loadPhotosAsync share path as the share button. The
     * save-to-BB button uses the FileLoader chooser path.
     */
    private void bindClickListeners(){
        binding.backBtn.setOnClickListener(this::onCloseClicked);
        binding.zoomableImageView.setOnClickListener(view -> toggleControlsVisibility(view));
        binding.gifImageView.setOnClickListener(view -> toggleControlsVisibility(view));
        binding.downloadBtn.setOnClickListener(this::onDownloadClicked);
        binding.shareBtn.setOnClickListener(this::onShareIconClicked);
        binding.saveToBBBtn.setOnClickListener(v -> shareFileViaChooser());
        binding.saveToMIBtn.setOnClickListener(this::onShareIconClicked);
    }

    /**
     * Does nothing while the activity is finishing. When cancellable is true and a flag is given,
     * any dismissal that does not go through dismissProgressDialog sets the flag and shows the
     * canceled toast.
     */
    private void showProgressDialog(@Nullable AtomicBoolean cancelRef, boolean cancellable) {
        if(isFinishing()){
            return;
        }
        // dismissProgressDialog removes the old dialog's dismiss listener first, so replacing a
        // dialog does not set the previous load's cancellation flag.
        dismissProgressDialog();

        final var logEntry =  LogEntry.newBuilder()
                .setMessage(R.string.loadingProgressTitle)
                .setEnableProgress(false)
                .setEnableCancel(cancellable)
                .setEnableClose(false)
                .build();

        this.progressDialog = new PreparingDialog(this, logEntry);
        if (cancellable && cancelRef != null) {
            this.progressDialog.setOnDismissListener(dialog -> {
                cancelRef.set(true);
                Toast.makeText(CTAppExtension.getAppContext(), R.string.loadingProgressCanceled, Toast.LENGTH_SHORT).show();
            });
        }
        this.progressDialog.show();
    }

    /**
     * This setter and the two below do nothing while no dialog is showing, so late loader
     * callbacks can call them safely after the dialog has closed.
     */
    private void showProgressMessage(String message) {

        if(!isProgressDialogShowing()){
            return;
        }

        this.progressDialog.setMessage(message);
    }

    private void updateProgressPercent(int percent) {
        if(!isProgressDialogShowing()){
            return;
        }

        this.progressDialog.setProgress(percent);
    }

    private void showProgressTitle(String message) {
        if(!isProgressDialogShowing()){
            return;
        }
        this.progressDialog.setTitle(message);
    }

    private void dismissProgressDialog() {
        if(!isProgressDialogShowing()){
            return;
        }
        // Clearing the listener before dismiss keeps programmatic closes, on success or error,
        // from setting the cancel flag or showing the canceled toast.
        this.progressDialog.setOnDismissListener(null);
        this.progressDialog.dismiss();
        this.progressDialog = null;
    }

    private boolean isProgressDialogShowing(){
        return this.progressDialog != null
                && this.progressDialog.isShowing();
    }

    private void finishViewerAction(){
        ViewUtils.finishActivity(this);
    }
    /**
     * Uses the stored message returned by getMessageByKey as the AttachedFile to download. A
     * missing connection or a missing message each produce a toast instead.
     */
    private void retryDownload(){

        final var networkState = NetworkUtils.Companion.isConnected(this);
        if (networkState) {
            final var messageForDownload = MessageRepository.getInstance().getMessageByKey(parentId, fileId);
            if(messageForDownload != null) {
                downloadFile(messageForDownload);
            }else {
                Toast.makeText(this, getString(com.dravenex.sl2_valritor.R.string.fileLoadingError), Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(this, getString(com.dravenex.sl2_valritor.R.string.noNetworkConnection), Toast.LENGTH_SHORT).show();
        }
    }
    private void onCloseClicked(View view) {
        ViewUtils.finishActivity(this);
    }
    private void onDownloadClicked(View view) {
        // Downloads are gated by the admin policy's isAllowOpenIn, as are both file option
        // actions.
        if (this.adminPolicy.isAllowOpenIn()) {
            retryDownload();
        } else {
            Toast.makeText(this, R.string.accessDeniedByAdmin, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * A null or empty list only closes the dialog. Otherwise each MediaFile is mapped to its File
     * for the share chooser, and a null intent produces the fileWasNotPrepared toast.
     */
    private void onShareFilesPrepared(@Nullable List<MediaFile> mediaFileList, @Nullable  List<AttachedFile> downloadedAttachedFiles) {
        if(isFinishing()){
            return;
        }
        dismissProgressDialog();

        if (mediaFileList != null && !mediaFileList.isEmpty()) {
            Intent intent = IntentFactory.newShareFilesChooserIntent(this,
                    mediaFileList.stream().map(MediaFile::getFile).collect(Collectors.toList()),
                    getString(com.dravenex.sl2_valritor.R.string.shareIntentChooserTitle));

            if (intent != null) {
                startActivity(intent);
            } else {
                Toast.makeText(this, com.dravenex.sl2_valritor.R.string.fileWasNotPrepared, Toast.LENGTH_SHORT).show();
            }
        }
    }
    private void onShareFileError(@Nullable String errorMessage ) {
        if(isFinishing()){
            return;
        }

        // The progress dialog is closed and the error is shown as a toast. A null message is
        // formatted as an empty string.
        dismissProgressDialog();
        // A null message is formatted as an empty string.
        Toast.makeText(this,
                getString(
                        R.string.shareFilePreparingDialogText,
                        errorMessage == null ? "" : errorMessage
                ), Toast.LENGTH_SHORT).show();
    }
    /**
     * Has the same connection and message checks as shareFile, but loads through FileLoader with
     * source type SAVE_TO_BB_CONTAINER. The resulting URI string is handed to
     * SecureLinkifyActionChooser.
     */
    public final void shareFileViaChooser() {

        var networkState = NetworkUtils.Companion.isConnected(this);
        if (!networkState) {
            checkConnectionResult(SyncResult.NO_INTERNET_CONNECTION);
            return;
        }

        final var messageForDownload = MessageRepository.getInstance().getMessageByKey(parentId, fileId);

        if (messageForDownload == null) {
            LogHelper.debugCategorized(logTag, null, "Error preparing file for sharing. Is not found in DB.");
            return;
        }

        showProgressDialog(null, false);
        showProgressTitle(getString(com.dravenex.sl2_valritor.R.string.preparingFileProgressTitle));


        final AtomicBoolean cancelled = new AtomicBoolean(false);
        final var downloadInfo = FileDownloadInfo.newBuilder()
                .setIds(messageForDownload.conversationId, messageForDownload.fileId)
                .setMessageId(messageForDownload.messageId)
                .setFileName(messageForDownload.fileName)
                .setAttachmentType(messageForDownload.getFileKind())
                .setContentType(messageForDownload.contentType)
                .setCancellationFlag(cancelled)
                .setSourceType(ClickTarget.SourceType.SAVE_TO_BB_CONTAINER)
                .setShowProgress(true)
                .build();

        // Only onError, saveTextToMediaStore and exportFile act here. The other overrides have
        // empty bodies.
        FileLoader.getInstance().loadFileWithOfflineFallback(this, downloadInfo, new ExportCallback() {
                @Override
                public void onError(@Nullable String errorMessage) {
                    if (isFinishing()) {
                        return;
                    }

                    dismissProgressDialog();

                    // The error is posted through ThreadManager to the main thread and shown one
                    // second after the dialog closes.
                    ThreadManager.getInstance().postToMainDelayed(() -> showError(errorMessage), 1000L);
                }

                @Override
                @RequiresApi(29)
                public void saveTextToMediaStore(String uriStr, FileDownloadInfo fileDownloadInfo) {
                    if (isFinishing()) {
                        return;
                    }
                    dismissProgressDialog();

                    // The single URI string is wrapped in an ArrayList for EXTRA_STREAM. The data
                    // URI with the sendFiles: scheme is set alongside it.
                    ArrayList<String> textfiles = new ArrayList<>();
                    textfiles.add(uriStr);
                    Intent sendIntent = new Intent();
                    sendIntent.setClass(CTOriginalPictureActivity.this, SecureLinkifyActionChooser.class);
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The activity is started from the application context rather than from this
                    // activity, and Android requires FLAG_ACTIVITY_NEW_TASK for that.
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, textfiles);
                    sendIntent.setData(Uri.parse(("sendFiles:")));
                    CTAppExtension.getAppContext().startActivity(sendIntent);
                }

                @Override
                public void reportProgress(Integer percent) {

                }

                @Override
                @RequiresApi(29)
                public void saveToMediaStore(MediaFileRef mediaFileRef, FileDownloadInfo fileDownloadInfo) {

                }

                @Override
                public void saveFile(File file, FileDownloadInfo fileDownloadInfo, String s) {

                }

                @Override
                @RequiresApi(29)
                public void exportToMediaStore(MediaFileRef mediaFileRef, FileDownloadInfo fileDownloadInfo) {

                }

                @Override
                public void exportFile(File file, FileDownloadInfo fileDownloadInfo, String uriStr) {
                    if (isFinishing()) {
                        return;
                    }
                    dismissProgressDialog();

                    // Builds the same chooser intent as saveTextToMediaStore, but from the
                    // exported file's URI string.
                    ArrayList<String> uriProcessed = new ArrayList<>();
                    uriProcessed.add(uriStr);
                    Intent sendIntent = new Intent();
                    sendIntent.setClass(CTOriginalPictureActivity.this, SecureLinkifyActionChooser.class);
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uriProcessed);
                    sendIntent.setData(Uri.parse(("sendFiles:")));
                    CTAppExtension.getAppContext().startActivity(sendIntent);
                }

                private void showError(String errorMessage) {
                    // A null or blank message falls back to the fileLoadingError text.
                    if (errorMessage == null || errorMessage.isBlank()) {
                        errorMessage = CTOriginalPictureActivity.this.getString(com.dravenex.sl2_valritor.R.string.fileLoadingError);
                    }

                    Toast.makeText(CTAppExtension.getAppContext(), errorMessage, Toast.LENGTH_SHORT).show();
                }
            }
        );
    }

    // ImageView listener implementation
    @Override
    public void onFitted() {
        // Restores the title and sender details once the zoomable view has fitted the image again.
        // onZoomed hides them.
        binding.screenTitleContainer.setVisibility(View.VISIBLE);
        binding.imageSenderDetails.setVisibility(View.VISIBLE);
    }

    // File Options Listeners implementation
    @Override
    public void onOpen(FileOptionsDialog.FileLoadingOptions options) {}

    /**
     * The only difference from onReplace is that it passes true to setCheckIfExists.
     */
    @Override
    public void onSaveAsCopy(FileOptionsDialog.FileLoadingOptions options) {
        if(!adminPolicy.isAllowOpenIn()){
            Toast.makeText(this, R.string.accessDeniedByAdmin, Toast.LENGTH_LONG).show();
            return;
        }

        // Document-based sources skip the storage permission check. If the request does not return
        // true, the method stops, and this path does not set pendingFile for a retry.
        if (!options.documentBased
                && !PermissionsManager.requestStoragePermissions(this, 8001)) {
            return;
        }
        AtomicBoolean cancelled = new AtomicBoolean(false);
        showProgressDialog(cancelled, true);
        // The user-cancellable dialog's flag is attached to the same source object that is passed
        // to the loader.
        options.source.setCheckIfExists(true);
        options.source.setCanceledFlag(cancelled);
        FileLoader.getInstance().loadFileWithOfflineFallback(this, options.source, downloadCallback);
        pendingFile = null;
    }

    @Override
    public void onZoomed() {
        // Uses INVISIBLE rather than GONE, so the layout keeps its space while the controls are
        // hidden.
        binding.screenTitleContainer.setVisibility(View.INVISIBLE);
        binding.imageSenderDetails.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onReplace(FileOptionsDialog.FileLoadingOptions options) {
        if(!adminPolicy.isAllowOpenIn()){
            Toast.makeText(this, R.string.accessDeniedByAdmin, Toast.LENGTH_LONG).show();
            return;
        }

        if (!options.documentBased
                && !PermissionsManager.requestStoragePermissions(this, 8001)) {
            return;
        }
        // Follows the same steps as onSaveAsCopy, but with setCheckIfExists(false).
        AtomicBoolean cancelled = new AtomicBoolean(false);
        showProgressDialog(cancelled, true);
        options.source.setCheckIfExists(false);
        options.source.setCheckIfExists(false);
        options.source.setCanceledFlag(cancelled);
        FileLoader.getInstance().loadFileWithOfflineFallback(this, options.source, downloadCallback);
        pendingFile = null;
    }

    /**
     * Contact2 fields are mapped as follows: contactId to fileId, sourceId to parentId, email to
     * fileName, and summary and subtitle to the middle and last caption parts. getPhoneNumber is
     * what the GIF check inspects.
     */
    private void handleIncomingIntent(Intent intent){
        if (intent.hasExtra(FULL_FILE_INFO_EXTRA)) {
            isExternalImage = false;
            Contact2 contactItem = (Contact2) intent.getSerializableExtra(FULL_FILE_INFO_EXTRA);
            fileId = contactItem.getContactId();
            parentId = contactItem.getSourceId();
            fileName = contactItem.getEmail();
            // For example, when the user's NameFormat equals FIRST_LAST, getFirstLastName is used.
            // Any other setting uses getLastFirstName.
            displayName = NameFormat.getNameFormat(this).equals(NameFormat.FIRST_LAST) ? contactItem.getFirstLastName() : contactItem.getLastFirstName();
            middleName = contactItem.getSummary();
            lastName = contactItem.getSubtitle();

            // Both branches leave the zoomable view showing. The GIF container only appears later,
            // in gifLoadCallback.writeStream, once the bytes have loaded.
            if (ImageUtils.isGifPath(contactItem.getPhoneNumber())) {
                isGif = true;
                showGifView();
            } else {
                isGif = false;
                showImageView();
            }
            return;
        }

        if (intent.hasExtra(EXTERNAL_IMAGE_EXTRA) && intent.hasExtra(EXTERNAL_IMAGE_MIME_EXTRA)) {
            isExternalImage = true;
            externalImagePath = intent.getStringExtra(EXTERNAL_IMAGE_EXTRA);
            externalImageMimeType = intent.getStringExtra(EXTERNAL_IMAGE_MIME_EXTRA);
        }

        // Both external branches can run for one intent. Each reads the same MIME extra, and the
        // URI wins later in loadExternalImage.
        if (intent.hasExtra(URI_IMAGE_EXTRA) && intent.hasExtra(EXTERNAL_IMAGE_MIME_EXTRA)) {
            isExternalImage = true;
            externalImageUri = Uri.parse(intent.getStringExtra(URI_IMAGE_EXTRA));
            externalImageUriName = intent.getStringExtra(URI_IMAGE_NAME_EXTRA);
            externalImageMimeType = intent.getStringExtra(EXTERNAL_IMAGE_MIME_EXTRA);
        }
    }

    /**
     * The order matters here. The binding must exist before bindClickListeners, the admin policy
     * is read before any button can act, and the intent is parsed before the button visibility is
     * decided.
     */
    @Override
    public void onMAMCreate(Bundle savedInstanceState) {

        setBackgroundEnabled(false);
        super.onMAMCreate(savedInstanceState);

        this.binding = ActivityOriginalPictureBinding.inflate(getLayoutInflater(), null, false);

        setContentView(binding.rootView);

        applyEdgeToEdgeTo(binding.imageSenderDetails, false);
        applySystemBarColors();

        bindClickListeners();


        // The value from getSyncStateTime is used as the account id for loadPhotosAsync.
        accountId = PrefsStore.getSyncStateTime(this);
        adminPolicy = SecurePolicyHolder.getInstance().getPolicy();
        // The progress bar starts visible. The image callbacks hide it, as do the GIF branches of
        // loadExternalImage on success.
        binding.progressBar.setVisibility(View.VISIBLE);

        handleIncomingIntent(getIntent());

        if (isExternalImage) {
            binding.downloadBtn.setVisibility(View.GONE);
            binding.shareBtn.setVisibility(View.GONE);
            binding.saveToBBBtn.setVisibility(View.GONE);
            binding.saveToMIBtn.setVisibility(View.GONE);

            // External images load once here, whereas onMAMResume reloads attachment images on
            // every resume.
            loadExternalImage();
            if (externalImagePath != null) {
                File checkFile = new File(externalImagePath);
                // For example, a path of /sdcard/Pictures/a.png shows a.png. A URI without a name
                // extra shows an empty caption.
                binding.imageSenderDetails.setText(TextUtils.isEmpty(checkFile.getName()) ? "" : checkFile.getName());
            } else {
                binding.imageSenderDetails.setText(TextUtils.isEmpty(externalImageUriName) ? "" : externalImageUriName);
            }

        } else {

            // When the cached runtime flag is enabled, these defaults stand: download and share
            // are shown and save-to-MI is hidden.
            var canDownload = true;
            var canShare = true;
            var canSaveToMi = false;

            //check for download, share and save-to-cloud capability
            if (!RuntimeFlags.isCachedFlagEnabled()) {
                // Casts the held policy to ValritorAppPolicy, which throws ClassCastException if
                // the holder holds another type. Share is turned off here. Save-to-MI is shown if
                // saving to OneDrive for Business, SharePoint or OTHER is allowed.
                ValritorAppPolicy securePolicy = (ValritorAppPolicy) SecurePolicyHolder.getInstance().getPolicy();
                canDownload = securePolicy.isSaveAllowed(SaveLocation.LOCAL, null);
                canShare = false;
                canSaveToMi = securePolicy.isSaveAllowed(SaveLocation.ONEDRIVE_FOR_BUSINESS, null)
                        || securePolicy.isSaveAllowed(SaveLocation.SHAREPOINT, null)
                        || securePolicy.isSaveAllowed(SaveLocation.OTHER, null);
            }

            binding.downloadBtn.setVisibility(canDownload ? View.VISIBLE : View.GONE);
            binding.shareBtn.setVisibility(canShare ? View.VISIBLE : View.GONE);
            // The save-to-BB button is hidden for attachments in every case.
            binding.saveToBBBtn.setVisibility(View.GONE);
            binding.saveToMIBtn.setVisibility(canSaveToMi ? View.VISIBLE : View.GONE);

            final var decodedResource = BitmapFactory.decodeResource(getResources(), R.drawable.ic_panorama_grey_24dp);
            // parentId is passed to setTimestampUs. The decoded grey panorama drawable serves as
            // the placeholder thumbnail.
            imageRequest = MediaInfo.newBuilder().setTimestampUs(parentId).setThumbnail(decodedResource).setVisible(true).build();
            String displayMultiName = String.format(
                    getResources().getString(R.string.splittedThreeStringsByComa),
                    displayName, middleName, lastName);
            binding.imageSenderDetails.setText(displayMultiName);
        }

        binding.zoomableImageView.setOnMotionListener(this);
        binding.zoomableImageView.setFinishAction(this::finishViewerAction);

        // The container and the GIF view each get their own swipe handler. Both finish the
        // activity through finishViewerOnGesture.
        imageZoomGuard.attach(binding.gifImageViewContainer, () -> finishViewerOnGesture());
        gifZoomGuard.attach(binding.gifImageView, () -> finishViewerOnGesture());
    }

    @Override
    public void onMAMDestroy() {
        // Closing the dialog here keeps it from outliving the activity's window. The finish action
        // and swipe handlers are detached before super runs.
        dismissProgressDialog();
        binding.zoomableImageView.setFinishAction(null);
        imageZoomGuard.clear();
        gifZoomGuard.clear();
        super.onMAMDestroy();
        // This clears the whole ImageLoader cache, not just the entries for this image.
        ImageLoader.getInstance().clearCache();
    }

    @Override
    public void onMAMResume() {
        super.onMAMResume();

        if (!isExternalImage) {

            // For a GIF, the still image is shown first with CENTER_INSIDE while FileLoader
            // fetches the bytes. writeStream then swaps in the animated view.
            if (isGif) {

                binding.zoomableImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.getInstance().displayImageWithCallback(binding.zoomableImageView, fileId, imageRequest, imageLoadCallback);
                // The download info uses only ids, file name and the Image type, with no progress
                // or cancellation settings. The attachment type is Image even for GIFs.
                FileDownloadInfo downloadInfo = FileDownloadInfo.newBuilder()
                        .setIds(parentId, fileId)
                        .setFileName(fileName)
                        .setAttachmentType(MessageEventDispatcher.AttachmentType.Image)
                        .build();
                FileLoader.getInstance().loadFileBytes(this, downloadInfo, gifLoadCallback);
            } else {
                ImageLoader.getInstance().displayImageWithCallback(binding.zoomableImageView, fileId, imageRequest, imageLoadCallback);
            }
            binding.imageSenderDetails.setVisibility(View.VISIBLE);
        }

        binding.screenTitleContainer.setVisibility(View.VISIBLE);
    }

    /**
     * GIFs are decoded on the calling thread with Movie.decodeStream. Other images go through
     * ImageLoader with imageLoadCallback. A content URI is read without a permission request,
     * while a path first needs storage permission under request code 4567.
     */
    public final void loadExternalImage() {
        FileInputStream fileInputStream;
        InputStream uriStream;
        if (externalImageUri != null) {
            //URI
            if (ImageUtils.isGifPath(externalImageMimeType)) {
                binding.zoomableImageView.setVisibility(View.GONE);
                binding.gifImageViewContainer.setVisibility(View.VISIBLE);
                // Starting from null lets the finally block tell whether the stream was ever
                // opened.
                uriStream = null;

                try {
                    // The stream is opened through the Valritor MAM resolver rather than the plain
                    // content resolver.
                    uriStream = MAMContentResolverManagement.openInputStream(getContentResolver(), externalImageUri);
                    binding.gifImageView.setMovie(Movie.decodeStream(uriStream));
                    binding.progressBar.setVisibility(View.GONE);
                } catch (IOException e) {
                    // On failure the error is only logged, and the progress bar stays visible.
                    LogHelper.logErrorWithException(logTag, null, "load GIF from external storage error", e);
                } finally {
                    if (uriStream != null) {
                        try {
                            uriStream.close();
                        } catch (IOException e2) {
                            ErrorLogger.logException(e2, new StringBuilder("loadExternalImageFromStorage() fileInputStream.close() exception: "), logTag, LogCategory.Network);
                        }
                    }
                }
            } else {
                binding.zoomableImageView.setVisibility(View.VISIBLE);
                binding.gifImageViewContainer.setVisibility(View.GONE);
                ImageLoader.getInstance().displayUri(binding.zoomableImageView, externalImageUri, imageLoadCallback);
            }

        }else {
            //path
            if (!PermissionsManager.requestStoragePermissions(this, 4567)) {
                return;
            }

            File image = new File(externalImagePath);

            // A missing file is only logged. Nothing hides the progress bar on this path.
            if (image.exists()) {
                if (ImageUtils.isGifPath(externalImageMimeType)) {
                    binding.zoomableImageView.setVisibility(View.GONE);
                    binding.gifImageViewContainer.setVisibility(View.VISIBLE);
                    fileInputStream = null;

                    try {
                        fileInputStream = new FileInputStream(image);
                        binding.gifImageView.setMovie(Movie.decodeStream(fileInputStream));
                        binding.progressBar.setVisibility(View.GONE);
                    } catch (IOException e) {
                        LogHelper.logErrorWithException(logTag, null, "load GIF from external storage error", e);
                    } finally {
                        if (fileInputStream != null) {
                            try {
                                fileInputStream.close();
                            } catch (IOException e2) {
                                ErrorLogger.logException(e2, new StringBuilder("loadExternalImageFromStorage() fileInputStream.close() exception: "), logTag, LogCategory.Network);
                            }
                        }
                    }
                } else {
                    binding.zoomableImageView.setVisibility(View.VISIBLE);
                    binding.gifImageViewContainer.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayFile(binding.zoomableImageView, externalImagePath, imageLoadCallback);
                }

            } else {
                //image was removed from external storage
                LogHelper.errorCategorized(logTag, null, "File not exists on external storage");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int pRequestCode, @NonNull String[] pPermissions, @NonNull int[] pGrantResults) {

        // Android delivers empty arrays when the permission interaction is interrupted. Such
        // results are logged and ignored, for every request code.
        if (pPermissions.length == 0) {
            DebugLog.log("onRequestPermissionResult. permissions arr is empty. rc=", pRequestCode, logTag, null);
            return;
        }
        var isAllPermitted = true;
        switch (pRequestCode) {
            default:
                super.onRequestPermissionsResult(pRequestCode, pPermissions, pGrantResults);
                break;

            case 4567:
                // If any result is not granted, the storage toast is shown instead of reloading
                // the external image.
                for (int grantResult : pGrantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isAllPermitted = false;
                    }
                }
                if (isAllPermitted) {
                    loadExternalImage();
                } else {
                    Toast.makeText(this, R.string.storagePermissionsDeniedToast, Toast.LENGTH_SHORT).show();
                }
                break;

            case permissionRequestCode:
                // Relies on the platform giving the results array the same length as the
                // permissions array. Each denial clears isAllPermitted.
                for (int i = 0; i < pPermissions.length; i++) {
                    if (pGrantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        MessageLogger.log(new StringBuilder("Permission Granted: "), pPermissions[i], logTag, null);
                    } else if (pGrantResults[i] == PackageManager.PERMISSION_DENIED) {
                        ConcatWarningLogger.log(new StringBuilder("Permission Denied: "), pPermissions[i], logTag, null);
                        isAllPermitted = false;
                    }
                }
                break;
        }

        // Only request code 8001 leads to a retry or an error message here. Code 4567 is handled
        // in the switch, and every other code has already gone to super.
        if (pRequestCode != permissionRequestCode) {
            return;
        }
        if (isAllPermitted) {
            // Retries only a download that downloadFile left in pendingFile. The file option
            // actions leave nothing to retry.
            if (pendingFile != null) downloadFile(pendingFile);
        } else {
            showErrorMessage(R.string.storagePermissionsDeniedToast);
        }
    }

    /**
     * Both this and showImageView make the same visibility change. The GIF container is switched
     * on only by gifLoadCallback and loadExternalImage.
     */
    public final void showGifView(){
        binding.zoomableImageView.setVisibility(View.VISIBLE);
        binding.gifImageViewContainer.setVisibility(View.GONE);
    }
    public final void showImageView(){
        binding.zoomableImageView.setVisibility(View.VISIBLE);
        binding.gifImageViewContainer.setVisibility(View.GONE);
    }

    // Closes the viewer when a swipe-to-dismiss gesture completes
    public final Unit finishViewerOnGesture() {
        ViewUtils.finishActivity(this);
        return Unit.INSTANCE;
    }

    /**
     * Shared by the attachment loads and the non-GIF external loads. Every callback hides the
     * progress bar. onStart also shows the errorLoadingImage toast, and onMessage shows the
     * loader's text.
     */
    private final CacheListener imageLoadCallback = new CacheListener() {
        @Override
        public void onStart() {
            Toast.makeText(CTOriginalPictureActivity.this, R.string.errorLoadingImage, Toast.LENGTH_SHORT).show();
            binding.progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onStop() {
            binding.progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onMessage(String message) {
            Toast.makeText(CTOriginalPictureActivity.this, message, Toast.LENGTH_SHORT).show();
            binding.progressBar.setVisibility(View.INVISIBLE);
        }
    };

    private final TextExportCallback gifLoadCallback = new TextExportCallback() {

        @Override
        public void onError(@Nullable String message) {
                // A null or whitespace-only message falls back to the errorLoadingGif text.
                if(message == null || message.trim().equals("")){
                    Toast.makeText(CTOriginalPictureActivity.this, R.string.errorLoadingGif, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CTOriginalPictureActivity.this, message, Toast.LENGTH_SHORT).show();
                }
                binding.progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void writeStream(ByteArrayOutputStream baos) {

            // Hides the still zoomable view and shows the GIF container, then decodes the
            // downloaded bytes into a Movie.
            binding.progressBar.setVisibility(View.INVISIBLE);
            binding.zoomableImageView.setVisibility(View.GONE);
            binding.gifImageViewContainer.setVisibility(View.VISIBLE);
            InputStream gifInputStream = new ByteArrayInputStream(baos.toByteArray());
            binding.gifImageView.setMovie(Movie.decodeStream(gifInputStream));
            try {
                gifInputStream.close();
            } catch (IOException ex) {
                LogHelper.logErrorWithException(logTag, null, "FileLoaderCallback", ex);
            }
        }
    };

    /**
     * Used by downloadFile, onSaveAsCopy and onReplace. saveFile and exportToMediaStore open a
     * FileOptionsDialog, whose choices return to onSaveAsCopy or onReplace and reuse this same
     * callback.
     */
    private final ExportCallback downloadCallback = new ExportCallback() {
        @Override
        public void onError(@Nullable String errorMessage) {

            // For example, if the user dismissed the cancellable dialog, isProgressDialogShowing
            // is false and the error is dropped without a toast.
            if (!isProgressDialogShowing()) {
                return;
            }
            dismissProgressDialog();

            // The toast is posted on the main looper one second later. It uses the application
            // context, so it does not depend on this activity still being open.
            var handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                String msgToLoad = errorMessage;
                if (msgToLoad == null || msgToLoad.trim().equals("")) {
                    msgToLoad = getString(R.string.fileLoadingError);
                }
                Toast.makeText(CTAppExtension.getAppContext(), msgToLoad, Toast.LENGTH_SHORT).show();
            }, 1000);
        }

        @Override
        @RequiresApi(29)
        public void saveToMediaStore(MediaFileRef mediaFileRef, FileDownloadInfo registration) {
            dismissProgressDialog();
            if (mediaFileRef != null) {
                Toast.makeText(CTOriginalPictureActivity.this,
                        getString(R.string.fileLoadedWithName, mediaFileRef.getDisplayName()),
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void saveFile(File file, FileDownloadInfo registration, String displayName) {
            dismissProgressDialog();
            FileOptionsDialog messageDialog = FileOptionsDialog.newInstance(new FileOptionsDialog.FileLoadingOptions(file, registration, displayName), false);
            UiHelper.showDialog(CTOriginalPictureActivity.this, FileOptionsDialog.TAG, messageDialog);
        }

        @Override
        public void reportProgress(Integer percent) {
            // A null percent is reported as 0.
            updateProgressPercent(percent != null ? percent : 0);
        }

        @Override
        @RequiresApi(29)
        public void exportToMediaStore(MediaFileRef mediaFileRef, FileDownloadInfo fileDownloadInfo) {
            dismissProgressDialog();
            // Same dialog as saveFile, but built from a MediaStore reference instead of a File.
            FileOptionsDialog messageDialog = FileOptionsDialog.newInstance(new FileOptionsDialog.FileLoadingOptions(mediaFileRef, fileDownloadInfo), false);
            UiHelper.showDialog(CTOriginalPictureActivity.this, FileOptionsDialog.TAG, messageDialog);
        }

        @Override
        public void exportFile(File file, FileDownloadInfo fileDownloadInfo, String strUri) {
            dismissProgressDialog();
            if (file != null) {
                Toast.makeText(CTOriginalPictureActivity.this, getString(R.string.fileLoadedWithName, file.getName()), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        @RequiresApi(29)
        public void saveTextToMediaStore(String text, FileDownloadInfo fileDownloadInfo) {
            dismissProgressDialog();
            if (text != null) {
                // The toast names the file from the download info rather than using the text
                // argument.
                Toast.makeText(CTOriginalPictureActivity.this, getString(R.string.fileLoadedWithName, fileDownloadInfo.getFileName()), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * pendingFile is set before the permission check, so a pending request for code 8001 can retry
     * this file. Devices with scoped storage skip the permission request entirely.
     */
    public void downloadFile(AttachedFile mFullFileInfo) {

        pendingFile = mFullFileInfo;
        if (!DownloadsStore.isScopedStorageAvailable() && !PermissionsManager.requestStoragePermissions(this, 8001)) {
            return;
        }
        ClickTarget.SourceType sourceType = ClickTarget.SourceType.DOWNLOAD;

        AtomicBoolean cancelled = new AtomicBoolean(false);
        var downloadInfo = FileDownloadInfo.newBuilder()
                .setIds(parentId, mFullFileInfo.getFileId())
                .setFileName(mFullFileInfo.getFileName())
                .setAttachmentType(mFullFileInfo.getFileKind())
                .setContentType(mFullFileInfo.getContentType())
                .setSourceType(sourceType)
                .setCancellationFlag(cancelled)
                .setShowProgress(true)
                .build();
        // The dialog is shown after the download info is built, and it shares the cancellation
        // flag that the loader checks.
        showProgressDialog(cancelled, true);
        FileLoader.getInstance().loadFileWithOfflineFallback(this, downloadInfo, downloadCallback);
        pendingFile = null;
    }

    /**
     * The title container's visibility drives the toggle, and the sender details follow it.
     */
    public final void toggleControlsVisibility(View view) {
        if (binding.screenTitleContainer.getVisibility() == View.VISIBLE) {
            binding.screenTitleContainer.setVisibility(View.INVISIBLE);
            binding.imageSenderDetails.setVisibility(View.INVISIBLE);
        } else {
            binding.screenTitleContainer.setVisibility(View.VISIBLE);
            binding.imageSenderDetails.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the same SAVE_TO_BB_CONTAINER chooser path as the save-to-BB button.
     */
    public final void onShareMenuClicked(View view) {
        shareFileViaChooser();
    }
}

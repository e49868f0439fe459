/*
 * Lists a conversation's shared attachments in a four-column grid and runs file actions on them.
 * Creation reads the intent extras, loads the list on a background thread and shows it on the main
 * thread. It also subscribes to a message-refresh event and reloads when the repository count is
 * larger than what the adapter holds. Tapping a file opens an options dialog, whose result comes
 * back through a fragment result listener and is routed to download, share, vCard import, preview
 * or playback. Downloads go through FileLoader with one shared callback, and an AtomicBoolean set
 * on dialog dismissal carries user cancellation to the loader.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.file;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.WorkerThread;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bitmap.DownloadsStore;
import app.bitmap.MediaFileRef;
import app.build.NetworkUtils;
import app.build.PrefsStore;
import app.build.RuntimeFlags;
import app.client.DebugLog;
import app.client.PermissionsManager;
import app.conversation.delete.EventBus;
import app.conversation.delete.UiEventHandler;
import app.audio.MessageLogger;
import app.data2.ContactDao;
import app.data2.MessageRepository;
import app.data2.MessageRepository2;
import app.filecache.ExportCallback;
import app.filecache.FileDownloadInfo;
import app.filecache.FileLoader;
import app.image.MimeTypes;
import app.image.UiHelper;
import app.log.LogHelper;
import app.model2.Conversation;
import model.MediaItem;
import app.model3.Contact2;
import app.navigation.IntentFactory;
import app.security.ValritorPolicy;
import app.security.SecurePolicyHolder;
import app.server.ConcatWarningLogger;
import app.ui.binding.ActivitySharedFilesListBinding;
import api.AttachedFile;
import dialogs.ClickTarget;
import dialogs.FileOptionsDialog;
import dialogs.FileOptionsDialog.FileLoadingOptions;
import dialogs.FileOptionsDialog.FileOptionsListener;
import dialogs.PreparingDialog;
import dialogs.LogEntry;
import dialogs.VcfImportDialog;

import com.dravenex.secureline.shim.android.system.linkify.SecureLinkifyActionChooser;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.BaseMessagingActivity;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

/**
 * Implements UiEventHandler to receive event-bus notifications, and FileOptionsListener to receive
 * the open, save-as-copy and replace choices from FileOptionsDialog.
 */
public class CTSharedFilesListActivity extends BaseMessagingActivity implements UiEventHandler, FileOptionsListener {

    /**
     * Number of grid columns used by showFiles for the GridLayoutManager.
     */
    public static final int SPAN_COUNT = 4;
    public static final String LOG_TAG = CTSharedFilesListActivity.class.getSimpleName();
    public static final String CONVERSATION_ID_EXTRA = "CONVERSATION_ID";
    public static final String RELATED_USER_ID_EXTRA = "RELATED_USER_ID";
    public static final String IS_SECURE_USER_EXTRA = "IS_SECURE_USER";
    /**
     * Used both when requesting storage permissions and to pick out this activity's own results in
     * onRequestPermissionsResult.
     */
    public static final int PERMISSION_REQUEST_CODE = 6001;
    /**
     * Set true in onMAMCreate only after the launcher redirect check passes, and false in
     * onMAMDestroy; loader callbacks check it so they skip UI work once the activity is gone.
     */
    public boolean isActivityActive;
    public ValritorPolicy secureSettings;
    @Nullable
    public ActivitySharedFilesListBinding binding;
    /**
     * Stays null until the first non-empty list is shown; the refresh checks treat a null adapter
     * as nothing to refresh.
     */
    public AttachmentAdapter filesAdapter;
    /**
     * Filled from PrefsStore.getSyncStateTime in readIntentExtras and passed as the member id to
     * the per-user query, the count query and shareFileToConversation.
     */
    public long currentMemberId;
    @Nullable
    public Long conversationId;
    @Nullable
    public Long relatedUserId;
    public boolean isSecureUser;

    /**
     * At most one reference is held; showLoadingDialog replaces it and
     * dismissLoadingDialogIfShowing clears it.
     */
    public PreparingDialog loadingDialog;

    /**
     * Single callback passed to every FileLoader request from this activity; each result method
     * first dismisses the loading dialog so no progress dialog is left open.
     */
    public final ExportCallback fileActionListener = new ExportCallback() {
        @Override
        public void onError(@Nullable String errorMessage) {
            // The toast appears only if a dialog was still showing. If the user already cancelled,
            // the dialog was dismissed by hand, isShowing is false, and the error stays silent.
            if (dismissLoadingDialogIfShowing()) {
                // A null or whitespace-only message falls back to the generic loading-error
                // string.
                if (errorMessage == null || errorMessage.trim().isEmpty()) {
                    Toast.makeText(CTSharedFilesListActivity.this, R.string.fileLoadingError, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CTSharedFilesListActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void reportProgress(Integer progress) {
            // Progress arriving after the dialog is gone or cancelled is dropped.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.setProgress(progress);
            }
        }

        @Override
        public void exportFile(File file, FileDownloadInfo fileLoadingRequest, String fileName) {
            // The dialog is dismissed before the active check so it is closed even when the
            // activity is being torn down.
            dismissLoadingDialogIfShowing();
            if (!isActivityActive) {
                return;
            }
            switch (fileLoadingRequest.getAction()) {
                case DOWNLOAD:
                    // With a known MIME type the file is opened, and videos also get their grid
                    // thumbnail refreshed by message id. Without a MIME type, only a toast naming
                    // the file is shown.
                    if (fileLoadingRequest.getMimeType() != null && file != null) {
                        openFile(file, fileLoadingRequest.getMimeType());
                        if (MimeTypes.isVideo(fileLoadingRequest.getMimeType()) && filesAdapter != null) {
                            filesAdapter.refreshThumbnail(fileLoadingRequest.getMessageId());
                        }
                    } else if (file != null) {
                        Toast.makeText(CTSharedFilesListActivity.this, getString(R.string.fileLoadedWithName, file.getName()),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case SAVE_TO_BB_CONTAINER:
                    // Only the file name, not a path, is placed in a one-element list under
                    // EXTRA_STREAM. NEW_TASK is required because the chooser is started from the
                    // application context rather than this activity.
                    ArrayList<String> fileNames = new ArrayList<>();
                    fileNames.add(fileName);
                    Intent intent = new Intent(CTSharedFilesListActivity.this, SecureLinkifyActionChooser.class);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(Intent.EXTRA_STREAM, fileNames);
                    intent.setData(Uri.parse("sendFiles:"));
                    CTAppExtension.getAppContext().startActivity(intent);
                    break;
                case SAVE_TO_MOBILE_IRON_APP:
                    // If no app can handle the share chooser intent, the ActivityNotFoundException
                    // is logged and the user gets a toast instead of a crash.
                    try {
                        startActivity(IntentFactory.newShareFileChooserIntent(CTAppExtension.getAppContext(),
                                file,
                                fileLoadingRequest.getMimeType(),
                                getString(R.string.saveTo)));
                    } catch (ActivityNotFoundException e) {
                        LogHelper.error(LOG_TAG, null,
                                "Error saving file to MobileIron. No activity found=" + e.getMessage());
                        Toast.makeText(CTAppExtension.getAppContext(), R.string.thereAreNoAppsToPerformThisAction, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Other action types need no follow-up once the file is loaded.
                default:
            }
        }

        @Override
        @RequiresApi(Build.VERSION_CODES.Q)
        public void exportToMediaStore(MediaFileRef uri, FileDownloadInfo fileDownloadInfo) {
            dismissLoadingDialogIfShowing();
            // Shows the options dialog built from the media-store reference; the user's choice
            // returns to onOpen, onSaveAsCopy or onReplace.
            FileOptionsDialog dialog = FileOptionsDialog.newInstance(new FileOptionsDialog.FileLoadingOptions(uri, fileDownloadInfo), true);
            UiHelper.showDialog(CTSharedFilesListActivity.this, FileOptionsDialog.TAG, dialog);
        }

        @Override
        @RequiresApi(Build.VERSION_CODES.Q)
        public void saveToMediaStore(MediaFileRef uri, FileDownloadInfo fileDownloadInfo) {
            dismissLoadingDialogIfShowing();
            if (!isActivityActive) {
                return;
            }
            // Opening needs both a MIME type and a non-null uri; with only a uri, a toast shows
            // its display name, and with no uri nothing is shown.
            boolean shouldRefreshView = fileDownloadInfo.getMimeType() != null &&
                    CTSharedFilesListActivity.this.isActivityActive &&
                    uri != null;

            if (shouldRefreshView) {
                openMediaFile(uri, fileDownloadInfo.getMimeType());
                if (MimeTypes.isVideo(fileDownloadInfo.getMimeType()) && filesAdapter != null) {
                    filesAdapter.refreshThumbnail(fileDownloadInfo.getMessageId());
                }
            } else if (uri != null) {
                Toast.makeText(CTSharedFilesListActivity.this, getString(R.string.fileLoadedWithName, uri.getDisplayName()),
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        @RequiresApi(Build.VERSION_CODES.Q)
        public void saveTextToMediaStore(String infoMsg, FileDownloadInfo fileDownloadInfo) {
            dismissLoadingDialogIfShowing();

            // infoMsg only decides whether to toast; the text shows the requested file name, not
            // infoMsg.
            if (isActivityActive && infoMsg != null) {
                Toast.makeText(CTSharedFilesListActivity.this, getString(R.string.fileLoadedWithName, fileDownloadInfo.getFileName()),
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void saveFile(File file, FileDownloadInfo fileLoadingRequest, String infoMsg) {
            dismissLoadingDialogIfShowing();

            // Lets the user choose open, save as copy or replace for a file already on disk,
            // passing infoMsg along to the dialog.
            FileOptionsDialog fileOptionsDialog =
                    FileOptionsDialog.newInstance(new FileOptionsDialog.FileLoadingOptions(file, fileLoadingRequest, infoMsg), true);
            UiHelper.showDialog(CTSharedFilesListActivity.this, FileOptionsDialog.TAG, fileOptionsDialog);
        }
    };

    private void registerEventListener() {
        // This event name must match the case in onUiEvent, or refreshes are never handled.
        EventBus.getInstance().subscribe("EVENT_MESSAGE_LIST_REFRESHED_FOR_CURR_MEMBER", this);
    }

    /**
     * The dismiss listener is removed first, so a dismissal from code is not taken as a user
     * cancel, which would set the cancel flag and show the cancelled toast. Returns whether a
     * dialog was actually showing.
     */
    private boolean dismissLoadingDialogIfShowing() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setOnDismissListener(null);
            loadingDialog.dismiss();
            loadingDialog = null;
            return true;
        }
        return false;
    }

    private void unregisterEventListener() {
        EventBus.getInstance().unsubscribe("EVENT_MESSAGE_LIST_REFRESHED_FOR_CURR_MEMBER", this);
    }

    private void registerMenuResultListener() {
        // The key must match the one the options bottom dialog reports under. The listener is tied
        // to this activity's lifecycle.
        getSupportFragmentManager().setFragmentResultListener("MESSAGE_OPTIONS_REQUEST_KEY", this, this::onMessageOptionSelected);
    }

    private void setupCloseButton() {
        if (binding == null) {
            return;
        }
        binding.backButton.setOnClickListener(v -> onCloseClicked(v));
    }

    /**
     * Does nothing while finishing. With a null flag the dialog has no cancel handling; otherwise
     * dismissing it sets the flag that the loader request carries.
     */
    private void showLoadingDialog(@Nullable AtomicBoolean isCanceledFlag) {
        if (isFinishing()) {
            return;
        }
        LogEntry log = LogEntry.builder()
                .setTitle(R.string.loadingProgressTitle)
                .setShowPercentage(false)
                .setShowMessage(false)
                .setCancelable(true)
                .build();
        loadingDialog = new PreparingDialog(this, log);
        if (isCanceledFlag != null) {
            loadingDialog.setOnDismissListener(d -> {
                isCanceledFlag.set(true);
                Toast.makeText(CTAppExtension.getAppContext(), R.string.loadingProgressCanceled, Toast.LENGTH_SHORT).show();
            });
        }

        loadingDialog.show();
    }
    public void handleFileAction(AttachedFile file, ClickTarget.SourceType source) {
        // A permission request happens only for actions other than the two save-to-app targets,
        // when the app isn't wrapped and scoped storage is unavailable. If
        // requestStoragePermissions returns false, the action stops here and the user must tap
        // again after granting.
        if (!source.equals(ClickTarget.SourceType.SAVE_TO_BB_CONTAINER)
                && !source.equals(ClickTarget.SourceType.SAVE_TO_MOBILE_IRON_APP)
                && !RuntimeFlags.isWrapped()
                && !DownloadsStore.isScopedStorageAvailable()
                && !PermissionsManager.requestStoragePermissions(this,
                PERMISSION_REQUEST_CODE)) {
            return;
        }
        final AtomicBoolean isLoadingCanceled = new AtomicBoolean(false);
        // The first attempt asks the loader to check for an existing copy; onSaveAsCopy and
        // onReplace later turn this off.
        FileDownloadInfo fileLoadingRequest = FileDownloadInfo.newBuilder()
                .setIds(file.getConversationId(), file.getFileId())
                .setMessageId(file.getMessageId())
                .setFileName(file.getFileName())
                .setAttachmentType(file.getFileKind())
                .setMimeType(file.getContentType())
                .setCanceledFlag(isLoadingCanceled)
                .setAction(source)
                .setCheckIfExists(true)
                .build();
        // The dialog is shown before loading starts so that callbacks find it and can dismiss it
        // or update its progress.
        showLoadingDialog(isLoadingCanceled);
        FileLoader.getInstance().loadFileWithOfflineFallback(this, fileLoadingRequest, fileActionListener);
    }
    @Override
    public void onOpen(FileLoadingOptions options) {
        // A document-based result is opened only when scoped storage is available; a file-based
        // result needs a non-null file.
        if (options.documentBased) {
            if (options.documentRef != null && DownloadsStore.isScopedStorageAvailable()) {
                openMediaFile(options.documentRef, options.source.getMimeType());
            }
        } else {
            if (options.file != null) {
                openFile(options.file, options.source.getMimeType());
            }
        }
    }

    public final void readIntentExtras() {
        currentMemberId = PrefsStore.getSyncStateTime(this);
        // A missing conversation id becomes 0.
        conversationId = getIntent().getLongExtra(CONVERSATION_ID_EXTRA, 0);
        // -1 marks an absent extra and is turned into null so getSharedFiles takes the thread
        // query.
        relatedUserId = getIntent().getLongExtra(RELATED_USER_ID_EXTRA, -1);
        if (relatedUserId == -1) {
            relatedUserId = null;
        }
        // Users are treated as secure unless the intent says otherwise.
        isSecureUser = getIntent().getBooleanExtra(IS_SECURE_USER_EXTRA, true);
    }

    public final void loadFilesAsync() {
        runOnBackgroundThread(this::loadFiles);
    }

    @Override
    public void onSaveAsCopy(FileLoadingOptions options) {
        // Document-based options skip the permission request. The same request object is reused,
        // with the existence check off and a fresh cancel flag, so a flag from the earlier,
        // already dismissed dialog does not cancel this load.
        if (options.documentBased || PermissionsManager.requestStoragePermissions(this,
                PERMISSION_REQUEST_CODE)) {
            final AtomicBoolean isLoadingCanceled = new AtomicBoolean(false);
            showLoadingDialog(isLoadingCanceled);
            options.source.setCheckIfExists(false);
            options.source.setCanceledFlag(isLoadingCanceled);
            FileLoader.getInstance().loadFileWithOfflineFallback(this, options.source, fileActionListener);
        }
    }

    @WorkerThread
    @NonNull
    public final List<AttachedFile> getSharedFiles() {
        // Per-user messages when relatedUserId is set; otherwise the thread query, with 0 used
        // when conversationId is null.
        if (relatedUserId != null) {
            return MessageRepository.getInstance().getMessages(currentMemberId, relatedUserId, isSecureUser);
        } else {
           return MessageRepository.getInstance().getMessagesByThread(conversationId != null ? conversationId : 0);
        }
    }

    @MainThread
    public final void showFiles(@NonNull List<AttachedFile> filesList) {
        if (binding == null) {
            return;
        }
        // A non-empty list gets a new layout manager and adapter each time, replacing the previous
        // ones. An empty list only shows the empty container and sets an accessibility
        // description, leaving any existing adapter in place.
        if (filesList.isEmpty() == false) {
            binding.emptyListContainer.setVisibility(View.GONE);
            GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
            binding.sharedFilesList.setLayoutManager(layoutManager);
            filesAdapter = new AttachmentAdapter(filesList, file -> onFileOptionsClick(file));
            binding.sharedFilesList.setAdapter(filesAdapter);
            binding.sharedFilesList.setContentDescription("");
        } else {
            binding.emptyListContainer.setVisibility(View.VISIBLE);
            binding.sharedFilesList.setContentDescription(getString(R.string.emptyList));
        }
    }

    public final void onFilesLoaded(List<AttachedFile> filesList) {
        // Posted from the background thread, so it may arrive after finish(); in that case the
        // views are left untouched.
        if (isFinishing()) {
            return;
        }
        showFiles(filesList);
    }

    public final void loadFiles() {
        List<AttachedFile> filesList = getSharedFiles();
        try {
            // Pauses 250 ms on the worker thread before posting the result. An interrupt just ends
            // the pause early.
            Thread.sleep(250);
        } catch (InterruptedException ignored) {
        }
        runOnMainThread(() -> onFilesLoaded(filesList));
    }

    public final void refreshIfCountChanged(Integer messagesCount) {
        if (isFinishing()) {
            return;
        }
        // Reloads only when the repository count exceeds the adapter size. For example, 12 shown
        // and a count of 14 triggers a reload, while a count of 12 or 10 does nothing. A null
        // adapter never reloads.
        boolean shouldRefresh =
                filesAdapter != null && messagesCount != null && filesAdapter.getItems().size() < messagesCount;
        if (shouldRefresh) {
            loadFilesAsync();
        }
    }
    public final void onMessageOptionSelected(String requestKey, Bundle bundle) {
        // A result without a recognised action or without a file is ignored.
        ClickTarget.SourceType source = ClickTarget.HELPER.getSelectedAction(bundle);
        if (source == null) {
            return;
        }
        AttachedFile clickedFile = ClickTarget.HELPER.getSelectedFile(bundle);
        if (clickedFile == null) {
            return;
        }
        switch (source) {
            case DOWNLOAD:
            case SAVE_TO_BB_CONTAINER:
            case SAVE_TO_MOBILE_IRON_APP:
            // These four actions all go through performFileAction; enum values not listed here do
            // nothing.
            case SAVE_TO_MI:
                performFileAction(clickedFile, source);
                break;
            case SHARE:
                shareFile(clickedFile);
                break;
            case VCF_ADD_TO_CONTACTS:
                addVcfToContacts(clickedFile);
                break;
            case PREVIEW_IMAGE:
                previewImageFile(clickedFile);
                break;
            case PLAY_MEDIA:
                playMediaFile(clickedFile);
                break;
        }
    }

    public final void onCloseClicked(View v) {
        finish();
    }

    public final void performFileAction(@NonNull AttachedFile file, @NonNull ClickTarget.SourceType clickSource) {
        // SAVE_TO_MI shares the attachment to a conversation the same way shareFile does, without
        // a download.
        if (clickSource.equals(ClickTarget.SourceType.SAVE_TO_MI)) {
            Conversation conversation = new Conversation();
            conversation.messageId = file.getMessageId();
            conversation.attachments = new ArrayList<>(
                    Arrays.asList(file));
            shareFileToConversation(currentMemberId, conversation);
            return;
        }
        // Offline use is allowed only when a stored record with a cached path exists. No network
        // and no cached copy gives the no-network toast.
        AttachedFile savedFile = MessageRepository.getInstance().getMessage(file.getMessageId());
        if (!NetworkUtils.Companion.isNetworkAvailable(this) && (savedFile == null || !savedFile.hasCachedPath())) {
            Toast.makeText(this, getString(R.string.noNetworkConnection), Toast.LENGTH_SHORT).show();
            return;
        }

        // The stored record, not the clicked item, is handed to handleFileAction; if no record is
        // found, the loading-error toast is shown.
        AttachedFile fileToLoad = MessageRepository.getInstance().getMessage(file.getMessageId());
        if (fileToLoad != null) {
            handleFileAction(fileToLoad, clickSource);
        } else {
            Toast.makeText(this, getString(R.string.fileLoadingError), Toast.LENGTH_SHORT).show();
        }
    }


    @NonNull
    public Unit onFileOptionsClick(@NonNull AttachedFile file) {
        UiHelper.showDialog(this, "MessageOptionsBottomDialog", ClickTarget.HELPER.newInstance(file));
        return Unit.INSTANCE;
    }

    @MainThread
    public final void onMessagesRefreshed(@Nullable Object ignored) {
        if (isFinishing()) {
            return;
        }
        if (relatedUserId != null) {
            MessageRepository.getInstance().countItemsForAsync(currentMemberId, relatedUserId, isSecureUser, this::refreshIfCountChanged);
        } else {
            MessageRepository.getInstance().countItemsAsync(conversationId, this::refreshIfCountChangedAgain);
        }
    }

    /**
     * Same rule as refreshIfCountChanged, used for the per-thread count.
     */
    public final void refreshIfCountChangedAgain(Integer messagesCount) {
        if (isFinishing()) {
            return;
        }
        boolean shouldRefresh =
                filesAdapter != null && messagesCount != null && filesAdapter.getItems().size() < messagesCount;
        if (shouldRefresh) {
            loadFilesAsync();
        }
    }

    /**
     * Audio goes to the audio player and video to the file player; any other content type does
     * nothing.
     */
    public void playMediaFile(@NonNull AttachedFile file) {
        if (MimeTypes.isAudio(file.getContentType())) {
            startActivity(IntentFactory.newAudioPlayerIntent(this, new MediaItem(file)));
        } else if (MimeTypes.isVideo(file.getContentType())) {
            startActivity(IntentFactory.newFilePlayerIntent(this, file));
        }
    }
    public final void previewImageFile(@NonNull AttachedFile file) {
        // For incoming messages the sender is looked up by phone number, then by address, so the
        // gallery can show the contact's names.
        Conversation conversation = MessageRepository2.getInstance().getAndMarkRead(file.getMessageId());
        if (!conversation.isOutgoing()) {
            Contact2 phoneContact = ContactDao.getInstance().findByPhoneNumber(conversation.getSenderAddress());
            if (phoneContact == null) {
                phoneContact = ContactDao.getInstance().findByAddress(conversation.getSenderAddress());
            }
            if (phoneContact != null) {
                conversation.setFirstLastName(phoneContact.getDisplayName());
                conversation.setLastFirstName(phoneContact.getDisplayNameAlt());
            }
        }
        Intent intent = IntentFactory.newImageGalleryIntentFromServer(this, new MediaItem(this, conversation));
        // A shared-element transition from the thumbnail is used only when the item's view holder
        // is currently bound. A position of -1 or an off-screen item falls back to a plain start.
        AttachmentAdapter.AttachmentViewHolder holder = null;
        if (binding != null) {
            int position = filesAdapter.indexOfFile(file);
            RecyclerView.ViewHolder viewHolder = binding.sharedFilesList.findViewHolderForAdapterPosition(position);
             holder = position >= 0 && viewHolder instanceof AttachmentAdapter.AttachmentViewHolder
                    ? (AttachmentAdapter.AttachmentViewHolder) viewHolder : null;
        }

        if (holder != null) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this, holder.getBinding().iconImageThumb, "thumbnailSharedElement");
            startActivity(intent, options.toBundle());
        } else {
            startActivity(intent);
        }
    }

    public final void addVcfToContacts(@NonNull AttachedFile file) {
        // Importing a vCard requires network access; offline, only a toast is shown.
        if (!NetworkUtils.Companion.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.noNetworkConnection), Toast.LENGTH_SHORT).show();
            return;
        }


        VcfImportDialog dialog = VcfImportDialog.newInstance(file.getConversationId(), file.getFileId(), file.getFileName());
        UiHelper.showDialog(this, VcfImportDialog.TAG, dialog);
    }

    public void shareFile(@NonNull AttachedFile file) {
        // Wraps the single attachment in a new Conversation that carries its message id, then
        // shares it to a conversation.
        Conversation conversation = new Conversation();
        conversation.messageId = file.getMessageId();
        conversation.attachments = new ArrayList<>(
                Arrays.asList(file));
        shareFileToConversation(currentMemberId, conversation);
    }

    @Override
    public void onReplace(FileLoadingOptions options) {
        if (options.documentBased || PermissionsManager.requestStoragePermissions(this,
                PERMISSION_REQUEST_CODE)) {
            final AtomicBoolean isLoadingCanceled = new AtomicBoolean(false);
            showLoadingDialog(isLoadingCanceled);
            options.source.setCheckIfExists(false);
            options.source.setCanceledFlag(isLoadingCanceled);
            FileLoader.getInstance().loadFileWithOfflineFallback(this, options.source, fileActionListener);
        }
    }

    @Override
    public void onUiEvent(String eventType, Object details) {
        // Only the refresh event is handled. It is forwarded via runOnMainThreadWith because
        // onMessagesRefreshed is marked @MainThread.
        switch (eventType) {
            case "EVENT_MESSAGE_LIST_REFRESHED_FOR_CURR_MEMBER":
                runOnMainThreadWith(this::onMessagesRefreshed, details );
                break;
        }
    }

    @Override
    public void onMAMCreate(Bundle bundle) {
        super.onMAMCreate(bundle);
        // The layout is inflated and set before the redirect check. Setup continues only when
        // redirectToLauncherIfNeeded returns true.
        binding = ActivitySharedFilesListBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.getRoot());
        applyEdgeToEdgeTo(binding.sharedFilesList, false);
        if (redirectToLauncherIfNeeded() == false) {
            return;
        }
        isActivityActive = true;
        secureSettings = SecurePolicyHolder.getInstance().getPolicy();

        setupCloseButton();
        readIntentExtras();
        loadFilesAsync();
        registerEventListener();
        registerMenuResultListener();
    }

    @Override
    public void onMAMDestroy() {
        // Marked inactive first so late loader callbacks skip UI work. The dialog is then
        // dismissed without triggering its cancel listener.
        isActivityActive = false;
        unregisterEventListener();
        dismissLoadingDialogIfShowing();
        super.onMAMDestroy();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty permissions array is only logged, so grantResults is never indexed.
        if (permissions.length == 0) {
            DebugLog.log( "onRequestPermissionResult. permissions arr is empty. rc=",requestCode, LOG_TAG, null);
            return;
        }
        boolean isAllGranted = true;
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Each result is logged, and any denial clears isAllGranted. Other request codes
                // go to super and show no denial message. Nothing here repeats the blocked action
                // after a grant.
                for (int i = 0; i < permissions.length; i++) {
                    switch (grantResults[i]) {
                        case PackageManager.PERMISSION_GRANTED:
                            MessageLogger.appendAndLog(new StringBuilder("Permission Granted: "), permissions[i], LOG_TAG, null);
                            break;
                        case PackageManager.PERMISSION_DENIED:
                            ConcatWarningLogger.log(new StringBuilder("Permission Denied: "), permissions[i], LOG_TAG, null);
                            isAllGranted = false;
                            break;
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (requestCode == PERMISSION_REQUEST_CODE ) {
            if (isAllGranted == false) {
                showErrorMessage(R.string.storagePermissionsDeniedToast);
            }
        }
    }
}

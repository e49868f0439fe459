/*
 * Lets the user pick one or more images and forwards them to the host conversation once they are
 * prepared. onCreateView inflates the binding and fetches the maximum attachment count
 * asynchronously, and the reply opens the picker with that count. The picked URIs go to
 * attachRemoteFiles, which reports back through fileCallback: prepared files go to the host,
 * onItemsLoaded reports a failed preparation and discards the menu, and files that arrive after
 * detach are deleted. The attached flag, kept by onAttach and onDetach, tells these callbacks
 * whether the menu is still open.
 */
package app.attachment.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bitmap.MediaFile;
import app.build.PrefsStore;
import app.callrecord.ListListener;
import app.conversation.delete.EventBus;
import app.conversation.delete.UiEventHandler;
import app.conversation2.ConversationSettingsCache;
import app.image.ImageUtils;
import app.image.MediaFileUtils;
import app.image.NetComMigration;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.phone.ViewUtils;
import app.ui.binding.AttachedMenuMakePhotoBinding;

import com.dravenex.secureline.ui.view.dravenex.component.DebouncedClickListener;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick images from the gallery in the attach menu and passes the
 * prepared files to the conversation.
 */
public class GalleryAttachmentFragment extends BaseAttachmentFragment implements UiEventHandler {

    public static final String TAG = "g";

    /**
     * True between onAttach and onDetach; the asynchronous file callbacks check it because they
     * can arrive after the menu was closed.
     */
    public boolean attached;
    public boolean hasPreview;
    /**
     * Set when the chosen image could not be decoded; a send click then stops with a
     * corrupted-file toast.
     */
    public boolean previewFailed;
    /**
     * Cancel deletes the file tagged on the send button only while this is true; it starts false.
     */
    public boolean sendPending = false;
    @Nullable
    public AttachedMenuMakePhotoBinding binding;

    public final ListListener fileCallback = new ListListener() {
        @Override
        public void onItemsLoaded(@NonNull List<MediaFile> files) {
            // This callback is handled as a failed preparation: after hiding the preparing
            // indicator it logs, shows an access-denied toast and discards the menu. Nothing
            // happens once the fragment is detached.
            if (!attached) {
                return;
            }

            setAttachmentPending(false);

            LogHelper.warnCategorized(TAG, LogCategory.Message, "Remote File: Preparing file is failed (copying from original to temporary)");
            Toast.makeText(CTAppExtension.getAppContext(), R.string.accessDeniedByAdminValritor, Toast.LENGTH_LONG).show();
            notifyHostDiscard();
        }

        @Override
        public void onItemsUpdated(@NonNull List<MediaFile> files) {
            if (!attached) {
                // Skip all action if attach menu closed and the  files are not required by user
                for (MediaFile file : files) {
                    // Only files that are available and present on disk are deleted, and the
                    // delete result is only logged.
                    if (file.isAvailable() && file.exists()) {
                        boolean result = file.delete();
                        LogHelper.debugCategorized(TAG, null, "Delete temporary file. Cancel was called by user before. Result=" + result);
                    }
                }

                return;
            }

            // Hides the preparing indicator, then hands the list to the host's updateMessages with
            // true, as FileListConsumer does.
            setAttachmentPending(false);
            notifyHost(listener -> listener.updateMessages(files, true));
        }
    };

    public final DebouncedClickListener sendClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            // Checks run in order: send button only, canExit, then previewFailed; a click reaches
            // showSendButton only when the button is tagged with a MediaFile.
            if (v.getId() != R.id.buttonSend) {
                return;
            }

            if (!canExit()) {
                return;
            }

            if (previewFailed) {
                Toast.makeText(getActivity(), R.string.fileIsCorrupted, Toast.LENGTH_SHORT).show();
                return;
            }

            MediaFile file = null;

            if (v.getTag() instanceof MediaFile) {
                file = (MediaFile) v.getTag();
            }
            if (file != null) {
                showSendButton();
            }
        }
    };

    /**
     * Receives the maximum-attachment count; returns when the fragment is no longer added, because
     * the asynchronous answer can arrive after it was removed.
     */
    public final void openGalleryPicker(Integer maxAttachments) {
        if (!isAdded()) {
            return;
        }

        // Image-only picker built with the maximum count; its result returns under
        // REQUEST_GALLERY.
        Intent i = MediaFileUtils.createMediaPickIntent("image/*", maxAttachments.intValue());
        startActivityForResult(i, REQUEST_GALLERY);
    }

    /**
     * Picker request code, distinct from the photo (1) and video (3) codes used by the sibling
     * fragments.
     */
    private static final int REQUEST_GALLERY = 2;

    /**
     * Shows the progress bar only when the last preview passed the file-size check.
     */
    public final void showSendButton() {
        if (!hasPreview) {
            return;
        }

        binding.progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * An unavailable file only shows its error, while a missing file also discards the menu.
     * Otherwise hasPreview comes from a size check on the file length with the sync-state time,
     * and a decode failure switches to the broken-image view and sets previewFailed.
     */
    public final void showPreview(MediaFile file) {
        if (!file.isAvailable()) {
            Toast.makeText(getActivity(), file.getErrorMessage(), Toast.LENGTH_SHORT).show();
            return;
        }

        LogHelper.debugCategorized(TAG, LogCategory.Message, "Path to file = " + sanitizeText(file.getExistingPath()));

        if (!file.exists()) {
            LogHelper.debugCategorized(TAG, LogCategory.Message, "File NOT Exists");
            Toast.makeText(getActivity(), R.string.fileNotFound, Toast.LENGTH_LONG).show();
            notifyHostDiscard();
            return;
        }

        hasPreview = NetComMigration.checkFileSizeAllowed(
                PrefsStore.getSyncStateTime(CTAppExtension.getAppContext()),
                CTAppExtension.appContext,
                file.getFile().length(),
                true
        );

        Bitmap bitmap = ImageUtils.decodeCenterCroppedBitmap(file, 600, 300);

        // photo and photoBroken are shown one at a time, so each branch sets both visibilities.
        if (bitmap != null) {
            previewFailed = false;

            binding.photo.setVisibility(View.VISIBLE);
            binding.photoBroken.setVisibility(View.INVISIBLE);
            binding.photo.setImageBitmap(bitmap);
        } else {
            previewFailed = true;

            binding.photoBroken.setVisibility(View.VISIBLE);
            binding.photo.setVisibility(View.INVISIBLE);

            Toast.makeText(CTAppExtension.appContext, R.string.fileIsCorrupted, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reached through onUiEvent on the main thread; returns early once the fragment is no longer
     * added, so no views of a removed fragment are touched.
     */
    @androidx.annotation.UiThread
    private void onSentFailure(@Nullable Object value) {
        if (!isAdded()) {
            return;
        }

        onSendResult(false);
    }

    /**
     * Same guard as onSentFailure, reporting a successful send instead.
     */
    @androidx.annotation.UiThread
    private void onSentSuccess(@Nullable Object value) {
        if (!isAdded()) {
            return;
        }

        onSendResult(true);
    }

    /**
     * Hides the progress bar for both outcomes; only a failure adds a toast.
     */
    public final void onSendResult(boolean succeed) {
        binding.progressBar.setVisibility(View.GONE);

        if (!succeed) {
            Toast.makeText(getActivity(), R.string.sentFileFailureToast, Toast.LENGTH_SHORT).show();
        }
    }

    private void setUpClickListeners() {
        binding.header.cancelButton.setOnClickListener(v -> onCancelClick(v));
        binding.header.sendButton.setOnClickListener(sendClickListener);
    }

    /**
     * Takes the file from the send button's tag rather than a field; the menu is discarded whether
     * or not anything was deleted.
     */
    private void onCancelClick(View v) {
        if (sendPending && binding.header.sendButton.getTag() instanceof MediaFile) {
            MediaFile file = (MediaFile) binding.header.sendButton.getTag();
            if (file.isAvailable() && file.exists()) {
                boolean result = file.delete();
                LogHelper.debugCategorized(TAG, null, "Delete temporary file on CANCEL action by user. Result=" + result);
            }
        }

        notifyHostDiscard();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_GALLERY) {
            if (resultCode == Activity.RESULT_OK) {
                binding.progressBar.setVisibility(View.INVISIBLE);

                try {
                    ArrayList<Uri> uris = new ArrayList<>();
                    ClipData clipData = data != null ? data.getClipData() : null;
                    Uri realData = data != null ? data.getData() : null;

                    // A multi-selection arrives as ClipData, each item adding its URI; a single
                    // pick arrives through getData, which is used only without ClipData. Three
                    // selected images give three URIs, one image gives one.
                    if (clipData != null) {
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            uris.add(clipData.getItemAt(i).getUri());
                        }
                    } else if (realData != null) {
                        uris.add(realData);
                    }

                    // With no URIs, a not-found toast is shown and the menu is closed.
                    if (uris.isEmpty()) {
                        LogHelper.debugCategorized(TAG, null, "Files are not found in Gallery Fragment response");
                        ViewUtils.showToast(this, R.string.fileNotFound, Toast.LENGTH_SHORT);
                        openConversationFragment(); // close the menu
                    }

                    // The sync-state time and TAG are passed along with the URIs; preparation
                    // results come back through fileCallback.
                    attachRemoteFiles(
                            uris,
                            fileCallback,
                            PrefsStore.getSyncStateTime(CTAppExtension.getAppContext()),
                            TAG
                    );
                } catch (Exception e) {
                    // Any exception while reading the result is logged and the menu stays as it
                    // is.
                    LogHelper.logErrorWithException(TAG, null, "File not found", e);
                }
            } else {
                // A cancelled or failed pick closes the menu.
                openConversationFragment();
            }
        }
    }

    @Override
    public void setAttachmentPending(boolean added) {
        binding.preparingFileProgress.setVisibility(added ? View.VISIBLE : View.GONE);
    }

    public static GalleryAttachmentFragment newInstance() {
        return new GalleryAttachmentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // binding is created before the listeners and the picker request, because both use it.
        binding = AttachedMenuMakePhotoBinding.inflate(inflater ,container,false);
        binding.progressBar.setVisibility(View.VISIBLE);

        setUpClickListeners();
        // Starts the asynchronous count lookup. The picker opens from its callback, so each
        // creation of the view requests the picker again.
        subscribeGalleryRequest();

        // Both flags are reset for a fresh selection.
        hasPreview = true;
        previewFailed = false;

        restoreArguments();

        return binding.rootLayout;
    }

    public void subscribeGalleryRequest() {
        // The sync-state time goes to the settings cache, and openGalleryPicker is the callback
        // that receives the count.
        ConversationSettingsCache.getInstance().getMaxAttachmentsAsync(
                PrefsStore.getSyncStateTime(CTAppExtension.getAppContext()),
                this::openGalleryPicker
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        EventBus.getInstance().addListener("EVENT_ATTACHMENT_SENT_FAILURE", this);
        EventBus.getInstance().addListener("EVENT_ATTACHMENT_SENT_SUCCESSFUL", this);
        // Set after the EventBus subscriptions; onDetach clears it so late file callbacks take the
        // cleanup path.
        attached = true;
    }

    @Override
    public void onUiEvent(String event, Object value) {
        // Only the two send-result events are handled, each posted to the main thread.
        switch (event) {
            case "EVENT_ATTACHMENT_SENT_FAILURE":
                runOnMainThreadWithCallback(this::onSentFailure, value);
                break;
            case "EVENT_ATTACHMENT_SENT_SUCCESSFUL":
                runOnMainThreadWithCallback(this::onSentSuccess, value);
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getInstance().removeListenerFor("EVENT_ATTACHMENT_SENT_FAILURE", this);
        EventBus.getInstance().removeListenerFor("EVENT_ATTACHMENT_SENT_SUCCESSFUL", this);
        attached = false;
    }
}

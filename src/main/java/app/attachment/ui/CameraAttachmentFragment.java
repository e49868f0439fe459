/*
 * Captures one photo for the attach menu and previews it before it is sent. onCreateView inflates
 * the binding and wires the header buttons. When no file is pending, it starts either the SL2
 * camera or the system camera app, chosen by a preference, and each writes into a new MediaFile
 * kept in pendingFile. onActivityResult previews that file, stores it as the send button's tag and
 * tells the host, while any other result closes the menu. Send-result events arrive through
 * EventBus between onAttach and onDetach and are handled on the main thread.
 */
package app.attachment.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import app.bitmap.MediaFile;
import app.build.PrefsStore;
import app.conversation.delete.EventBus;
import app.conversation.delete.UiEventHandler;
import app.image.ImageUtils;
import app.image.NetComMigration;
import app.log.LogHelper;
import app.messaging.ui.ConversationCallbacks;
import app.model3.LogCategory;
import app.navigation.IntentFactory;
import app.ui.binding.AttachedMenuMakePhotoBinding;

import com.dravenex.secureline.ui.view.dravenex.component.DebouncedClickListener;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

/**
 * Takes a photo for the attach menu, with the SL2 camera or the system camera app,
 * and previews the captured file.
 */
public class CameraAttachmentFragment extends BaseAttachmentFragment implements UiEventHandler {

    public static final String TAG = "n";
    /**
     * Request code shared by both launch paths, so a result from either camera is handled by the
     * same branch of onActivityResult.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;

    /**
     * Set true when the view is created and recomputed from the file-size check in
     * showPhotoPreview; while false, a send click leaves the progress bar hidden.
     */
    public boolean hasPreview;
    /**
     * File the camera is told to write into; each launch method creates a new one, which is then
     * previewed, tagged on the send button and deleted on cancel.
     */
    public MediaFile pendingFile;
    @Nullable
    public AttachedMenuMakePhotoBinding binding;

    /**
     * Acts only on the send button, and only once that button carries a MediaFile as its tag,
     * which onActivityResult sets after a confirmed capture.
     */
    public final DebouncedClickListener sendClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (v.getId() != R.id.buttonSend || !(v.getTag() instanceof MediaFile)) {
                return;
            }

            // When canExit allows it, this shows the progress bar if the file passed the size
            // check and hands the tagged file to the host through onMessageResent; onSendResult
            // hides the bar again when a send event arrives.
            if (canExit()) {
                revealSendIfReady();
                notifyHost((listener) -> listener.onMessageResent((MediaFile) v.getTag()));
            }
        }
    };

    /**
     * An unavailable file only shows its error message and keeps the menu open, whereas an
     * available file missing on disk also asks the host to discard the menu.
     */
    private void showPhotoPreview(MediaFile file) {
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

        // This size check decides whether a later send click shows the progress bar.
        hasPreview = NetComMigration.checkFileSize(getActivity(), file.getFile());
        Bitmap scaledBitmap = ImageUtils.decodeCenterCroppedBitmap(file, 600, 300);
        binding.photo.setImageBitmap(scaledBitmap);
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
     * Hides the progress bar for both outcomes and adds a toast only for a failure.
     */
    private void onSendResult(boolean succeed) {
        binding.progressBar.setVisibility(View.GONE);

        if (!succeed) {
            Toast.makeText(getActivity(), R.string.sentFileFailureToast, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs binding to be inflated first; cancel and send each go to their own handler.
     */
    private void setUpClickListeners() {
        binding.header.cancelButton.setOnClickListener(v -> onCancelClick(v));
        binding.header.sendButton.setOnClickListener(sendClickListener);
    }

    private void onCancelClick(View v) {
        // Deletes the captured file only when one was created, is available and exists, so
        // cancelling without a usable file just closes the menu.
        if (pendingFile != null && pendingFile.isAvailable() && pendingFile.exists()) {
            boolean result = pendingFile.delete();
            LogHelper.debugCategorized(TAG, null, "File is deleted on cancel=" + result);
        }

        notifyHostDiscard();
    }

    private void revealSendIfReady() {
        if (!hasPreview) {
            return;
        }

        binding.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                // On a confirmed capture: hide the progress bar, preview the file, tag the send
                // button with it so sendClickListener accepts clicks, notify the host and tint the
                // send button.
                binding.progressBar.setVisibility(View.INVISIBLE);
                showPhotoPreview(pendingFile);
                binding.header.sendButton.setTag(pendingFile);
                notifyHost((listener) -> notifyPhotoReady(listener));
                tintPrimary(binding.header.sendButton);
            } else {
                // Any other result, such as backing out of the camera, closes the menu.
                openConversationFragment();
            }
        }
    }

    /**
     * Hands the pending file to the host through onMessageDismissed; used as the host callback
     * once a capture is confirmed.
     */
    public final void notifyPhotoReady(ConversationCallbacks listener) {
        listener.onMessageDismissed(pendingFile);
    }

    public static CameraAttachmentFragment newInstance() {
        return new CameraAttachmentFragment();
    }

    /**
     * Starts the system camera app with a FileProvider content URI for a new photo file as
     * EXTRA_OUTPUT, so the app writes the image into that file rather than returning it in the
     * result Intent.
     */
    public void launchCameraIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        pendingFile = MediaFile.createPhoto();

        // A file that cannot be created shows its error and discards the menu before any Intent is
        // sent.
        if (!pendingFile.available || pendingFile.getFile() == null) {
            Toast.makeText(getActivity(), pendingFile.getErrorMessage(), Toast.LENGTH_SHORT).show();
            notifyHostDiscard();
            return;
        }

        Uri photoURI = FileProvider.getUriForFile(getActivity(), getString(R.string.fileProviderAuthorities), pendingFile.getFile());
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Each failure to start the camera discards the menu. A SecurityException also reports
        // revoked permission, a missing camera app reports that no suitable app exists, and other
        // exceptions are only logged. These toasts use the application context.
        try {
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        } catch (SecurityException e) {
            LogHelper.errorCategorized(TAG, null, "Camera security Exception=" + e.getMessage());
            notifyHostDiscard();
            Toast.makeText(CTAppExtension.getAppContext(), R.string.permissionRevoked, Toast.LENGTH_SHORT).show();
        } catch (ActivityNotFoundException e) {
            LogHelper.errorCategorized(TAG, null, "Camera exception. ActivityNotFoundException=" + e.getMessage());
            Toast.makeText(CTAppExtension.getAppContext(), R.string.takePhotoErrorNoRelatedApp, Toast.LENGTH_SHORT).show();
            notifyHostDiscard();
        } catch (Exception e) {
            LogHelper.errorCategorized(TAG, null, "Camera exception=" + e.getMessage());
            notifyHostDiscard();
        }
    }

    /**
     * Starts the SL2 camera through IntentFactory with mode 0 and a file URI for a newly created
     * photo file; creation failure is handled as in launchCameraIntent.
     */
    public void launchSl2CameraCapture() {
        LogHelper.debugCategorized(TAG, null, "Getting photo with SL2 camera for Conversation");
        pendingFile = MediaFile.createPhoto();
        if (!pendingFile.available || pendingFile.getFile() == null) {
            Toast.makeText(getActivity(), pendingFile.getErrorMessage(), Toast.LENGTH_SHORT).show();
            notifyHostDiscard();
            return;
        }
        startActivityForResult(IntentFactory.newCameraIntent(
                CTAppExtension.getAppContext(),
                0,
                Uri.fromFile(pendingFile.getFile())
        ), REQUEST_IMAGE_CAPTURE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated first because the listeners and the result handling use binding; the progress
        // bar shows until a capture result arrives.
        binding = AttachedMenuMakePhotoBinding.inflate(inflater ,container,false);
        binding.progressBar.setVisibility(View.VISIBLE);

        setUpClickListeners();

        // Read before restoreArguments; when true the SL2 camera is used, otherwise the system
        // camera app.
        boolean flag = PrefsStore.isUseCameraxImage(getActivity());

        restoreArguments();

        // The camera launches once, while the view is first created, after restoreArguments runs.
        if (pendingFile == null) {
            if (flag) {
                launchSl2CameraCapture();
            } else {
                launchCameraIntent();
            }
        }

        // Reset after any launch; showPhotoPreview overwrites it once the capture returns.
        hasPreview = true;

        return binding.rootLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released so the view hierarchy is not held after destruction; methods that touch binding
        // assume the view still exists.
        binding = null;
    }

    @Override
    public void onUiEvent(String event, Object value) {
        // Events other than the two subscribed ones are ignored; both handlers are posted through
        // runOnMainThreadWithCallback so the UI is updated on the main thread.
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
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Subscribes to both send-result events for as long as the fragment is attached; onDetach
        // removes the same pair.
        EventBus.getInstance().addListener("EVENT_ATTACHMENT_SENT_FAILURE", this);
        EventBus.getInstance().addListener("EVENT_ATTACHMENT_SENT_SUCCESSFUL", this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getInstance().removeListenerFor("EVENT_ATTACHMENT_SENT_FAILURE", this);
        EventBus.getInstance().removeListenerFor("EVENT_ATTACHMENT_SENT_SUCCESSFUL", this);
    }

}

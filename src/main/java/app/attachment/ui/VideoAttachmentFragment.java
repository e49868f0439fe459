/*
 * Records one video for the attach menu and shows its thumbnail before it is sent. onCreateView
 * inflates the binding, wires the header buttons and starts either the SL2 camera or the system
 * camera app, chosen by a preference. Each camera writes into a new MediaFile kept in pendingFile.
 * onActivityResult then shows the thumbnail, tags the send button with the file and tells the
 * host, or deletes the file and closes the menu when the capture is not confirmed. A send click
 * hands the tagged file to the host.
 */
package app.attachment.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import app.bitmap.MediaFile;
import app.build.PrefsStore;
import app.build.RuntimeFlags;
import app.image.MediaFileUtils;
import app.log.LogHelper;
import app.messaging.ui.ConversationCallbacks;
import app.model3.LogCategory;
import app.navigation.IntentFactory;
import app.ui.binding.AttachedMenuMakePhotoBinding;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

/**
 * Records a video for the attach menu, with the SL2 camera or the system camera app,
 * and shows a thumbnail of the captured file.
 */
public class VideoAttachmentFragment extends BaseAttachmentFragment {

    public static final String TAG = "s";
    /**
     * Request code for both launch paths; onActivityResult ignores results carrying any other
     * code.
     */
    public static final int REQUEST_VIDEO = 3;

    /**
     * Video file the camera writes into; each launch replaces it, and it is deleted on cancel or
     * on an unconfirmed capture.
     */
    public MediaFile pendingFile;
    @Nullable
    public AttachedMenuMakePhotoBinding binding;

    /**
     * Passes the captured file to the host through onVideoCaptured once a recording is confirmed.
     */
    public final void notifyVideoReady(ConversationCallbacks listener) {
        listener.onVideoCaptured(pendingFile);
    }

    private void setUpClickListeners() {
        binding.header.cancelButton.setOnClickListener(v -> onCancelClick(v));
        binding.header.sendButton.setOnClickListener(v -> onSendClick(v));
    }

    private void onCancelClick(View v) {
        // Deletes only a file that was created, is available and still exists, then discards the
        // menu.
        if (pendingFile != null && pendingFile.isAvailable() && pendingFile.exists()) {
            boolean result = pendingFile.delete();
            LogHelper.debugCategorized(TAG, null, "File is deleted on cancel=" + result);
        }

        notifyHostDiscard();
    }

    private void onSendClick(View v) {
        // The send button carries the file as its tag only after a confirmed capture, so earlier
        // clicks do nothing; canExit must also allow leaving.
        if (!(v.getTag() instanceof MediaFile)) {
            return;
        }

        if (canExit()) {
            notifyHost((conversationFragment -> conversationFragment.onMessageSelected((MediaFile) v.getTag())));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_VIDEO) {
            if (resultCode == Activity.RESULT_OK) {
                binding.progressBar.setVisibility(View.INVISIBLE);

                // Exceptions while building the thumbnail or notifying the host are only logged,
                // and the menu stays open.
                try {
                    showVideoThumbnail(pendingFile);
                    binding.header.sendButton.setTag(pendingFile);
                    notifyHost((conversationFragment -> notifyVideoReady(conversationFragment)));
                    tintPrimary(binding.header.sendButton);
                } catch (Exception e) {
                    LogHelper.logErrorWithException(TAG, null, "File not found", e);
                }
            } else {
                // Delete temp file if the capture was not confirmed
                if (pendingFile != null && pendingFile.exists()) {
                    boolean result = pendingFile.delete();
                    LogHelper.debugCategorized(TAG, null, "File is deleted on cancel=" + result);
                }

                openConversationFragment(); // close menu
            }
        }
    }

    public static VideoAttachmentFragment newInstance() {
        return new VideoAttachmentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AttachedMenuMakePhotoBinding.inflate(inflater ,container,false);
        binding.progressBar.setVisibility(View.VISIBLE);

        setUpClickListeners();

        // When true the SL2 camera is used, otherwise the system camera app; capture starts on
        // each creation of the view, before restoreArguments runs.
        boolean flag = PrefsStore.isUseCameraxVideo(getActivity());

        if (flag) {
            launchSl2VideoCapture();
        } else {
            launchVideoCapture();
        }

        restoreArguments();

        return binding.rootLayout;
    }

    /**
     * Gives the system camera app a FileProvider content URI as EXTRA_OUTPUT so the recording is
     * written into pendingFile. Any exception when starting discards the menu, with a toast for
     * revoked permission or a missing camera app.
     */
    public final void launchVideoCapture() {
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        pendingFile = MediaFile.createVideo();
        if (!pendingFile.available || pendingFile.getFile() == null) {
            Toast.makeText(getActivity(), pendingFile.getErrorMessage(), Toast.LENGTH_SHORT).show();
            notifyHostDiscard();
            return;
        }

        Uri photoURI = FileProvider.getUriForFile(getActivity(), getString(R.string.fileProviderAuthorities), pendingFile.getFile());
        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        takeVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivityForResult(takeVideoIntent, REQUEST_VIDEO);
        } catch (SecurityException e) {
            LogHelper.errorCategorized(TAG, null, "Camera security Exception=" + e.getMessage());
            notifyHostDiscard();
            Toast.makeText(CTAppExtension.getAppContext(), R.string.permissionRevoked, Toast.LENGTH_SHORT).show();
        } catch (ActivityNotFoundException e) {
            LogHelper.errorCategorized(TAG, null, "Camera exception. ActivityNotFoundException=" + e.getMessage());
            notifyHostDiscard();
            Toast.makeText(CTAppExtension.getAppContext(), R.string.takeVideoErrorNoRelatedApp, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            LogHelper.errorCategorized(TAG, null, "Camera exception=" + e.getMessage());
            notifyHostDiscard();
        }
    }

    public final void launchSl2VideoCapture() {
        LogHelper.debugCategorized(TAG, null, "Getting video with SL2 camera for Conversation");
        pendingFile = MediaFile.createVideo();
        // A file that cannot be created shows its error and discards the menu before launch.
        if (!pendingFile.available || pendingFile.getFile() == null) {
            Toast.makeText(getActivity(), pendingFile.getErrorMessage(), Toast.LENGTH_SHORT).show();
            notifyHostDiscard();
            return;
        }
        // Passes mode 1 where the photo fragment passes 0, together with a file URI for the new
        // video file.
        startActivityForResult(IntentFactory.newCameraIntent(
                CTAppExtension.getAppContext(),
                1,
                Uri.fromFile(pendingFile.getFile())
        ), REQUEST_VIDEO);
    }

    /**
     * An unavailable or missing file shows a toast and asks the host to discard the menu;
     * otherwise a MINI_KIND thumbnail is taken from the file's path.
     */
    public final void showVideoThumbnail(MediaFile file) {
        if (!file.isAvailable()) {
            Toast.makeText(getActivity(), file.getErrorMessage(), Toast.LENGTH_SHORT).show();
            notifyHostDiscard();
            return;
        }

        LogHelper.debugCategorized(TAG, LogCategory.Message, "Path to file = " + sanitizeText(file.getExistingPath()));

        if (file.exists()) {
            Bitmap thumb;

            // When RuntimeFlags reports a wrapped runtime, frames come from MediaFileUtils, using
            // the scaled variant on Android 10 (Q) and later; otherwise the platform
            // ThumbnailUtils builds the thumbnail.
            if (RuntimeFlags.isWrapped()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    thumb = MediaFileUtils.getScaledVideoFrame(
                            file.getExistingPath(),
                            MediaStore.Video.Thumbnails.MINI_KIND
                    );
                } else {
                    thumb = MediaFileUtils.getVideoFrame(
                            file.getExistingPath(),
                            MediaStore.Video.Thumbnails.MINI_KIND
                    );
                }
            } else {
                thumb = ThumbnailUtils.createVideoThumbnail(
                        file.getExistingPath(),
                        MediaStore.Video.Thumbnails.MINI_KIND
                );
            }

            binding.photo.setImageBitmap(thumb);
        } else {
            LogHelper.debugCategorized(TAG, LogCategory.Message, "File NOT Exists");
            Toast.makeText(getActivity(), R.string.fileNotFound, Toast.LENGTH_LONG).show();
            notifyHostDiscard();
        }
    }

}

/*
 * Shows a just-recorded video for review, playing it back and letting the user save or discard it.
 * The host activity is cast to CameraHost to reach the shared capture state, which holds the
 * captured file, its URI and the target file. onViewCreated wires the buttons and creates the
 * orientation tracker. onStart builds a player from the captured URI and attaches the rotation
 * callback, and onStop detaches it, resets playbackStarted and releases the player. Saving copies
 * the capture to the target on a background thread and then cleans up on the main thread, while
 * retaking deletes the capture and leaves this screen.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.fragment.camera;

import android.animation.ObjectAnimator;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.dravenex.sl2_valritor.R;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.d0_2;
import com.google.android.exoplayer2.Player;

import app.camera.CameraHost;
import app.camera.OrientationTracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;

import app.ui.fragment.BaseFragment;

import files.FileUtils;

import app.ui.binding.FragmentCameraVideoResultBinding;

import dbmigration.MigrationLogger;

import app.log.LogHelper;

import app.build.FeatureFlags;

import app.phone.ViewUtils;

public class CTCameraVideoResultFragment extends BaseFragment {

    /**
     * Logging tag for every log call here, holding the fully qualified class name.
     */
    public final String TAG = CTCameraVideoResultFragment.class.getName();

    /**
     * Set in onCreateView and cleared in onDestroyView; view-touching methods return early when it
     * is null, so callbacks arriving after the view is gone do nothing.
     */
    @Nullable
    public FragmentCameraVideoResultBinding binding;
    @Nullable
    public d0_2 player;
    /**
     * Makes checkPlaybackStarted fire once per start; onStop resets it so the next onStart can
     * enable tracking again.
     */
    public boolean playbackStarted = false;
    /**
     * Created in onViewCreated; onStart, onStop and the player listener use it without a null
     * check, so they rely on onViewCreated having run first.
     */
    public OrientationTracker orientationListener;

    /**
     * Both state callbacks lead to the same one-shot check, so whichever arrives first turns on
     * orientation tracking.
     */
    public final Player.g_2 playerListener = new Player.g_2() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            checkPlaybackStarted();
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            checkPlaybackStarted();
        }

        // Orientation tracking starts on the first player state callback.
        public final void checkPlaybackStarted() {
            if (!playbackStarted) {
                playbackStarted = true;
                orientationListener.enable();
            }
        }
    };

    private void setClickListeners() {
        if (binding == null) return;
        binding.acceptButton.setOnClickListener(this::onSaveClicked);
        binding.deleteButton.setOnClickListener(this::onRetakeClicked);
    }

    /**
     * Deletes the temporary capture if it exists and clears the shared capture URI either way, so
     * a later preparePlayer finds no URI and sets no media.
     */
    private void deleteCapturedFile() {
        File capturedFile = ((CameraHost) requireActivity()).getCaptureState().getCapturedFile();
        if (capturedFile != null && capturedFile.exists()) {
            boolean deleted = capturedFile.delete();
            MigrationLogger.logMigration("Temporary File is deleted=", deleted, TAG, null);
        } else {
            LogHelper.debugCategorized(TAG, null, "Captured file is null or does not exist");
        }
        ((CameraHost) requireActivity()).getCaptureState().capturedUri = null;
    }

    private void preparePlayer() {
        if (binding == null) return;
        player = new d0_2.a_2(requireContext()).a.x();
        binding.videoView.setPlayer(player);
        // With no URI held by the host, the player is still attached to the view but gets no media
        // and is not prepared.
        Uri capturedVideoUri = ((CameraHost) requireActivity()).getCaptureState().capturedUri;
        if (capturedVideoUri != null) {
            player.d2(playerListener);
            MediaItem mediaItem = MediaItem.fromUri(capturedVideoUri);
            player.R1(mediaItem);
            player.prepare();
        }
    }

    private void onSaveClicked(View view) {
        saveVideo();
    }

    private void onRetakeClicked(View view) {
        retakeVideo();
    }

    private void saveVideo() {
        // Returns quietly when the host is not a CameraHost, leaving the buttons enabled.
        if (!(requireActivity() instanceof CameraHost)) return;
        CameraHost cameraHost = ((CameraHost) requireActivity());
        File capturedFile =  cameraHost.getCaptureState().getCapturedFile();
        File target = cameraHost.getCaptureState().getTargetFile();
        if (capturedFile == null || target == null) {
            LogHelper.debugCategorized(TAG, null,"Captured File OR Target File empty.[" + capturedFile + "," + target + "]");
            return;
        }
        // Buttons are disabled before the copy starts so another tap cannot start a second copy or
        // delete the capture mid-copy.
        setButtonsEnabled(false);
        runInBackground(() -> copyFileToTarget(capturedFile, target));
    }

    /**
     * Runs on a background thread. A failed copy keeps the capture and enables the buttons again;
     * a successful copy hands over to finishCopy on the main thread.
     */
    public final void copyFileToTarget(File capturedFile, File target) {
        try {
            FileUtils.copy(capturedFile, target);
        } catch (IOException e)  {
            LogHelper.warnCategorized(TAG, null, "Error copying file=" + e.getMessage());
            runOnMainThread(() -> setButtonsEnabled(true));
            return;
        }
        runOnMainThread(this::finishCopy);
    }

    /**
     * Runs on the main thread after a successful copy; if the fragment was detached meanwhile it
     * returns at once, which leaves the temporary file in place.
     */
    public final void finishCopy() {
        if (!isAdded()) return;
        deleteCapturedFile();
        setButtonsEnabled(true);
        ((CameraHost) requireActivity()).stopPreview();
    }

    /**
     * Rotates the video view to newRotation, swaps its layout width and height, and animates both
     * buttons from currentRotation to newRotation.
     */
    public final void updateRotation(float currentRotation, float newRotation, int deviceOrientation) {
        if (binding == null) return;
        int previewDstWidth = binding.videoView.getWidth();
        int previewDstHeight = binding.videoView.getHeight();
        binding.videoView.setRotation(newRotation);

        // In landscape the swapped view is shifted so it stays centred.
        if (deviceOrientation == Surface.ROTATION_90 || deviceOrientation == Surface.ROTATION_270) {
            // Integer arithmetic, e.g. a 1080x1920 view gives translationX (1080-1920)/2 = -420
            // and translationY 420.
            binding.videoView.setTranslationX((previewDstWidth - previewDstHeight)/2);
            binding.videoView.setTranslationY((previewDstHeight - previewDstWidth)/2);
        } else {
            binding.videoView.setTranslationX(0);
            binding.videoView.setTranslationY(0);
        }
        ViewGroup.LayoutParams layoutParams = binding.videoView.getLayoutParams();
        // The swap uses the view's current size on every call, whatever the orientation, so
        // 1080x1920 becomes width 1920 and height 1080.
        layoutParams.height = previewDstWidth;
        layoutParams.width = previewDstHeight;
        binding.videoView.requestLayout();
        binding.videoView.setRotation(newRotation);
        // The buttons animate over 500 ms, while the video view jumps straight to the new angle.
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(binding.acceptButton, "rotation", currentRotation, newRotation);
        rotateAnimator.setDuration(500);
        rotateAnimator.start();
        ObjectAnimator rotateAnimator2 = ObjectAnimator.ofFloat(binding.deleteButton, "rotation", currentRotation, newRotation);
        rotateAnimator2.setDuration(500);
        rotateAnimator2.start();
    }

    /**
     * The field is nulled after release, so a repeated call does nothing.
     */
    private void releasePlayer() {
        if (player != null) {
            player.a0(playerListener);
            player.release();
            player = null;
        }
    }

    public final void setButtonsEnabled(boolean enabled) {
        if (binding == null) return;
        binding.acceptButton.setEnabled(enabled);
        binding.deleteButton.setEnabled(enabled);
    }

    public void retakeVideo() {
        deleteCapturedFile();
        // After discarding the capture, leaves this screen through popBackStackSafe with the nav
        // host id and this result destination id.
        popBackStackSafe(R.id.nav_host_fragment, R.id.cameraVideoResult);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentCameraVideoResultBinding.inflate(inflater, container, false);
        // Privacy settings on the controls and the video view are applied only when
        // FeatureFlags.ENABLED is set.
        if (FeatureFlags.ENABLED) {
            ViewUtils.applyPrivacy(binding.controlsContainer, false,
                    true, false, false, false);
            ViewUtils.applyPrivacy(binding.videoView, false, false,
                    false, true, false);

        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start builds a fresh player to pair with the release in onStop; tracking is not
        // enabled here but on the first player state callback.
        preparePlayer();
        orientationListener.setListener(this::updateRotation);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Tracking is disabled and the callback cleared before the player is released, so no
        // rotation update arrives during teardown.
        orientationListener.disable();
        orientationListener.setListener(null);
        playbackStarted = false;
        releasePlayer();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setClickListeners();
        orientationListener = new OrientationTracker(requireContext());
    }
}

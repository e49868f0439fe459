package com.dravenex.secureline.ui.view.dravenex.gui.fragment.camera;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.build.FeatureFlags;
import app.camera.CameraHost;
import app.camera.OrientationTracker;
import camera.CameraResultListener;
import app.logging.ConcatLogger;
import app.imageloader.CacheListener;
import app.imageloader.ImageLoader;
import app.log.LogHelper;
import app.phone.ViewUtils;
import app.ui.fragment.BaseFragment;

import com.dravenex.sl2_valritor.R;

import dbmigration.MigrationLogger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import files.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Shows the captured temp image from the host's capture state. Accept copies it to the output
 * file. Delete discards it and returns to the preview. The host activity must implement
 * CameraHost, or the casts throw ClassCastException.
 */
public class CTCameraImageResultFragment extends BaseFragment
{
    public final String TAG = CTCameraImageResultFragment.class.getName();

    private ImageView imageView;
    private ImageButton acceptButton;
    private ImageButton deleteButton;
    private View controlsContainer;
    OrientationTracker orientationListener;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_camera_image_result, container , false);
        bindViews(view);
        setListeners();

        if (FeatureFlags.cameraXEnabled)
            ViewUtils.applyLayoutFlags(controlsContainer, false, false, false, true, false);

        // Created with each view. It only delivers callbacks between onResume and onPause.
        orientationListener = new OrientationTracker(requireActivity());

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // A null rotation displays the image without an explicit rotation.
        displayCapturedImage(null);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Cleared in onPause, so orientation callbacks never reach a paused fragment.
        orientationListener.setListener(new CameraResultListener(this));
        orientationListener.enable();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        orientationListener.disable();
        orientationListener.setListener(null);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

    }

    private void bindViews(View view)
    {
        imageView = view.findViewById(R.id.image);
        acceptButton = view.findViewById(R.id.accept);
        deleteButton = view.findViewById(R.id.delete);
        controlsContainer = view.findViewById(R.id.controlsContainer);
    }

    private void setListeners()
    {
        acceptButton.setOnClickListener(this::onAcceptClicked);
        deleteButton.setOnClickListener(this::onDeleteClicked);
    }

    /**
     * animates the buttons and redisplays the captured image when the rotation changes
     * @param originalRotation rotation the views are currently set to
     * @param newRotation new device rotation
     * @param screenRotation unused
     */
    public void onOrientationChanged(
                                       float originalRotation,
                                       float newRotation,
                                       int screenRotation)
    {
        animateRotation(
                originalRotation, newRotation);
    }

    /**
     * animated rotating of the buttons and image
     * @param originalRotation rotation the views are currently set to
     * @param newRotation - new Device rotation
     */
    private void animateRotation(float originalRotation, float newRotation)
    {
        // Both buttons animate from the old angle to the new one over 500 ms, for example 0 to 90.
        // The image is not animated; it is reloaded at the new rotation.
        ObjectAnimator acceptAnimation = ObjectAnimator.ofFloat(acceptButton, "rotation",
                originalRotation, newRotation);
        acceptAnimation.setDuration(500);
        acceptAnimation.start();

        ObjectAnimator deleteAnimation = ObjectAnimator.ofFloat(deleteButton, "rotation",
                originalRotation, newRotation);
        deleteAnimation.setDuration(500);
        deleteAnimation.start();


        // Cleared first so the image in its old orientation is not shown while the reload runs.
        imageView.setImageBitmap(null);
        displayCapturedImage(newRotation);
    }

    /**
     * displays the captured image
     */
    private void displayCapturedImage(@Nullable Float newRotation)
    {
        File imageFile = ((CameraHost)requireActivity()).getCaptureState().getCapturedFile();
        // With no temp file, this only logs, and the image stays empty.
        if (imageFile == null)
        {
            LogHelper.warnCategorized(TAG, null, "Error displaying file. Captured file is NULL");
            return;
        }

        ImageLoader.getInstance().displayImageScaled(imageView, imageFile.getAbsolutePath(), newRotation, new CacheListener()
        {
            @Override
            public void onStart()
            {
                LogHelper.warnCategorized(TAG, null, "Error displaying captured image.");
            }

            @Override
            public void onMessage(String message)
            {
                ConcatLogger.logMessage( "Error displaying captured image:", message, TAG,null);
            }

            @Override
            public void onStop()
            {

            }
        });
    }

    /**
     * Called when accept button is clicked. copies temporary file to user generated file
     * @param view clicked view
     */
    private void onAcceptClicked(View view)
    {
        copyCapturedFile();
    }

    /**
     * Called when delete button is clicked, deletes temp file and goes back to previous fragment
     * @param view clicked view
     */
    private void onDeleteClicked(View view)
    {
        returnToPreview();
    }

    /**
     * copies the temporary file to the output file, deletes the temporary file and stops the preview.
     */
    private void copyCapturedFile()
    {
        CameraHost cameraHost = (CameraHost)requireActivity();
        File sourceFile = cameraHost.getCaptureState().getCapturedFile();
        File destinationFile = cameraHost.getCaptureState().getTargetFile();

        // Copy failures are logged, not rethrown. On failure the temp file is kept and the
        // preview is not stopped; on success the temp file is deleted and the preview is stopped.
        try
        {
            FileUtils.copyFile(sourceFile, destinationFile);
        }
        catch (IOException copyError)
        {
            LogHelper.warnCategorized(TAG, null, "Error copying file=" + copyError.getMessage());
            return;
        }
        catch (NullPointerException npe)
        {
            LogHelper.warnCategorized(TAG,
                    null,
                    "Error copying file. Files are null[" + sourceFile + "," + destinationFile + "]=" + npe.getMessage());
            return;
        }
        deleteTempFile();
		cameraHost.stopPreview();
    }

    /**
     * deletes Temporary file and returns back to previous fragment
     */
    public void returnToPreview()
    {
        deleteTempFile();
        navigateSafe(R.id.nav_host_fragment, R.id.cameraImageResult, R.id.action_cameraImageResult_to_cameraPreview);
    }

    /**
     * Removes temporary file
     */
    private void deleteTempFile()
    {
        File f = ((CameraHost)requireActivity()).getCaptureState().getCapturedFile();
        if (f != null && f.exists())
        {
            MigrationLogger.logMigration("Temporary File is deleted=", f.delete(), TAG, null);
        }
        else
        {
            LogHelper.debugCategorized(TAG, null, "Captured file is null or does not exist");
        }
        ((CameraHost)requireActivity()).getCaptureState().capturedUri = null;
    }
}

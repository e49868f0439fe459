/*
 * Requests the camera permission, or camera plus record-audio, depending on a state code read from
 * the host's capture state. The screen is left as soon as the needed set is granted. The state is
 * read once in onViewCreated and decides which container and message are shown, which permissions
 * are requested, and what onResume checks. The fragment is popped when the permissions are already
 * held, when onResume finds them granted, or when a request result lists no denials. Otherwise it
 * stays and offers buttons that open the system settings.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.fragment.camera;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.audio.MessageLogger;
import app.client.DebugLog;
import app.client.PermissionsManager;
import app.navigation.IntentFactory;
import app.phone.ViewUtils;
import app.server.ConcatWarningLogger;
import app.camera.CameraHost;
import app.ui.binding.CameraPermissionsBinding;
import app.ui.fragment.BaseFragment;

import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class CTCameraPermissionFragment extends BaseFragment
{
    /**
     * Valid only between onCreateView and onDestroyView, where it is set to null.
     */
    private CameraPermissionsBinding binding;
    final String TAG = CTCameraPermissionFragment.class.getName();
    /**
     * Passed to both request calls and matched in onRequestPermissionsResult to tell this
     * fragment's own request apart from others.
     */
    private final int REQUEST_CODE = 8000;
    /**
     * Copied from the capture state's orientation field in onViewCreated and read by every
     * permission branch below.
     */
    private int permissionState = 0;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        binding = CameraPermissionsBinding.inflateWithParent(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        permissionState = ((CameraHost)requireActivity()).getCaptureState().orientation;
        // Sets the visible container before any request is made, so the screen already shows the
        // right explanation while the system dialog is up.
        updateDeniedMessage();

        // states 0 and 2 need only the camera permission, the others camera and audio
        if (permissionState == 0 || permissionState == 2)
        {
            if (!PermissionsManager.hasCameraPermission(requireContext()))
                PermissionsManager.requestCameraPermissions2(this, requireContext(), REQUEST_CODE);
            else
                popBackStackSafe(R.id.nav_host_fragment, R.id.cameraPermissions);
        }
        else
        {
            if (!PermissionsManager.hasCameraAudioPermissions(requireContext()))
                PermissionsManager.requestCameraAudioPermissions2(this, requireContext(), REQUEST_CODE);
            else
                popBackStackSafe(R.id.nav_host_fragment, R.id.cameraPermissions);
        }
        setListeners();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Re-checks on every resume, so coming back from the settings screen with the permission
        // now granted leaves this screen.
        if (permissionState == 0 || permissionState == 2)
        {
            if (PermissionsManager.hasCameraPermission(requireContext()))
                popBackStackSafe(R.id.nav_host_fragment, R.id.cameraPermissions);
        }
        else
        {
            if (PermissionsManager.hasCameraAudioPermissions(requireContext()))
                popBackStackSafe(R.id.nav_host_fragment, R.id.cameraPermissions);
        }
    }

    /** A callback method which is called after user allows/denies permission granted. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // An empty array returns early and the fragment stays open.
        if (permissions.length == 0)
        {
        	DebugLog.log("onRequestPermissionResult. permissions arr is empty. rc=", requestCode, TAG,null);
            return;
        }

		// For any request code other than REQUEST_CODE this list stays empty, so after delegating
		// to super the fragment is popped.
		ArrayList<String> deniedPermissions = new ArrayList<>();

        if (requestCode == REQUEST_CODE)
        {
	        for (int i = 0; i < permissions.length; i++)
	        {
		        // grantResults is read at the same index as permissions. A result that is neither
		        // granted nor denied is not counted as denied.
		        int result = grantResults[i];

		        if (result == PackageManager.PERMISSION_GRANTED)
		            MessageLogger.log(new StringBuilder("Permission Granted: "), permissions[i], TAG, null);
		        else if (result == PackageManager.PERMISSION_DENIED)
		        {
			        deniedPermissions.add(permissions[i]);
		        	ConcatWarningLogger.log(new StringBuilder("Permission Denied: "), permissions[i], TAG, null);
		        }
		    }
        }
        else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A partial grant, such as camera allowed but audio denied, keeps the fragment open.
        if (deniedPermissions.isEmpty())
            popBackStackSafe(R.id.nav_host_fragment, R.id.cameraPermissions);
    }

    private void openSettings(View view)
    {
        startActivity(IntentFactory.newAppDetailsSettingsIntent(requireContext()));
    }

    private void openAppSettings(View v)
    {
        ViewUtils.openPermissionSettings(this.requireActivity());
    }

    private void setListeners()
    {
        binding.settingsButton.setOnClickListener(this::openSettings);
        // The cancel button also leads to settings, through ViewUtils rather than the intent used
        // by the settings button.
        binding.cancelButton.setOnClickListener(this::openAppSettings);
    }

    private void hideDeniedView()
    {
        // Shows the photo container and hides the video one; used for states 0 and 2.
        binding.photoPermissionsContainer.setVisibility(View.VISIBLE);
        binding.videoPermissionsContainer.setVisibility(View.GONE);
    }

    private void showDeniedView()
    {
        binding.photoPermissionsContainer.setVisibility(View.GONE);
        binding.videoPermissionsContainer.setVisibility(View.VISIBLE);
    }

    private void updateDeniedMessage()
    {
        if (permissionState == 0 || permissionState == 2)
        {
            hideDeniedView();
        }
        else
        {
            showDeniedView();
            // The cast requires getMissingCameraAudioPermissions to return an ArrayList; any other
            // List type throws ClassCastException here.
            ArrayList<String> permissions = (ArrayList<String>)PermissionsManager.getMissingCameraAudioPermissions(requireContext());
            // If exactly one permission is missing and it is CAMERA, only the camera icon shows;
            // if it is exactly RECORD_AUDIO, only the mic icon shows.
            if (permissions.size() == 1 && permissions.contains(Manifest.permission.CAMERA))
            {
                binding.videoCameraIcon.setVisibility(View.VISIBLE);
                binding.videoMicIcon.setVisibility(View.GONE);
                binding.videoText.setText(R.string.cameraXPermissionCameraDenied);
            }
            else if (permissions.size() == 1 && permissions.contains(Manifest.permission.RECORD_AUDIO))
            {
                binding.videoCameraIcon.setVisibility(View.GONE);
                binding.videoMicIcon.setVisibility(View.VISIBLE);
                binding.videoText.setText(R.string.cameraXPermissionMicDenied);
            }
            else
            {
                // Reached when both permissions are missing, or when the missing set is empty or
                // anything else. Both icons show with the combined text.
                binding.videoCameraIcon.setVisibility(View.VISIBLE);
                binding.videoMicIcon.setVisibility(View.VISIBLE);
                binding.videoText.setText(R.string.cameraXVideoPermissionsDeniedToast);
            }
        }
    }
}

/*
 * Runs a Camera2 photo screen that can also scan barcodes, depending on a mode in the host
 * activity's capture state. On resume it starts a background handler thread and opens a camera
 * once the TextureView surface exists. setUpCameraOutputs picks the lens, JPEG size and preview
 * size, and the device callback then builds a repeating preview session. A shutter press drives a
 * focus and exposure state machine in captureCallback, takes one JPEG, writes it to the host's
 * capture file and navigates to the result screen. In scanner mode a main-thread loop hands
 * preview frames to ZXing every 700 ms.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.fragment.camera.camera2;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import app.async.ThreadManager;
import app.bitmap.CachePaths;
import app.build.FeatureFlags;
import app.build.PrefsStore;
import app.camera.CameraHost;
import app.camera.OrientationTracker;
import app.client.PermissionsManager;
import app.conversation2.ConversationSettingsCache;
import app.format.StringConcat;
import app.image.DeviceInfo;
import app.image.ImageUtils;
import app.log.LogHelper;
import app.navigation.IntentFactory;
import app.ui.fragment.BaseFragment;
import app.phone.ViewUtils;
import vcard.ContactEntity;
import vcard.MeCardParser;
import vcard.VCardParser;
import voice.ExceptionLogger;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.zxing.NotFoundException;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * The host activity must implement CameraHost, because several methods cast requireActivity() to
 * it to read or write the shared capture state. Fields are public and hold camera session state
 * that the main thread, the camera background thread and a ThreadManager worker all touch.
 */
public class CTCamera2ImageFragment extends BaseFragment implements View.OnClickListener {
  /**
   * Flash modes are cycled AUTO, OFF, ON, AUTO by onFlashClick, and only applyFlashMode turns them
   * into request keys.
   */
  public static final int FLASH_AUTO = 0;
  public static final int FLASH_ON = 1;
  public static final int FLASH_OFF = 2;
  /**
   * LOW is the highest quality key, and onQualityClick relies on that to detect when to wrap back
   * to RECOMMENDED.
   */
  public static final int QUALITY_LOW_INDEX = 3;
  /**
   * Compared against the entries of CONTROL_AF_AVAILABLE_MODES in setUpCameraOutputs to set
   * continuousAfSupported.
   */
  public static final int AF_MODE_CONTINUOUS_PICTURE = 4;
  /**
   * Hard caps applied after the screen-size limits in setUpCameraOutputs, so the preview never
   * exceeds 1920x1080 even on larger displays.
   */
  public static final int MAX_PREVIEW_WIDTH = 1920;
  public static final int MAX_PREVIEW_HEIGHT = 1080;
  /**
   * Quality indices are the keys of qualitySizes, and they are also the order in which
   * onQualityClick cycles through them.
   */
  public static final int QUALITY_RECOMMENDED_INDEX = 0;
  public static final int QUALITY_HIGH_INDEX = 1;
  public static final int QUALITY_MEDIUM_INDEX = 2;
  /**
   * Maps a Surface rotation constant to the degree offset that getJpegOrientation adds to the
   * sensor orientation.
   */
  public static final SparseIntArray ORIENTATIONS = new SparseIntArray();
  public static final String TAG = CTCamera2ImageFragment.class.getSimpleName();

  /**
   * Short side divided by long side. computeQualitySizes compares against these with exact double
   * equality, so only sizes whose ratio divides out to exactly these values pass.
   */
  public final double aspectRatio4By3 = 3d / 4d;
  public final double aspectRatio16By9 = 9d / 16d;
  public final double aspectRatioSquare = 1d;

  static {
    ORIENTATIONS.append(Surface.ROTATION_0, 90);
    ORIENTATIONS.append(Surface.ROTATION_90, 0);
    ORIENTATIONS.append(Surface.ROTATION_180, 270);
    ORIENTATIONS.append(Surface.ROTATION_270, 180);
  }

  public AutoFitTextureView textureView;
  public ImageButton switchCamButton;
  public ImageButton flashButton;
  public ImageButton captureButton;
  public SecureTextView qualityButton;
  public View controlsContainer;
  public View videoTimerContainer;
  public View qrCodeAimContainer;
  public OrientationTracker orientationListener;
  /**
   * This is the camera chosen by the last successful setUpCameraOutputs. A different id there
   * forces qualitySizes to be rebuilt.
   */
  public String cameraId; // ID of current camera
  public CameraCaptureSession captureSession; // Camera Preview Session
  public CameraDevice cameraDevice;
  /**
   * This is used by createCameraPreviewSession as the TextureView buffer size, and it has the same
   * aspect ratio as the selected JPEG size whenever a matching size exists.
   */
  public Size previewSize; //Currently selected preview size that fits the best
  /**
   * Created in onResume and torn down in onPause. The ImageReader listener and the preview capture
   * callbacks run on its handler.
   */
  public HandlerThread backgroundThread; // Handling background camera work
  public Handler backgroundHandler;// Handling background camera work
  /**
   * Recreated on every setUpCameraOutputs with the currently selected quality size, and closed in
   * closeCamera. Its surface is the second output of the capture session.
   */
  public ImageReader imageReader;
  /**
   * Installed only when openCameraIfReady finds the texture not yet available, so the camera opens
   * as soon as the surface appears with its real dimensions.
   */
  public final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
      openCamera(width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
      // Returning true tells the TextureView it may release the SurfaceTexture itself. The camera
      // is closed separately in onPause.
      return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

    }
  };
  /**
   * This is the built repeating preview request. unlockFocus reuses it to restart the preview
   * without rebuilding it.
   */
  public CaptureRequest previewRequest;
  public CaptureRequest.Builder previewRequestBuilder;
  public int sensorOrientation;
  /**
   * Taken from FLASH_INFO_AVAILABLE, with a null value treated as false. When false, both flash
   * helpers leave requests untouched and the flash button is hidden.
   */
  public boolean flashSupported;
  /**
   * Reset to false for each examined camera and set true only if continuous-picture AF is listed.
   * It also relaxes the focus-lock wait in processCaptureResult.
   */
  public boolean continuousAfSupported = false;
  /**
   * Null until the first setUpCameraOutputs, after which it is computed once from the camera id
   * count and never refreshed.
   */
  @Nullable
  public Boolean hasMultipleCameras;
  /**
   * Built lazily by getDecodeHints and then reused for every scanned frame.
   */
  @Nullable
  public Map<com.google.zxing.DecodeHintType, Object> decodeHints = null;
  /**
   * openCamera passes no handler, so these callbacks arrive on the looper of the thread that
   * called openCamera. Each one releases the permit that openCamera acquired.
   */
  public final CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {
    @Override
    public void onOpened(@NonNull CameraDevice camera) {
      // The permit is released first so that a closeCamera waiting on the lock can proceed once
      // the device exists.
      cameraOpenCloseLock.release();
      cameraDevice = camera;
      // The session is built right away because the texture size and imageReader were already
      // prepared by setUpCameraOutputs before the open request.
      createCameraPreviewSession();
      Activity fragmentActivity = getActivity();
      if (fragmentActivity != null) {
        // Controls were disabled at the start of openCamera and come back only once the device is
        // open. A detached fragment skips this step.
        fragmentActivity.runOnUiThread(this::enableControlsAfterOpen);
      }
    }

    @Override
    public void onDisconnected(@NonNull CameraDevice camera) {
      cameraOpenCloseLock.release();
      // The device is closed and the field cleared so that closeCamera and captureStillPicture see
      // no device.
      camera.close();
      cameraDevice = null;
      Activity fragmentActivity = getActivity();
      if (fragmentActivity != null) {
        fragmentActivity.runOnUiThread(this::enableControlsAfterDisconnect);
      }
    }

    private void enableControlsAfterDisconnect() {
      CTCamera2ImageFragment.this.setControlsEnabled(true);
    }

    @Override
    public void onError(@NonNull CameraDevice camera, int error) {
      cameraOpenCloseLock.release();
      camera.close();
      cameraDevice = null;
      Activity fragmentActivity = getActivity();
      if (fragmentActivity != null) {
        // Only a disabled camera gets a toast, but every error finishes the host activity if one
        // is still attached.
        if (error == CameraDevice.StateCallback.ERROR_CAMERA_DISABLED) {
          Toast.makeText(fragmentActivity, R.string.cameraDisabledNoAccess, Toast.LENGTH_SHORT).show();
        }
        fragmentActivity.finish();
      }
    }

    private void enableControlsAfterOpen() {
      CTCamera2ImageFragment.this.setControlsEnabled(true);
    }
  };

  /**
   * Maps quality index to JPEG output size for the current camera. It may have gaps, and only
   * RECOMMENDED is guaranteed to be present after computeQualitySizes.
   */
  @Nullable
  public SparseArray<Size> qualitySizes;
  /**
   * Receives the single still JPEG produced by captureStillPicture, then saves it and moves to the
   * result screen.
   */
  public final ImageReader.OnImageAvailableListener onImageAvailableListener = new ImageReader.OnImageAvailableListener() {
    @Override
    public void onImageAvailable(ImageReader reader) {
      // File writing is re-posted onto the camera background handler so that it runs off the UI
      // thread.
      backgroundHandler.post(() -> saveImage(reader));
    }

    private void saveImage(ImageReader reader) {
      // A JPEG image has one plane whose buffer holds the whole compressed file, so its bytes are
      // copied out and written unchanged.
      Image image = reader.acquireNextImage();
      ByteBuffer buffer = image.getPlanes()[0].getBuffer();
      byte[] bytes = new byte[buffer.remaining()];
      buffer.get(bytes);
      // Save to file
      FileOutputStream fos = null;
      try {
        // The target file comes from the host's capture state, which onCaptureClick prepared
        // before focusing.
        fos = new FileOutputStream(((CameraHost) requireActivity()).getCaptureState().getCapturedFile());
        fos.write(bytes);
      } catch (Exception e) {
        LogHelper.debugCategorized(TAG, null, "Error capturing=" + e.getMessage());
      } finally {
        // The image is closed in finally so that the reader, created with room for 2 images, does
        // not run out of buffers even when the write fails.
        image.close();
        try {
          if (fos != null) {
            fos.close();
          }
        } catch (IOException e) {
          ExceptionLogger.logException(e, new StringBuilder("Error closing="), TAG, null);
        }
      }
      try {
        LogHelper.debugCategorized(TAG, null, "CAMERA:Result file size is " + (((CameraHost) requireActivity()).getCaptureState().getCapturedFile().length()) + "B");
      } catch (Exception ignored) {
      }
      // Navigation is posted through the view so that it runs on the UI thread after the file is
      // written, even if writing failed.
      textureView.post(CTCamera2ImageFragment.this::navigateToResult);
    }
  };
  /**
   * Holds one of the state constants below, or 4 once a still capture has been issued. Value 4
   * matches no case in processCaptureResult, so later preview results are ignored.
   */
  public int captureState = 0;

  /**
   * A single permit, held from the openCamera request until a device callback fires, makes
   * closeCamera wait for an open that is still in flight.
   */
  public final Semaphore cameraOpenCloseLock = new Semaphore(1);
  /**
   * Toggled by onSwitchCameraClick. setUpCameraOutputs uses only cameras whose LENS_FACING matches
   * this value or is unknown.
   */
  public int lensFacing = CameraCharacteristics.LENS_FACING_BACK;
  public int flashMode = FLASH_AUTO;
  public final int statePreview = 0; // Camera state: Showing camera preview.
  public final int stateWaitingFocusLock = 1; // Camera state: Waiting for the focus to be locked.
  public final int stateWaitingPrecapture = 2;// Camera state: Waiting for the exposure to be precapture state.
  public final int stateWaitingNonPrecapture = 3;// Camera state: Waiting for the exposure state to be something other than precapture.
  /**
   * Reset to RECOMMENDED whenever qualitySizes is rebuilt, and advanced by onQualityClick.
   */
  public int qualityIndex = QUALITY_RECOMMENDED_INDEX;
  /**
   * Attached to the repeating preview and to the lockFocus and precapture requests, so both
   * partial and final results feed the same state machine.
   */
  public final CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
    @Override
    public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult partialResult) {
      processCaptureResult(partialResult);
    }

    @Override
    public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
      processCaptureResult(result);
    }

    // Nothing happens in statePreview or after capture. Each waiting state moves forward only when
    // the matching AF or AE result arrives, and it ends in captureStillPicture.
    private void processCaptureResult(CaptureResult result) {
      switch (captureState) {
        case stateWaitingFocusLock: {
          Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
          // Devices that report no AF state are captured immediately, without the exposure check.
          if (afState == null) {
            captureStillPicture();
          } else if (CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState || CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState || !continuousAfSupported) {
            Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
            if (aeState == null || aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
              // captureState moves out of the waiting states before capturing, so that further
              // results arriving for the same trigger do not start a second capture.
              captureState = 4;// Capturing completed.
              captureStillPicture();
            } else {
              runPrecaptureSequence();
            }
          }
          break;
        }
        case stateWaitingPrecapture: {
          Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
          // Seeing PRECAPTURE or FLASH_REQUIRED, or no AE state at all, confirms that the trigger
          // was taken. The machine then waits for the sequence to finish.
          if (aeState == null || aeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE || aeState == CaptureRequest.CONTROL_AE_STATE_FLASH_REQUIRED) {
            captureState = stateWaitingNonPrecapture;
          }
          break;
        }
        case stateWaitingNonPrecapture: {
          Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
          // Any AE state other than PRECAPTURE, including null, means the precapture metering is
          // done.
          if (aeState == null || aeState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
            captureState = 4;// Capturing completed.
            captureStillPicture();
          }
          break;
        }
      }
    }
  };

  @NonNull
  public static CTCamera2ImageFragment newInstance() {
    return new CTCamera2ImageFragment();
  }

  /**
   * Rotates the three side buttons together over 500 ms so that their icons follow device
   * orientation while the layout stays fixed.
   */
  private void animateRotation(float startingRotation, float targetRotation) {
    ObjectAnimator.ofFloat(switchCamButton, "rotation", startingRotation, targetRotation)
        .setDuration(500)
        .start();
    ObjectAnimator.ofFloat(flashButton, "rotation", startingRotation, targetRotation)
        .setDuration(500)
        .start();
    ObjectAnimator.ofFloat(qualityButton, "rotation", startingRotation, targetRotation)
        .setDuration(500)
        .start();
  }

  /**
   * The fragment's own onClick is empty, so each button gets a dedicated lambda.
   */
  private void setClickListeners() {
    flashButton.setOnClickListener(v -> onFlashClick(v));
    switchCamButton.setOnClickListener(v -> onSwitchCameraClick(v));
    captureButton.setOnClickListener(v -> onCaptureClick(v));
    qualityButton.setOnClickListener(v -> onQualityClick(v));
  }

  /**
   * Sets the initial view state: the flash, switch and quality buttons start invisible.
   * setUpCameraOutputs later shows each one only where the chosen camera supports it.
   */
  private void updateControls() {
    videoTimerContainer.setVisibility(View.GONE);
    flashButton.setVisibility(View.INVISIBLE);
    switchCamButton.setVisibility(View.INVISIBLE);
    qualityButton.setVisibility(View.INVISIBLE);
    captureButton.setContentDescription(getString(R.string.textTakePhoto));
    flashButton.setContentDescription(getString(R.string.flashModeIsParam, getString(R.string.auto)));
    // Scanner mode has no shutter. It shows the aim overlay instead, and frames are read by the
    // scan loop.
    captureButton.setVisibility(isQrCodeMode() ? View.INVISIBLE : View.VISIBLE);
    qrCodeAimContainer.setVisibility(isQrCodeMode() ? View.VISIBLE : View.GONE);
  }

  /**
   * Must run before any other view access, because every widget field is null until it is bound
   * here.
   */
  private void bindViews(@NonNull View view) {
    textureView = view.findViewById(R.id.cameraView);
    switchCamButton = view.findViewById(R.id.switchCamBtn);
    flashButton = view.findViewById(R.id.flashBtn);
    captureButton = view.findViewById(R.id.captureBtn);
    controlsContainer = view.findViewById(R.id.controlsContainer);
    videoTimerContainer = view.findViewById(R.id.videoTimerContainer);
    qualityButton = view.findViewById(R.id.qualityButton);
    qrCodeAimContainer = view.findViewById(R.id.qrCodeAimContainer);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout is inflated without attaching; views are bound later in onViewCreated.
    return inflater.inflate(R.layout.fragment_camera_2_preview, container, false);
  }

  /**
   * Picks a preview size with the same aspect ratio as aspectRatio that fits within maxWidth x
   * maxHeight. It prefers the smallest one at least width x height, then the largest smaller one,
   * and otherwise falls back to the first entry, so the array must not be empty.
   */
  public static Size chooseOptimalSize(Size[] mapPreviewSizes, int width, int height, int maxWidth, int maxHeight, Size aspectRatio) {
    List<Size> bigEnoughSizes = new ArrayList<>();
    List<Size> notBigEnoughSizes = new ArrayList<>();
    int w = aspectRatio.getWidth();
    int h = aspectRatio.getHeight();
    for (Size option : mapPreviewSizes) {
      // Filter out sizes that are too big
      if (option.getWidth() > maxWidth || option.getHeight() > maxHeight) {
        continue;
      }
      // The ratio test uses integer arithmetic. For example, with a 4032x3024 target, 1440x1080
      // passes because 1440*3024/4032 equals 1080 exactly.
      if (option.getHeight() == option.getWidth() * h / w) {
        if (option.getWidth() >= width && option.getHeight() >= height) {
          bigEnoughSizes.add(option);
        } else {
          notBigEnoughSizes.add(option);
        }
      }
    }
    // The smallest big-enough size keeps the buffer cost low, while the largest undersized one
    // loses the least detail.
    if (bigEnoughSizes.size() > 0) {
      return Collections.min(bigEnoughSizes, new AreaAscendingComparator());
    } else if (notBigEnoughSizes.size() > 0) {
      return Collections.max(notBigEnoughSizes, new AreaAscendingComparator());
    } else {
      LogHelper.errorCategorized(TAG, null, "Couldn't find any suitable preview size");
      return mapPreviewSizes[0];
    }
  }

  /**
   * Waits for any open request in flight, then closes the session, device and reader in that
   * order. The permit is always returned in finally.
   */
  public final void closeCamera() {
    try {
      cameraOpenCloseLock.acquire();
      if (null != captureSession) {
        captureSession.close();
        captureSession = null;
      }
      if (null != cameraDevice) {
        cameraDevice.close();
        cameraDevice = null;
      }
      if (null != imageReader) {
        imageReader.close();
        imageReader = null;
      }
    } catch (InterruptedException e) {
      // An interrupt while waiting for the lock is rethrown unchecked, so the caller (onPause or a
      // switch) fails loudly instead of leaving the camera half-closed.
      throw new RuntimeException("Interrupted while trying to lock camera closing.", e);
    } finally {
      cameraOpenCloseLock.release();
    }
  }

  public final void createCameraPreviewSession() {
    try {
      // Requires setUpCameraOutputs to have set previewSize and imageReader, and the texture to be
      // available. openCamera is only reached after both of these are true.
      SurfaceTexture texture = textureView.getSurfaceTexture();
      // Setting the size of the default buffer to be of the size of previewSize
      texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
      // This is the output Surface we need to start preview
      Surface surface = new Surface(texture);
      // Setting up a CaptureRequest.Builder with the output Surface.
      previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
      previewRequestBuilder.addTarget(surface);
      // Both the preview surface and the JPEG reader surface are registered now, so a later still
      // capture can target imageReader without reconfiguring the session. The null handler
      // delivers session callbacks on the caller's looper.
      cameraDevice.createCaptureSession(Arrays.asList(surface, imageReader.getSurface()),
          new CameraCaptureSession.StateCallback() {
            @Override
            public void onConfigured(@NonNull CameraCaptureSession cameraCaptureSession) {
              // The device may have been closed while configuration was pending. In that case the
              // session is dropped unused.
              if (cameraDevice == null) {
                return;
              }
              captureSession = cameraCaptureSession;
              try {
                // The AF mode and auto-flash are applied to the builder before the first build,
                // and later one-shot requests from the same builder inherit them.
                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, computeAfMode());
                applyAutoFlashMode(previewRequestBuilder);
                previewRequest = previewRequestBuilder.build();
                captureSession.setRepeatingRequest(previewRequest, captureCallback, backgroundHandler);
              } catch (CameraAccessException e) {
                LogHelper.debugCategorized(TAG, null, "Error accessing camera=" + e.getMessage());
              }
            }

            @Override
            public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession) {
              LogHelper.debugCategorized(TAG, null, "Error capture session=" + cameraCaptureSession.toString());
            }
          }, null);
    } catch (CameraAccessException e) {
      LogHelper.debugCategorized(TAG, null, "Error accessing camera 2=" + e.getMessage());
    }
  }

  /**
   * Returns a File in the shared cache directory without creating the file itself, and creates the
   * directory on first use. It throws if the directory cannot be made.
   */
  public final File createImageFile() {
    File cameraTempDir = new File(CachePaths.shareCacheDir);
    if (!cameraTempDir.exists()) {
      if (!cameraTempDir.mkdirs()) {
        throw new RuntimeException("Internal Cache Dir is not created");
      }
    }

    // The name is made unique by the current epoch milliseconds.
    return new File(cameraTempDir, "sl2_camera_" + System.currentTimeMillis() + ".jpg");
  }

  /**
   * Groups the three camera-dependent buttons so that they are disabled together while a camera is
   * opening and re-enabled from the device callbacks.
   */
  public final void setControlsEnabled(boolean enabled) {
    setSwitchCamButtonEnabled(enabled);
    setFlashButtonEnabled(enabled);
    setQualityButtonEnabled(enabled);
  }

  public final void setFlashButtonEnabled(boolean enabled) {
    flashButton.setEnabled(enabled);
  }

  public final void setSwitchCamButtonEnabled(boolean enabled) {
    switchCamButton.setEnabled(enabled);
  }

  public final void setQualityButtonEnabled(boolean enabled) {
    qualityButton.setEnabled(enabled);
  }

  /**
   * Buckets JPEG sizes into up to four quality slots. The input list is sorted in place and must
   * not be empty, because the smallest element is read by index.
   */
  @NonNull
  public final SparseArray<Size> computeQualitySizes(@NonNull List<Size> availableSizes) {
    SparseArray<Size> sizes = new SparseArray<>();
    Collections.sort(availableSizes, new AreaDescendingComparator());

    // The list is sorted by descending area, so this last element is the smallest size, kept as a
    // fallback recommendation.
    Size smallestSize = availableSizes.get(availableSizes.size() - 1);
    boolean isRecommendedAdded = false;
    double aspectRatio;
    // The size limit comes from conversation settings and depends on the stored sync time. Every
    // candidate's estimated bitmap bytes must not exceed it.
    long maxFileSize = ConversationSettingsCache.getInstance().getMaxMediaFileSize(
        PrefsStore.getSyncStateTime(requireContext()));
    LogHelper.debugCategorized(TAG, null, StringConcat.concat("Max media file size=", maxFileSize, "B"));
    long estimatedSize;

    for (Size size : availableSizes) {
      estimatedSize = ImageUtils.estimateBitmapBytes(size.getHeight(), size.getWidth());
      // For example, 1920x1080 gives 1080/1920 = 0.5625, which equals 9/16 exactly, while 1280x960
      // gives 0.75, which equals 3/4.
      aspectRatio = (double) Math.min(size.getHeight(), size.getWidth()) / Math.max(size.getHeight(), size.getWidth());
      if (!(estimatedSize <= maxFileSize) || (aspectRatio != aspectRatio4By3 && aspectRatio != aspectRatio16By9 && aspectRatio != aspectRatioSquare)) {
        LogHelper.debugCategorized(TAG, null, "IGNORED:S=" + size.getHeight() + "x" + size.getWidth() + ".ar=" + aspectRatio + ".ps=" + estimatedSize + "B");
        continue;
      }
      // Because of the descending sort, the first size passing the filters, which is the largest
      // allowed, becomes RECOMMENDED.
      if (sizes.get(QUALITY_RECOMMENDED_INDEX) == null) {
        sizes.append(QUALITY_RECOMMENDED_INDEX, size);
        isRecommendedAdded = true;
        LogHelper.debugCategorized(TAG, null, "RQ     :S=" + size.getHeight() + "x" + size.getWidth() + ".ar=" + aspectRatio + ".ps=" + estimatedSize + "B");
      } else {
        // The remaining sizes are bucketed by their short side: 900 to 1100 is high, 600 up to 899
        // is medium, and below 600 is low. Each slot keeps only the first, largest size that fits.
        // For example, after RECOMMENDED is 1920x1080, 1440x1080 becomes high, 1280x720 becomes
        // medium and 640x480 becomes low.
        int w = Math.min(size.getHeight(), size.getWidth());
        if (sizes.get(QUALITY_HIGH_INDEX) == null && w >= 900 && w <= 1100) {
          sizes.append(QUALITY_HIGH_INDEX, size);
          LogHelper.debugCategorized(TAG, null, "HQ     :S=" + size.getHeight() + "x" + size.getWidth() + ".ar=" + aspectRatio + ".ps=" + estimatedSize + "B");
        } else if (sizes.get(QUALITY_MEDIUM_INDEX) == null && w >= 600 && w < 900) {
          sizes.append(QUALITY_MEDIUM_INDEX, size);
          LogHelper.debugCategorized(TAG, null, "MQ     :S=" + size.getHeight() + "x" + size.getWidth() + ".ar=" + aspectRatio + ".ps=" + estimatedSize + "B");
        } else if (sizes.get(QUALITY_LOW_INDEX) == null && w < 600) {
          sizes.append(QUALITY_LOW_INDEX, size);
          LogHelper.debugCategorized(TAG, null, "LQ     :S=" + size.getHeight() + "x" + size.getWidth() + ".ar=" + aspectRatio + ".ps=" + estimatedSize + "B");
        }
      }
    }
    // If nothing passed the filters, RECOMMENDED still gets the smallest size, even if that size
    // itself failed the limits, so that index 0 always resolves.
    if (!isRecommendedAdded) {
      sizes.put(QUALITY_RECOMMENDED_INDEX, smallestSize);
    }

    return sizes;
  }

  /**
   * Used for both the preview and still requests, so that focus behaves the same in each. Without
   * continuous-picture support, AF is switched off entirely.
   */
  public final int computeAfMode() {
    if (continuousAfSupported) {
      return CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE;
    } else {
      return CaptureRequest.CONTROL_AF_MODE_OFF;
    }
  }

  /**
   * Adds the offset for the current rotation to the sensor angle and adds 270 modulo 360. For
   * example, ROTATION_0 with a 90-degree sensor gives (90+90+270)%360 = 90, and ROTATION_90 gives
   * (0+90+270)%360 = 0.
   */
  public final int getJpegOrientation(int previousRotation) {
    //Orientation compensation of the UI
    return (ORIENTATIONS.get(previousRotation) + sensorOrientation + 270) % 360;
  }

  /**
   * TRY_HARDER trades speed for accuracy, and the format list limits decoding to five
   * two-dimensional symbologies.
   */
  @NonNull
  public final Map<com.google.zxing.DecodeHintType, Object> getDecodeHints() {
    if (decodeHints == null) {
      decodeHints = new HashMap<>();
      decodeHints.put(com.google.zxing.DecodeHintType.TRY_HARDER, Boolean.TRUE);

      List<BarcodeFormat> formats = new ArrayList<>();
      formats.add(BarcodeFormat.QR_CODE);
      formats.add(BarcodeFormat.AZTEC);
      formats.add(BarcodeFormat.DATA_MATRIX);
      formats.add(BarcodeFormat.MAXICODE);
      formats.add(BarcodeFormat.PDF_417);
      decodeHints.put(com.google.zxing.DecodeHintType.POSSIBLE_FORMATS, formats);
    }

    return decodeHints;
  }

  /**
   * Both mode checks read the orientation field of the host capture state: 0 means photo mode and
   * 2 means scanner mode.
   */
  public final boolean isPhotoMode() {
    return ((CameraHost) requireActivity()).getCaptureState().orientation == 0;
  }

  public final boolean isQrCodeMode() {
    return ((CameraHost) requireActivity()).getCaptureState().orientation == 2;
  }

  /**
   * Posted to the main thread by parseWithParser because the toast needs a looper, while parsing
   * runs on a worker.
   */
  public final void showVcfError() {
    Toast.makeText(getContext(), R.string.errorReadingVcf, Toast.LENGTH_LONG).show();
  }

  public final void scanQrBitmap(@NonNull Bitmap bitmap) {
    decodeQrBitmap(bitmap);
  }

  /**
   * Lock the focus as the first step for a still image capture.
   */
  public final void lockFocus() {
    // Both checks run before returning, so each missing piece is logged separately. A press before
    // the session is configured is ignored.
    boolean hasErrors = false;
    if (previewRequestBuilder == null) {
      LogHelper.debugCategorized(TAG, null, "Error lock focus. mPreviewRequestBuilder is NULL!");
      hasErrors = true;
    }

    if (captureSession == null) {
      LogHelper.debugCategorized(TAG, null, "Error lock focus. mCaptureSession is NULL!");
      hasErrors = true;
    }

    if (hasErrors) {
      return;
    }
    try {
      // This is how to tell the camera to lock focus.
      previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
      // Tell captureCallback to wait for the lock.
      captureState = stateWaitingFocusLock;
      // This is a one-shot capture carrying the AF trigger. The repeating preview keeps running,
      // and its results drive processCaptureResult out of stateWaitingFocusLock.
      captureSession.capture(previewRequestBuilder.build(), captureCallback, backgroundHandler);
    } catch (CameraAccessException e) {
      LogHelper.debugCategorized(TAG, null, "Error locking focus=" + e.getMessage());
    }
  }

  /**
   * Called from the image listener once the JPEG has been written. It moves the navigation graph
   * from the camera preview to the image result screen.
   */
  public final void navigateToResult() {
    navigateSafe(R.id.nav_host_fragment, R.id.cameraPreview, R.id.action_cameraPreview_to_cameraImageResult);
  }

  public final void onSwitchCameraClick(View view) {
    // This does nothing until setUpCameraOutputs has found more than one camera id.
    if (hasMultipleCameras != null && hasMultipleCameras) {
      lensFacing = lensFacing == CameraCharacteristics.LENS_FACING_BACK ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
      // A full reopen is needed because setUpCameraOutputs picks the camera by lensFacing. The new
      // id differs from the stored one, so quality sizes are rebuilt and the index resets.
      closeCamera();
      openCameraIfReady();
    }
  }

  public final void onFlashClick(View view) {
    // Only the stored mode and icon change here. The mode takes effect through applyFlashMode on
    // the next still capture, while the preview keeps auto flash.
    if (flashMode == FLASH_AUTO) {
      flashMode = FLASH_OFF;
      flashButton.setImageResource(R.drawable.ic_flash_off_white_24dp);
      flashButton.setContentDescription(getString(R.string.flashModeIsParam, getString(R.string.off)));
    } else if (flashMode == FLASH_OFF) {
      flashMode = FLASH_ON;
      flashButton.setImageResource(R.drawable.ic_flash_on_white_24dp);
      flashButton.setContentDescription(getString(R.string.flashModeIsParam, getString(R.string.on)));
    } else {// FLASH ON
      flashMode = FLASH_AUTO;
      flashButton.setImageResource(R.drawable.ic_flash_auto_white_24dp);
      flashButton.setContentDescription(getString(R.string.flashModeIsParam, getString(R.string.auto)));
    }
  }

  public final void onQualityClick(View view) {
    // Cycling needs at least two defined slots. With only RECOMMENDED present, the click is
    // ignored.
    if (qualitySizes != null && qualitySizes.size() > 1) {
      // The index advances until it lands on a defined slot or passes LOW. For example, with slots
      // {0,2} a press at 0 goes to 1 (empty) and then to 2. At 2 it goes to 3 (empty) and then to
      // 4, which breaks the loop.
      do {
        if (qualityIndex > QUALITY_LOW_INDEX) {// break this loop as low quality option is last in the list of options
          break;
        }
        qualityIndex++;
      } while (qualitySizes.get(qualityIndex) == null);
      // Passing LOW wraps back to RECOMMENDED, which always exists.
      if (qualityIndex > QUALITY_LOW_INDEX) {
        qualityIndex = QUALITY_RECOMMENDED_INDEX;
      }
      // Reopening rebuilds imageReader at the new size. The camera id and qualitySizes are
      // unchanged, so the index chosen here survives setUpCameraOutputs.
      closeCamera();
      openCameraIfReady();
    }
  }

  @Override
  public void onClick(View v) {

  }

  /**
   * The capture file URI is stored in the host state before focusing, so it is already set when
   * the image listener later writes to the captured file.
   */
  public final void onCaptureClick(View view) {
    ((CameraHost) requireActivity()).getCaptureState().capturedUri = Uri.fromFile(createImageFile());
    lockFocus();
  }

  /**
   * Controls stay disabled until a device callback fires. Outputs are configured before the open
   * request, because onOpened immediately builds the session from previewSize and imageReader.
   */
  @SuppressLint("MissingPermission")
  public final void openCamera(int width, int height) {
    setControlsEnabled(false);
    setUpCameraOutputs(width, height);
    CameraManager manager = (CameraManager) requireActivity().getSystemService(Context.CAMERA_SERVICE);
    try {
      // Waits at most 2500 ms for any earlier open or close to finish, and throws if the permit
      // never frees.
      if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
        throw new RuntimeException("Time out waiting to lock camera opening.");
      }
      // A null handler makes cameraStateCallback run on the current thread's looper.
      manager.openCamera(cameraId, cameraStateCallback, null);
    } catch (CameraAccessException e) {
      LogHelper.debugCategorized(TAG, null, "Error opening camera=" + e.getMessage());
    } catch (InterruptedException e) {
      throw new RuntimeException("Interrupted while trying to lock camera opening.", e);
    } catch (SecurityException e) {
      LogHelper.debugCategorized(TAG, null, "Error opening camera[permissions]=" + e.getMessage());
    }
  }

  /**
   * Opens straight away with the view's current size if the surface already exists. Otherwise it
   * defers to surfaceTextureListener, which opens with the reported surface size.
   */
  public final void openCameraIfReady() {
    if (textureView.isAvailable()) {
      openCamera(textureView.getWidth(), textureView.getHeight());
    } else {
      textureView.setSurfaceTextureListener(surfaceTextureListener);
    }
  }

  /**
   * Returns the parsed contact, or null after posting an error toast. A null parser result is
   * given status 3, the same failure value a parser can report itself.
   */
  @Nullable
  public final ContactEntity parseWithParser(@NonNull String qrCodeText, @NonNull VCardParser parser) {
    ContactEntity contact = parser.parseCard(qrCodeText);
    int errorCode;
    if (contact != null) {
      errorCode = contact.getParseStatus();
    } else {
      LogHelper.warnCategorized(TAG, null, "CTCamera2ImageFragment: Error reading vcard content. Parser returned NULL entity.");
      errorCode = 3;
    }
    if (errorCode == 3) {
      ThreadManager.getInstance().postToMain(this::showVcfError);
      return null;
    } else {
      return contact;
    }
  }

  /**
   * Starts AE metering, for example to decide on flash, as a one-shot request.
   * processCaptureResult then waits in stateWaitingPrecapture for the device to report it.
   */
  public final void runPrecaptureSequence() {
    try {
      // This is how to tell the camera to trigger.
      previewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
      // Tell captureCallback to wait for the precapture sequence to be set.
      captureState = stateWaitingPrecapture;
      captureSession.capture(previewRequestBuilder.build(), captureCallback, backgroundHandler);
    } catch (CameraAccessException e) {
      LogHelper.debugCategorized(TAG, null, "Error pre capture sequence=" + e.getMessage());
    }
  }

  /**
   * This is one step of the scan loop, running on the main thread. Every path either schedules the
   * next step or hands the frame to a worker that schedules it when done, so only one frame is
   * processed at a time.
   */
  public final void scanFrameForQr() {
    if (!isAdded() || getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
      return;
    }
    // Frames are read only while resumed. Otherwise the loop keeps polling every 700 ms until the
    // fragment is removed.
    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
      try {
        Bitmap bitmapFromTexture = textureView.getBitmap();
        // getBitmap copies the current preview frame. The copy is null or empty when the texture
        // has no content yet.
        if (bitmapFromTexture == null || bitmapFromTexture.getByteCount() <= 0) {
          LogHelper.debugCategorized(TAG, null, "scanImageForQR: bitmapFromTexture is NULL or empty");
          scheduleNextScan();
        } else {
          // Decoding is heavy, so it runs on a ThreadManager worker rather than the main thread.
          ThreadManager.getInstance().execute(() -> scanQrBitmap(bitmapFromTexture));
        }
      } catch (Exception ex) {
        LogHelper.debugCategorized(TAG, null, "scanImageForQR: e=" + ex.getMessage());
        scheduleNextScan();
      }


    } else {
      scheduleNextScan();
    }
  }

  /**
   * The loop ends once the fragment is detached or destroyed. Otherwise the next frame is scanned
   * on the main thread 700 ms later.
   */
  public final void scheduleNextScan() {
    if (!isAdded() || getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
      return;
    }
    ThreadManager.getInstance().postToMainDelayed(CTCamera2ImageFragment.this::scanFrameForQr, 700);
  }

  /**
   * The preview always uses auto-exposure with auto flash when a flash exists, whatever flashMode
   * is set to. The user's choice applies only to the still capture.
   */
  public final void applyAutoFlashMode(@NonNull CaptureRequest.Builder requestBuilder) {
    if (flashSupported) {
      requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
    }
  }

  /**
   * This is applied to the still capture in captureStillPicture. It maps flashMode to an AE mode
   * and a flash mode, and does nothing on cameras without flash.
   */
  public final void applyFlashMode(@NonNull CaptureRequest.Builder requestBuilder) {
    if (flashSupported) {
      LogHelper.debugCategorized(TAG, null, "Flash mode=" + flashMode);
      switch (flashMode) {
        // ON uses manual AE with the torch held during the shot. AUTO leaves flash firing to auto
        // exposure.
        case FLASH_ON:
          requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
          requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
          break;
        case FLASH_OFF:
          requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
          requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
          break;
        case FLASH_AUTO:
        default:
          requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
          requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
          break;
      }
    }
  }

  /**
   * Chooses the first camera facing lensFacing that has a stream configuration map. It sets the AF
   * and flash support, the quality sizes, the JPEG reader and the preview size, then returns. The
   * width and height are the texture's current dimensions.
   */
  public final void setUpCameraOutputs(int width, int height) {
    CameraManager manager = (CameraManager) requireActivity().getSystemService(Context.CAMERA_SERVICE);
    try {
      LogHelper.debugCategorized(TAG, null, "Cameras count=" + manager.getCameraIdList().length);
      // Computed once; later calls only refresh the button visibility.
      if (hasMultipleCameras == null) {
        hasMultipleCameras = manager.getCameraIdList().length > 1;
      }

      updateSwitchCamButtonVisibility();

      // This loop variable shadows the field. this.cameraId still holds the previously chosen
      // camera until the assignment at the end.
      for (String cameraId : manager.getCameraIdList()) {
        CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);

        // Only use a camera facing the selected direction
        Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
        // A camera that reports no facing is accepted for either direction.
        if (facing != null && facing != lensFacing) {
          continue;
        }

        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (map == null) {
          continue;
        }
        continuousAfSupported = false;
        int[] availableAfModes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        if (availableAfModes != null) {
          for (int availableAfMode : availableAfModes) {
            if (availableAfMode == AF_MODE_CONTINUOUS_PICTURE) {
              continuousAfSupported = true;
              break;
            }
          }
        }

        // Sizes are rebuilt only on the first call or when the chosen camera changed. Reopening
        // the same camera keeps the user's qualityIndex.
        if (!cameraId.equals(this.cameraId) || qualitySizes == null) {
          Size[] availableSizes = map.getOutputSizes(ImageFormat.JPEG);
          qualitySizes = computeQualitySizes(new ArrayList<>(Arrays.asList(availableSizes)));
          qualityIndex = QUALITY_RECOMMENDED_INDEX;
        }
        Size selectedSize = qualitySizes.get(qualityIndex);
        updateQualityButton();
        LogHelper.debugCategorized(TAG, null, "Selected size(" + qualityIndex + ")=" + selectedSize.getHeight() + "x" + selectedSize.getWidth());

        // The reader is sized to the chosen JPEG size with room for 2 images. Its callbacks are
        // delivered on the background handler, which must already exist.
        imageReader = ImageReader.newInstance(selectedSize.getWidth(), selectedSize.getHeight(), ImageFormat.JPEG, 2);
        imageReader.setOnImageAvailableListener(onImageAvailableListener, backgroundHandler);

        // Find out if we need to swap dimension to get the preview size relative to sensor
        boolean swappedDimensions = false;
        // The preview dimensions must be swapped when the sensor is rotated a quarter turn
        // relative to the display. For example, ROTATION_0 with a 90-degree sensor swaps them.
        int displayRotation = DeviceInfo.getDisplayRotation(requireActivity());
        //noinspection ConstantConditions
        sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        switch (displayRotation) {
          case Surface.ROTATION_0:
          case Surface.ROTATION_180: {
            if (sensorOrientation == 90 || sensorOrientation == 270) {
              swappedDimensions = true;
            }
            break;
          }
          case Surface.ROTATION_90:
          case Surface.ROTATION_270: {
            if (sensorOrientation == 0 || sensorOrientation == 180) {
              swappedDimensions = true;
            }
            break;
          }
          default: {
            LogHelper.errorCategorized(TAG, null, "Display rotation is invalid: " + displayRotation);
          }
        }

        // The screen size bounds the preview. It is swapped together with the texture size so that
        // both are expressed in sensor orientation.
        Size displaySize = DeviceInfo.getScreenSize(requireActivity());
        int rotatedPreviewWidth = width;
        int rotatedPreviewHeight = height;
        int maxPreviewWidth = displaySize.getWidth();
        int maxPreviewHeight = displaySize.getHeight();
        // For example, a 1080x1920 portrait texture becomes 1920x1080, and a 1080x2340 screen
        // gives limits of 2340x1080, which are then capped to 1920x1080.
        if (swappedDimensions) {
          rotatedPreviewWidth = height;
          rotatedPreviewHeight = width;
          maxPreviewWidth = displaySize.getHeight();
          maxPreviewHeight = displaySize.getWidth();
        }

        if (maxPreviewWidth > MAX_PREVIEW_WIDTH) {
          maxPreviewWidth = MAX_PREVIEW_WIDTH;
        }

        if (maxPreviewHeight > MAX_PREVIEW_HEIGHT) {
          maxPreviewHeight = MAX_PREVIEW_HEIGHT;
        }
        // The selected JPEG size serves as the aspect ratio, so the preview shows the same framing
        // as the photo that will be saved.
        previewSize = chooseOptimalSize(map.getOutputSizes(SurfaceTexture.class),
            rotatedPreviewWidth, rotatedPreviewHeight, maxPreviewWidth, maxPreviewHeight, selectedSize);

        // We fit the aspect ratio of TextureView to the size of preview we picked.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
          // The view's aspect ratio is set in screen terms, so in portrait the sensor-oriented
          // preview width and height are swapped.
          textureView.setAspectRatio(previewSize.getWidth(), previewSize.getHeight());
        } else {
          textureView.setAspectRatio(previewSize.getHeight(), previewSize.getWidth());
        }
        // Check if the flash is supported.
        Boolean available = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        flashSupported = available == null ? false : available;
        // Switching cameras or qualities resets the stored mode to AUTO.
        flashMode = FLASH_AUTO;
        updateFlashButtonVisibility();
        // The field is assigned last, after it has been compared at the quality-size check, so
        // that the next call can detect a camera change.
        this.cameraId = cameraId;

        // We've found a viable camera and finished setting up member variables,
        // so we don't need to iterate through other available cameras.
        return;
      }
    } catch (CameraAccessException e) {
      LogHelper.debugCategorized(TAG, null, "Error setting up camera outputs=" + e.getMessage());
    } catch (NullPointerException e) {
      // A NullPointerException from any step, for example a missing sensor orientation being
      // unboxed, is logged. Fields already assigned in this call stay as they are.
      LogHelper.debugCategorized(TAG, null, "Error NPE=" + e.getMessage());
    }
  }

  /**
   * Runs on a worker thread. Every outcome other than a successfully parsed contact ends by
   * scheduling the next scan.
   */
  public final void decodeQrBitmap(@NonNull Bitmap bitmapFromTexture) {
    try {
      // ZXing needs luminance, so the ARGB pixels are copied into an int array and converted by
      // RGBLuminanceSource.
      int[] intArray = new int[bitmapFromTexture.getWidth() * bitmapFromTexture.getHeight()];
      bitmapFromTexture.getPixels(intArray, 0, bitmapFromTexture.getWidth(), 0, 0, bitmapFromTexture.getWidth(), bitmapFromTexture.getHeight());
      com.google.zxing.RGBLuminanceSource source = new com.google.zxing.RGBLuminanceSource(bitmapFromTexture.getWidth(), bitmapFromTexture.getHeight(), intArray);
      // HybridBinarizer thresholds the image locally, which copes better with uneven lighting in
      // camera frames than a single global threshold.
      BinaryBitmap bitmap1 = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
      Map<com.google.zxing.DecodeHintType, Object> decodeHints = getDecodeHints();
      // decode throws NotFoundException when no supported symbol is found, which is the normal
      // case for most frames.
      String qrCodeText = new com.google.zxing.MultiFormatReader().decode(bitmap1, decodeHints).getText();
      if (VCardParser.isVCard(qrCodeText) || MeCardParser.Companion.hasMeCardTag(qrCodeText)) {
        ContactEntity detectedContact;
        // A trimmed BEGIN:VCARD prefix selects the vCard parser. Any other contact text that
        // passed the check above goes to the MeCard parser.
        if (qrCodeText.trim().startsWith("BEGIN:VCARD")) {
          detectedContact = parseWithParser(qrCodeText, new VCardParser());
        } else {
          detectedContact = parseWithParser(qrCodeText, new MeCardParser());
        }

        if (detectedContact != null) {
          // A recognised contact opens the contact screen and finishes the host activity, which
          // also ends the scan loop.
          startActivity(IntentFactory.newVcfContactIntent(requireActivity(), detectedContact));
          requireActivity().finish();
        } else {
          LogHelper.debugCategorized(TAG, null, "analyzeBitmapToFindQR: error parsing VCard");
          scheduleNextScan();
        }
      } else {
        scheduleNextScan();
      }
    } catch (Exception e) {
      // Frames with no code are common and are not logged. Any other failure is logged, and
      // scanning still continues.
      if (!(e instanceof NotFoundException)) {
        ExceptionLogger.logException(e, new StringBuilder("analyzeBitmapToFindQR: e="), TAG, null);
      }
      scheduleNextScan();
    }
  }

  /**
   * Without camera permission the screen navigates to the permission screen and no camera work
   * starts.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (!PermissionsManager.hasCameraPermission(requireContext())) {
      navigateSafe(R.id.nav_host_fragment, R.id.cameraPreview, R.id.action_cameraPreview_to_cameraPermissions);
    } else {
      orientationListener.setListener(this::onOrientationChanged);
      orientationListener.enable();
      // The background thread must exist before the open, because setUpCameraOutputs gives
      // backgroundHandler to the reader and the session uses it for capture callbacks.
      startBackgroundThread();
      openCameraIfReady();
    }
  }

  /**
   * Only the animation angles are used; the orientation value is ignored here.
   */
  private void onOrientationChanged(float startingRotation, float targetRotation, int orientation) {
    animateRotation(startingRotation, targetRotation);
  }

  /**
   * The camera is closed before the background thread stops, so no reader or capture callback is
   * posted to a handler whose looper has quit.
   */
  @Override
  public void onPause() {
    closeCamera();
    stopBackgroundThread();
    orientationListener.disable();
    super.onPause();
  }

  /**
   * A new thread is started on each resume, paired with stopBackgroundThread in onPause.
   */
  public final void startBackgroundThread() {
    backgroundThread = new HandlerThread("CameraBackground");
    backgroundThread.start();
    backgroundHandler = new Handler(backgroundThread.getLooper());
  }

  public final void stopBackgroundThread() {
    if (backgroundThread == null) {
      return;
    }
    // quitSafely lets already queued messages, such as a pending image save, run before the looper
    // ends. join then waits for them.
    backgroundThread.quitSafely();
    try {
      // If the join is interrupted, the fields are left set and only a log line is written.
      backgroundThread.join();
      backgroundThread = null;
      backgroundHandler = null;
    } catch (InterruptedException e) {
      LogHelper.debugCategorized(TAG, null, "Error=" + e.getMessage());
    }
  }

  /**
   * Views are bound and listeners attached before any camera work, which starts only in onResume.
   * The orientation tracker is created here but enabled only while resumed.
   */
  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    bindViews(view);
    setClickListeners();
    updateControls();
    // When the feature flag is on, privacy flags are applied to the controls container using
    // ViewUtils.applyPrivacyFlags.
    if (FeatureFlags.secureLayoutEnabled) {
      ViewUtils.applyPrivacyFlags(controlsContainer, false,
          false, false, true, false);
    }
    orientationListener = new OrientationTracker(requireContext());
    // Scanner mode starts its polling loop here, and the loop runs until the fragment is
    // destroyed.
    if (isQrCodeMode()) {
      scheduleNextScan();
    }
  }

  /**
   * Lock the focus as the first step for a still image capture.
   */
  public final void lockFocusAgain() {
    lockFocus();
  }

  /**
   * Takes the photo once the state machine is satisfied. This builds a still request into
   * imageReader with the preview's AF mode, the user's flash mode and the JPEG rotation. It
   * returns silently if the activity or device is gone.
   */
  public final void captureStillPicture() {
    try {
      final Activity activity = getActivity();
      if (null == activity || null == cameraDevice) {
        return;
      }
      // This is the CaptureRequest.Builder that we use to take a picture.
      final CaptureRequest.Builder captureBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
      // Only the reader surface is targeted, so the preview is not updated with this frame.
      captureBuilder.addTarget(imageReader.getSurface());

      // Use the same AF mode as the preview.
      captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, computeAfMode());
      applyFlashMode(captureBuilder);

      // Orientation
      int rotation = orientationListener.getCurrentRotation();
      // The rotation comes from the orientation tracker rather than the display, so a photo taken
      // with the screen locked is still tagged upright.
      captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, getJpegOrientation(rotation));
      // This callback is empty; the JPEG is handled by the ImageReader listener.
      CameraCaptureSession.CaptureCallback CaptureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
        }
      };
      // The repeating preview is stopped and queued captures are aborted first, so the still
      // request is not delayed behind preview frames. The preview stays stopped after the shot.
      captureSession.stopRepeating();
      captureSession.abortCaptures();
      captureSession.capture(captureBuilder.build(), CaptureCallback, null);
    } catch (CameraAccessException e) {
      LogHelper.debugCategorized(TAG, null, "Error capture still picture=" + e.getMessage());
    }
  }

  /**
   * Unlock the focus.
   */
  public final void unlockFocus() {
    // Cancels the AF trigger and restores auto flash on the builder, then sends one request
    // carrying the cancel. Only after that does it resume the stored repeating preview.
    try {
      // Reset the auto-focus trigger
      previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
      applyAutoFlashMode(previewRequestBuilder);
      // After this, the camera will go back to the normal state of preview.
      captureSession.capture(previewRequestBuilder.build(), captureCallback, backgroundHandler);
      // The state is reset before the repeating request restarts, so the resumed preview results
      // fall through processCaptureResult.
      captureState = statePreview;
      captureSession.setRepeatingRequest(previewRequest, captureCallback, backgroundHandler);
    } catch (CameraAccessException e) {
      LogHelper.debugCategorized(TAG, null, "Error unlock focus=" + e.getMessage());
    }
  }

  /**
   * Flash is hidden in scanner mode and on cameras without flash. It uses INVISIBLE rather than
   * GONE so the button keeps its layout space.
   */
  public final void updateFlashButtonVisibility() {
    flashButton.setVisibility(flashSupported && !isQrCodeMode() ? View.VISIBLE : View.INVISIBLE);
  }

  public final void updateQualityButton() {
    // A single quality slot leaves nothing to choose, so the button is hidden.
    if (qualitySizes == null || qualitySizes.size() <= 1) {
      qualityButton.setVisibility(View.INVISIBLE);
      return;
    }
    qualityButton.setVisibility(View.VISIBLE);
    // Any index other than LOW, MEDIUM or HIGH shows the recommended label.
    switch (qualityIndex) {
      case QUALITY_LOW_INDEX:
        qualityButton.setText(getString(R.string.lowQualityAbbrev));
        qualityButton.setContentDescription(getString(R.string.pictureQualityIsParam, getString(R.string.lowQuality)));
        break;
      case QUALITY_MEDIUM_INDEX:
        qualityButton.setText(getString(R.string.mediumQualityAbbrev));
        qualityButton.setContentDescription(getString(R.string.pictureQualityIsParam, getString(R.string.mediumQuality)));
        break;
      case QUALITY_HIGH_INDEX:
        qualityButton.setText(getString(R.string.highQualityAbbrev));
        qualityButton.setContentDescription(getString(R.string.pictureQualityIsParam, getString(R.string.highQuality)));
        break;
      default:
        qualityButton.setText(getString(R.string.recommendedQualityAbbrev));
        qualityButton.setContentDescription(getString(R.string.pictureQualityIsParam, getString(R.string.recommendedQuality)));
        break;
    }
  }

  /**
   * Shown only when more than one camera exists and the screen is in photo mode. It stays
   * invisible until the camera count is known.
   */
  public final void updateSwitchCamButtonVisibility() {
    switchCamButton.setVisibility(hasMultipleCameras != null && hasMultipleCameras && !isQrCodeMode() ? View.VISIBLE : View.INVISIBLE);
  }

  /**
   * Compares two {@code Size}s based on their areas.
   */
  public static class AreaDescendingComparator implements Comparator<Size> {
    /**
     * Larger areas sort first. computeQualitySizes uses this order so that its first match per
     * slot is the biggest.
     */
    @Override
    public int compare(Size lhs, Size rhs) {
      // We cast here to ensure the multiplications won't overflow
      return Long.signum((long) rhs.getWidth() * rhs.getHeight() - (long) lhs.getWidth() * lhs.getHeight());
    }
  }

  /**
   * Smaller areas sort first. chooseOptimalSize uses this order with Collections.min and
   * Collections.max to take the smallest or largest candidate.
   */
  public static class AreaAscendingComparator implements Comparator<Size> {
    @Override
    public int compare(Size lhs, Size rhs) {
      // We cast here to ensure the multiplications won't overflow
      return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
    }
  }
}

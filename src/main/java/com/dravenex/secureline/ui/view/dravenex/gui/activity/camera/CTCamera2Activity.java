/*
 * Runs a camera flow inside a navigation host. onMAMCreate requires the launching intent to carry
 * a media type and an output Uri, then packs both into a CaptureUris. It also creates a
 * single-thread executor, and fragments reach both through the CameraHost getters. onMAMPostCreate
 * wires navigation after the layout exists and picks the image or video graph from the media type.
 * Back presses go to handleCurrentDestination. stopPreview finishes with RESULT_OK,
 * finishWithCancel with RESULT_CANCELED, and onMAMDestroy unregisters the listener and shuts down
 * the executor.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.camera;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.camera.CameraHost;
import app.camera.CaptureUris;
import app.navigation.IntentFactory;
import app.phone.ViewUtils;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.fragment.camera.CTCameraImageResultFragment;
import com.dravenex.secureline.ui.view.dravenex.gui.fragment.camera.CTCameraPermissionFragment;
import com.dravenex.secureline.ui.view.dravenex.gui.fragment.camera.CTCameraVideoResultFragment;
import com.dravenex.sl2_valritor.R;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;


public class CTCamera2Activity extends BaseActivity implements CameraHost {

    public static final String MEDIA_TYPE_EXTRA_KEY = "MEDIA_TYPE_EXTRA";

    public View navHostView;
    public NavController navController;
    /**
     * Forwards each destination change to the static onNavDestinationChanged; the same instance is
     * added in setupNavigation and removed in onMAMDestroy.
     */
    public NavController.OnDestinationChangedListener navListener =
            (navController, destination, args) -> CTCamera2Activity.onNavDestinationChanged(
                    navController, destination, args);
    /**
     * Assigned in onMAMCreate and returned by getExecutor; after the shutdown in onMAMDestroy, new
     * submissions are rejected.
     */
    @NonNull
    public ExecutorService executor;
    /**
     * Built once in onMAMCreate; getCaptureState hands out this same object.
     */
    @NonNull
    public CaptureUris captureConfig;

    public static void onNavDestinationChanged(NavController controller, NavDestination destination, Bundle args) {
    }

    @Nullable
    private Fragment getCurrentFragment() {
        var hostFragment =
                getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        if (hostFragment != null) {
            // Treats the first fragment in the nav host's child manager as the screen currently
            // shown.
            return hostFragment.getChildFragmentManager().getFragments().get(0);
        }
        return null;
    }

    @Nullable
    private NavDestination getCurrentBackStackEntry() {
        // Depends on navController, which is only assigned in setupNavigation during
        // onMAMPostCreate.
        return navController.getCurrentDestination();
    }

    private static void logDestinationChange(NavController controller, NavDestination destination, Bundle args) {
    }

    private Unit handleNavigationCallback() {
        handleCurrentDestination();
        // Returns Unit.INSTANCE so the method reference fits the Kotlin function type that
        // addOnBackPressedCallback takes.
        return Unit.INSTANCE;
    }

    // Back from the preview cancels; from a result screen it returns to capturing.
    private void handleCurrentDestination() {
        var entry = getCurrentBackStackEntry();
        if (entry != null) {
            // At the preview destination, back finishes with RESULT_CANCELED and returns early, so
            // none of the fragment checks run.
            if (entry.e.e == R.id.cameraPreview) {
                finishWithCancel();
                return;
            }
            var currentFragment = getCurrentFragment();
            if (currentFragment instanceof CTCameraImageResultFragment) {
                var fragment = (CTCameraImageResultFragment) currentFragment;
                fragment.returnToPreview();
            }
            if (currentFragment instanceof CTCameraVideoResultFragment) {
                var fragment = (CTCameraVideoResultFragment) currentFragment;
                fragment.retakeVideo();
            }
            // Back from the permission screen cancels the whole activity instead of returning to
            // capture.
            if (currentFragment instanceof CTCameraPermissionFragment) {
                finishWithCancel();
            }
        }

    }

    private void setupNavigation() {
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // Media types 0 and 2 use the image graph, all others the video graph.
        var graphId = (this.getMediaType() != 0
                && this.getMediaType() != 2)
                ? R.navigation.camera_2_video_nav_graph : R.navigation.camera_2_image_nav_graph;
        navController.setGraph(graphId);
        navController.addOnDestinationChangedListener(navListener);
    }

    @Override
    public void stopPreview() {
        var result = IntentFactory.newResultActionIntent();
        setResult(RESULT_OK, result);
        finish();
    }

    public void finishWithCancel() {
        var result = IntentFactory.newResultActionIntent();
        setResult(RESULT_CANCELED, result);
        finish();
    }

    public final int getMediaType() {
        // The extra defaults to -1 when absent, which is treated as missing; a launch without the
        // extra throws here rather than yielding -1.
        var type = getIntent().getIntExtra(MEDIA_TYPE_EXTRA_KEY, -1);
        if (type == -1) {
            throw new RuntimeException(MEDIA_TYPE_EXTRA_KEY + " must be provided");
        }
        return type;
    }

    @Nullable
    public final Uri getOutputUri(int mediaType) {
        var uri = (Uri) getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Only type 2 tolerates a missing EXTRA_OUTPUT and gets null back; type 0 or 1 without it
        // throws.
        if (mediaType != 2) {
            if (uri == null) {
                throw new RuntimeException("MediaStore.EXTRA_OUTPUT must be provided");
            }
        }
        return uri;
    }

    @SuppressLint({"InlinedApi"})
    public final void configureWindow() {
    }

    @Override
    @NonNull
    public CaptureUris getCaptureState() {
        return captureConfig;
    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);

        setContentView(R.layout.activity_camera_2);
        applySystemBarColors();

        executor = Executors.newSingleThreadExecutor();

        int mediaType = getMediaType();
        // The media type is validated first, so a missing type fails before the output Uri is
        // checked for it.
        captureConfig = new CaptureUris(getOutputUri(mediaType), mediaType);

        navHostView = findViewById(R.id.nav_host_fragment);
        getOutputUri(mediaType);


        ViewUtils.addOnBackPressedCallback(this, true, this::handleNavigationCallback);
    }

    @Override
    public void onMAMDestroy() {
        // Relies on setupNavigation having run, since navController is only set there.
        navController.removeOnDestinationChangedListener(navListener);
        executor.shutdown();
        super.onMAMDestroy();
    }

    @Override
    public void onMAMPostCreate(@Nullable Bundle savedInstanceState) {
        super.onMAMPostCreate(savedInstanceState);
        setupNavigation();
    }

    @Override
    public void onMAMResume() {
        super.onMAMResume();
        // Queues configureWindow on the host view 500 ms after every resume, not just the first.
        navHostView.postDelayed(this::configureWindow, 500L);
    }

    @Override
    @NonNull
    public ExecutorService getExecutor() {
        return executor;
    }
}

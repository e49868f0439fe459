/*
 * Runs a camera flow inside a navigation host. onMAMCreate reads a media type and a mandatory
 * output Uri from the launching intent into a CaptureUris and creates a single-thread executor;
 * fragments obtain both via the CameraHost getters. onMAMPostCreate attaches a NavController to
 * the host without setting a graph here. Back presses go to handleCurrentDestination, which
 * cancels or returns to capture depending on the current screen. Each resume schedules hiding the
 * system bars, and onMAMDestroy removes the destination listener and shuts down the executor.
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

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;


public class CTCameraActivity extends BaseActivity implements CameraHost {

    /**
     * Source retention means the compiler discards this marker, so it is absent from the class
     * file and invisible to reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CameraActivityMarker {
    }

    /**
     * Media type codes passed under MEDIA_TYPE_EXTRA_KEY; -1 is reserved by getMediaType as the
     * missing-extra value.
     */
    public static final int MEDIA_TYPE_IMAGE = 0;
    public static final int MEDIA_TYPE_VIDEO = 1;
    public static final int MEDIA_TYPE_SECONDARY = 2;
    public static final String MEDIA_TYPE_EXTRA_KEY = "MEDIA_TYPE_EXTRA";


    public View navHostView;
    public NavController navController;
    /**
     * Same listener instance is added in setupNavigation and removed in onMAMDestroy, so it must
     * not be replaced in between.
     */
    public NavController.OnDestinationChangedListener navListener =
            (navController, destination, args) -> CTCameraActivity.onNavDestinationChanged(
                    navController, destination, args);
    @NonNull
    public ExecutorService executor;
    @NonNull
    public CaptureUris captureConfig;

    public static void onNavDestinationChanged(NavController controller, NavDestination destination, Bundle args) {
    }

    @Nullable
    private Fragment getCurrentFragment() {
        var hostFragment =
                getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        if (hostFragment != null) {
            // The first fragment in the nav host's child manager is taken as the visible screen.
            return hostFragment.getChildFragmentManager().getFragments().get(0);
        }
        return null;
    }

    @Nullable
    private NavDestination getCurrentBackStackEntry() {
        // navController is only set in setupNavigation, so this works only after onMAMPostCreate.
        return navController.getCurrentDestination();
    }

    private static void logDestinationChange(NavController controller, NavDestination destination, Bundle args) {
    }

    private int getMediaType() {
        // An absent extra yields the default -1, which throws; e.g. MEDIA_TYPE_VIDEO returns 1
        // unchanged.
        var type = getIntent().getIntExtra(MEDIA_TYPE_EXTRA_KEY, -1);
        if (type == -1) {
            throw new RuntimeException(MEDIA_TYPE_EXTRA_KEY + " must be provided");
        }
        return type;
    }

    private Unit handleNavigationCallback() {
        handleCurrentDestination();
        // Returns Unit.INSTANCE so the reference matches the Kotlin callback type expected by
        // addOnBackPressedCallback.
        return Unit.INSTANCE;
    }

    // Back from the preview cancels; from a result screen it returns to capturing.
    private void handleCurrentDestination() {
        var entry = getCurrentBackStackEntry();
        if (entry != null) {
            // Leaving the preview cancels the activity and returns before any result-fragment
            // handling.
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
            // A back press on the permission screen ends the activity with RESULT_CANCELED.
            if (currentFragment instanceof CTCameraPermissionFragment) {
                finishWithCancel();
            }
        }

    }

    private void setupNavigation() {
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // Only the listener is added here; the graph is not set in this method.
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

    public final Uri getOutputUri() {
        var uri = (Uri) getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Unlike the media type, the Uri is required for every media type, including
        // MEDIA_TYPE_SECONDARY.
        if (uri == null) {
            throw new RuntimeException("MediaStore.EXTRA_OUTPUT must be provided");
        }
        return uri;
    }

    @SuppressLint({"InlinedApi"})
    private void hideSystemUi() {
        // Combines immersive-sticky flags so status and navigation bars hide, layout stays stable,
        // and a swipe reveals them only temporarily.
        navHostView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    @NonNull
    public CaptureUris getCaptureState() {
        return captureConfig;
    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);

        setContentView(R.layout.activity_camera);
        applySystemBarColors();

        executor = Executors.newSingleThreadExecutor();

        // getOutputUri runs before getMediaType, so a missing output Uri fails first even when the
        // type is also absent.
        captureConfig = new CaptureUris(getOutputUri(), getMediaType());

        navHostView = findViewById(R.id.nav_host_fragment);
        getOutputUri();


        // Every back press is routed to handleNavigationCallback, which delegates to
        // handleCurrentDestination.
        ViewUtils.addOnBackPressedCallback(this, true, this::handleNavigationCallback);
    }

    @Override
    public void onMAMDestroy() {
        // Requires setupNavigation to have run, since navController is only assigned there.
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
        // Delays hideSystemUi by 500 ms on the host view and repeats it on every resume,
        // reapplying the flags after returning to the activity.
        navHostView.postDelayed(this::hideSystemUi, 500L);
    }

    @Override
    @NonNull
    public ExecutorService getExecutor() {
        return executor;
    }
}

/*
 * Defines the two sides of the report screen. ReportProblemView holds the UI operations and the
 * permission and policy checks. Presenter receives user actions and the Android result callbacks
 * that the activity forwards to it. Through Checkable, the view exposes check(), which the
 * presenter calls before each view call to make sure the screen is still alive.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.reportproblem;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.base.Checkable;
import app.base.Lifecycle;

public interface ReportProblemContract {

    interface ReportProblemView extends Checkable {

        /**
         * A true result means the gallery may be opened now; a false one leaves the presenter
         * waiting for the permission callback.
         */
        boolean checkPermission(int requestCode);

        void startEmailIntent(@NonNull Intent intent);

        void showImageLoadError();

        void showError(@StringRes int msgTextId);

        void resetScreenshot(boolean isCameraChosen);

        void showProgress(@StringRes int msg);

        void hideProgress();

        void showScreenshot(Drawable drawable);

        boolean isGalleryAllowed();

        void openGallery(int requestCode);
    }

    interface Presenter extends Lifecycle {

        void onPickScreenshot();

        /**
         * The third argument is stored by the presenter as the report's domain.
         */
        void sendReportWithCredentials(String description, String userName, String email);

        void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

        void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                        @NonNull int[] grantResults);

        void sendReport(String description);
    }
}

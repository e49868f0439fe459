/*
 * Shows a problem-report screen where the user types a description and may attach a screenshot,
 * and hands every decision to a ReportProblemPresenter. onMAMCreate reads the report type and the
 * user name and domain extras, inflates the layout, binds the views and creates the presenter.
 * Clicks, gallery results and permission results are forwarded to the presenter. The presenter
 * calls back through the ReportProblemView methods to show progress, errors and the screenshot,
 * and finally hands over an email intent. A TYPE_FROM_APP report hides the screenshot controls,
 * sends the user name and domain along, and uses the plain theme background.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.reportproblem;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import app.async.ThreadManager;
import app.build.FeatureFlags;
import app.client.DebugLog;
import app.client.PermissionsManager;
import app.image.ImageUtils;
import app.image.MediaFileUtils;
import app.log.LogHelper;
import app.security.SecurePolicyHolder;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureAppCompatEditText;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.textfield.TextInputLayout;
import com.microsoft.intune.mam.policy.OpenLocation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.phone.ViewUtils;

public class ReportProblemActivity extends BaseActivity implements ReportProblemContract.ReportProblemView, View.OnClickListener {
    /**
     * TYPE_FROM_APP sends the report through sendReportWithCredentials. TYPE_DEFAULT, which is
     * also used when the extra is missing, sends it through sendReport with screenshot controls
     * visible.
     */
    public static final int TYPE_FROM_APP = 1;
    public static final int TYPE_DEFAULT = 2;
    public static final String REPORT_PROBLEM_TYPE_EXTRA = "EXTRA_REPORT_PROBLEM_TYPE";
    public static final String USER_NAME_EXTRA = "USER_NAME_EXTRAS";
    public static final String DOMAIN_EXTRA = "DOMAIN_EXTRAS";
    public static final String FROM_APP_EXTRA = "REPORT_PROBLEMS_FROM_APP_EXTRA";
    public final String logTag = ReportProblemActivity.class.getName();
    public SecureTextView headerTitle;
    public ImageView screenshotView;
    public AppCompatButton galleryButton;
    public SecureAppCompatEditText descriptionEditText;
    public TextInputLayout descriptionLayout;
    /**
     * Holds at most one dialog, because showProgress always clears the previous one first; null
     * when nothing is shown.
     */
    public ProgressDialog progressDialog;
    public ReportProblemContract.Presenter presenter;
    public View scrollView;
    public View cancelButton;
    public View doneButton;
    @ReportType
    public int reportType;
    public String userName;
    public String domain;

    /**
     * Once the user edits the text again, this clears the error that the done button set for a
     * blank description. It is added in onMAMCreate and removed in onMAMDestroy.
     */
    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            descriptionLayout.setError(null);
            descriptionLayout.setErrorEnabled(false);
        }
    };

    /**
     * Must run after setContentView, otherwise findViewById finds nothing in the layout and every
     * later view call fails.
     */
    private void bindViews() {
        headerTitle = findViewById(R.id.add_new_unit_header_title);
        screenshotView = findViewById(R.id.screen_shot);
        galleryButton = findViewById(R.id.get_picture_from_gallery_btn);
        scrollView = findViewById(R.id.scrollView);
        descriptionEditText = findViewById(R.id.description);
        descriptionLayout = findViewById(R.id.descriptionInputLayout);
        cancelButton = findViewById(R.id.cancel_btn);
        doneButton = findViewById(R.id.done_btn);
        ViewUtils.setPrivacyEnabled(descriptionEditText, true);
    }

    /**
     * The same textWatcher instance is added and removed, so removal matches the listener that was
     * registered.
     */
    private void setDescriptionWatcherEnabled(boolean on) {
        if (on) {
            descriptionEditText.addTextChangedListener(textWatcher);
        } else {
            descriptionEditText.removeTextChangedListener(textWatcher);
        }
    }

    private void setClickListeners() {
        cancelButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
    }

    @Override
    public boolean checkPermission(int requestCode) {
        return PermissionsManager.requestStoragePermissions(this, requestCode);
    }

    @Override
    public void startEmailIntent(@NonNull Intent intent) {
        // finish runs only after startActivity succeeded. When no app can handle the email intent,
        // the screen stays open with an error toast, so the typed description is kept.
        try {
            startActivity(intent);
            finish();
        } catch (ActivityNotFoundException e) {
            LogHelper.logErrorWithException(logTag, null, "Email Not Configured Error: ", e);
            showError(R.string.sendProblemReportError);
        }
    }

    @Override
    public void showImageLoadError() {
        // The placeholder and its text let screen readers announce the failure instead of an empty
        // image.
        screenshotView.setImageResource(R.drawable.ic_baseline_broken_image_24);
        screenshotView.setContentDescription(getString(R.string.fileNotFound));
    }

    @Override
    public void showError(int msgTextId) {
        BaseActivity.showDelayedToast(getString(msgTextId), this);
    }

    @Override
    public void resetScreenshot(boolean isCameraChosen) {
        // Clearing the content description matters: focusScreenshot treats a null description as
        // "no screenshot" and does nothing.
        screenshotView.setImageDrawable(null);
        screenshotView.setContentDescription(null);
        galleryButton.setText(R.string.reportProblemScreenshotButton);
    }

    /**
     * A report from outside a signed-in session has no member background (it is disabled before
     * creation), so the plain theme background is shown instead.
     */
    public final void applyFromAppStyle() {
        // Uses the theme's colorBackground, falling back to white when the attribute does not
        // resolve.
        getWindow().getDecorView().setBackgroundColor(
                theme.ThemeUtils.resolveColor(this, android.R.attr.colorBackground, android.graphics.Color.WHITE));
    }

    public final void hideScreenshotViews() {
        screenshotView.setVisibility(View.GONE);
        galleryButton.setVisibility(View.GONE);
    }

    /**
     * Runs delayed from showScreenshot, so it re-checks that the activity is still alive and that
     * the screenshot was not removed in the meantime.
     */
    public final void focusScreenshot() {
        if (isFinishing() || screenshotView.getContentDescription() == null) {
            return;
        }
        screenshotView.requestFocus();
        screenshotView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        screenshotView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    @Override
    public boolean check() {
        return !isFinishing();
    }

    @Override
    public void showProgress(int msg) {
        // Hiding first keeps repeated calls from stacking dialogs. The dialog cannot be dismissed,
        // so the user waits until hideProgress runs in sendEmail.
        hideProgress();
        if (isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(msg));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        // cancel runs only for a dialog that is showing, but the field is cleared in every case so
        // a stale dialog is never reused.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        progressDialog = null;
    }

    @Override
    public void showScreenshot(Drawable drawable) {
        // The button text switches to the remove label, matching the presenter's toggle: the next
        // press clears the screenshot instead of picking one.
        galleryButton.setText(R.string.reportProblemRemoveScreenshotButton);
        screenshotView.setImageDrawable(drawable);
        ImageUtils.scaleViewToThumbnail(screenshotView, logTag);
        screenshotView.setContentDescription(getString(R.string.screenshotAttachedToReport));
        screenshotView.requestFocus();
        screenshotView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        screenshotView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        // Repeat the accessibility focus once the view has settled
        ThreadManager.getInstance().postToMainDelayed(this::focusScreenshot, 1100L);
    }

    @Override
    public boolean isGalleryAllowed() {
        // Valritor policy decides whether images may be opened. Under scoped storage the photo
        // library is checked, otherwise local storage. A denial shows a toast and returns false.
        if (!SecurePolicyHolder.getInstance().getPolicy().isOpenLocationAllowed(this,
                FeatureFlags.scopedStorage ? OpenLocation.PHOTO_LIBRARY : OpenLocation.LOCAL, null)) {
            Toast.makeText(CTAppExtension.getAppContext(), R.string.accessDeniedByAdminValritor, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id because this activity is the single click listener for all three
        // buttons.
        int id = v.getId();
        if (id == R.id.get_picture_from_gallery_btn) {
            presenter.onPickScreenshot();
        } else if (id == R.id.cancel_btn) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.done_btn) {
            String description = descriptionEditText.getText().toString();
            // A description of only spaces counts as blank here, so it stays on this screen with a
            // field error and the presenter is not called.
            if (description.trim().isBlank()) {
                descriptionLayout.setError(getString(R.string.notValidFields));
            } else if (reportType == TYPE_FROM_APP) {
                presenter.sendReportWithCredentials(description, userName, domain);
            } else {
                presenter.sendReport(description);
            }
        }
    }

    @Override
    public void onMAMActivityResult(final int requestCode, final int resultCode,
                                    @Nullable final Intent data) {
        // The presenter ignores request codes other than its pick-image code, so every result can
        // be forwarded here.
        super.onMAMActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        // The type is read before super.onMAMCreate because the member background has to be
        // disabled before base creation runs.
        reportType = getIntent().getIntExtra(REPORT_PROBLEM_TYPE_EXTRA, TYPE_DEFAULT);
        if (reportType == TYPE_FROM_APP) {
            setBackgroundEnabled(false);
        }
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.set_report_problem);
        if (reportType == TYPE_FROM_APP) {
            // The window background is set after setContentView, so the decor view already exists.
            applyFromAppStyle();
        }
        bindViews();
        setClickListeners();
        applyEdgeToEdgeTo(scrollView, true);
        headerTitle.setText(getString(R.string.whatHappened));
        // userName and domain are read here and used only on the TYPE_FROM_APP send path.
        reportType = getIntent().getIntExtra(REPORT_PROBLEM_TYPE_EXTRA, TYPE_DEFAULT);
        userName = getIntent().getStringExtra(USER_NAME_EXTRA);
        domain = getIntent().getStringExtra(DOMAIN_EXTRA);
        if (reportType == TYPE_FROM_APP) {
            hideScreenshotViews();
        }
        // The presenter is created after the views are bound because its callbacks use them; start
        // resets the helper's controller state.
        presenter = new ReportProblemPresenter(this, new ReportProblemHelper());
        presenter.start();
        setDescriptionWatcherEnabled(true);
        descriptionEditText.requestFocus();
    }

    @Override
    public void onMAMDestroy() {
        // presenter.onDestroy drops its view reference, so a pending EmailLogsTask or cache export
        // returns early instead of touching this destroyed activity.
        if (presenter != null) {
            presenter.onDestroy();
        }
        // Dismissing the dialog here keeps it from outliving the activity window.
        hideProgress();
        setDescriptionWatcherEnabled(false);
        super.onMAMDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Android delivers empty arrays when a permission request is interrupted; the case is only
        // logged and not forwarded.
        if (permissions.length == 0) {
            DebugLog.log("onRequestPermissionResult. permissions arr is empty. rc=", requestCode,
                    logTag, null);
        } else {
            presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void openGallery(int requestCode) {
        // Asks for one image of any image type; the result comes back through onMAMActivityResult
        // with the same request code.
        startActivityForResult(MediaFileUtils.createSingleMediaPickIntent("image/*"), requestCode);
    }

    /**
     * Marks reportType as carrying TYPE_FROM_APP or TYPE_DEFAULT; kept in source only, so it has
     * no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReportType {
    }
}

/*
 * Shows the About and Help settings screen: onMAMCreate inflates the layout binding, and
 * setupClickListeners then wires each row to a handler that starts a screen built by
 * IntentFactory, while the back button just finishes the activity. The diagnostic-export row is
 * hidden because isSupportAvailable returns false.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.R;

import app.ui.binding.AboutAndHelpBinding;
import app.navigation.IntentFactory;
import app.phone.ViewUtils;

public class AboutAndHelpActivity extends BaseActivity {
    public AboutAndHelpBinding binding;

    /**
     * Constant false, so exportDiagnosticData is always GONE.
     */
    public final boolean isSupportAvailable(){
        return false;
    }

    private void setupClickListeners() {
        // Handler names do not match the rows, so follow the binding field: e.g. contactUs goes to
        // onPrivacyClicked, which opens the contact-us intent, and privacyPolicyPage goes to
        // onTermsClicked, which opens the privacy-policy intent.
        binding.backButton.setOnClickListener(this::onBackClicked);
        binding.contactUs.setOnClickListener(this::onPrivacyClicked);
        binding.privacyPolicyPage.setOnClickListener(this::onTermsClicked);
        binding.attributionsPage.setOnClickListener(this::onLicensesClicked);
        binding.thirdPartyPage.setOnClickListener(this::onAboutClicked);
        binding.termsOfServicesPage.setOnClickListener(this::onSupportClicked);
        binding.reportProblemContainer.setOnClickListener(this::onContactClicked);
        binding.aboutPage.setOnClickListener(this::onFaqClicked);
        binding.sl2Patents.setOnClickListener(this::onPatentsClicked);
        binding.exportDiagnosticData.setVisibility(isSupportAvailable() ? View.VISIBLE : View.GONE);
    }

        public final void onFaqClicked(View view) {
        startActivity(IntentFactory.newAboutScreenIntent(this));
    }

        public final void onPrivacyClicked(View view) {
        startActivity(IntentFactory.newContactUsIntent(this));
    }

    public final void onSupportClicked(View view) {
        startActivity(IntentFactory.newUlaSettingsIntent(this));
    }

    public final void onTermsClicked(View view) {
        startActivity(IntentFactory.newPrivacyPolicyIntent(this));
    }

    private void onPatentsClicked(View view) {
        // This is the only handler that catches ActivityNotFoundException: when no installed app
        // can handle the URL intent, a long toast is shown in place of the exception.
        try {
            startActivity(IntentFactory.newViewUrlIntent("https://www.company.example/patents"));
        } catch (ActivityNotFoundException e) {
            ViewUtils.showToast(this, R.string.thereAreNoAppsToPerformThisAction, Toast.LENGTH_LONG);
        }
    }

        private void onBackClicked(View view) {
        finish();
    }

        public final void onContactClicked(View view) {
        startActivity(IntentFactory.newReportFeedbackIntent(this));
    }

        public final void onAboutClicked(View view) {
        startActivity(IntentFactory.newThirdPartyNoticeIntent(this));
    }

    public final void onLicensesClicked(View view) {
        startActivity(IntentFactory.newAttributionsIntent(this));
    }

    public static void onNoOpClick(View view) {
    }

    public static void onNoOpViewClick(View view) {
    }

    public final void onNoOpActivityClick(View view) {
    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        // The binding must be assigned before setupClickListeners, which dereferences it; it is
        // inflated without a parent, and its root becomes the content view.
        binding = AboutAndHelpBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.rootLayout);
        applyEdgeToEdgeTo(binding.scrollView, false);
        setupClickListeners();
    }
}

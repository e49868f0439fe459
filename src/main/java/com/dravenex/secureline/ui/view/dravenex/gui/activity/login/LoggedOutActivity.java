/*
 * Reuses the startup layout to tell the user they were logged out: the loading spinner is hidden,
 * the text switches to the logged-out message, and the retry button is relabelled as login. Login
 * relaunches the Launcher activity and closes this screen; the report-problem button clears the
 * current user's app state and opens the feedback screen.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dravenex.secureline.ui.controller.manager.Launcher;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import app.ui.binding.AppStartupBinding;

import app.build.FeatureFlags;

import app.navigation.IntentFactory;

import app.init.AppInit;

import app.phone.ViewUtils;

public class LoggedOutActivity extends BaseActivity {

    //Label Widgets
    public AppStartupBinding binding;

//   ------------------------------------------
//                   LIFECYCLE
//   ------------------------------------------

    /* Lifecycle */
    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        setBackgroundEnabled(false);
        super.onMAMCreate(savedInstanceState);
        binding = AppStartupBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.getRoot());
        // Apply global background
        if(!isNightMode()) {
            applyRootBackground();
        }
        if(FeatureFlags.canAdjustWindowInsets) {
            ViewUtils.applyWindowInsets(binding.container, false, true, false, true, false);
        }
        showLoggedOutState();
        setupClickListeners();
    }

    private void setupClickListeners(){
        binding.retryButton.setOnClickListener(this::onLoginClicked);
        binding.reportProblemButton.setOnClickListener(this::onRestartClicked);
    }



    /**
     * Must run after the binding is inflated; it sets both buttons visible explicitly rather than
     * relying on the layout's defaults.
     */
    private void showLoggedOutState() {
        // Remove update spinner and text
        binding.loadingSpinner.setVisibility(View.GONE);
        binding.loadingText.setText(R.string.successfullyLoggedOut);

        binding.retryButton.setVisibility(View.VISIBLE);
        binding.retryButton.setText(R.string.login);
        binding.reportProblemButton.setVisibility(View.VISIBLE);
    }

//   ------------------------------------------
//                     Events
//   ------------------------------------------

    public final void onLoginClicked(View v) {
        Intent launcher = new Intent(CTAppExtension.getAppContext(), Launcher.class);
        // CLEAR_TOP removes any activities above an existing Launcher instance in its task, so the
        // user lands on the entry point; finish() then drops this screen as well.
        launcher.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(launcher);
        finish();
    }

    /**
     * This only recycles the app state and opens feedback; this activity stays open underneath.
     */
    private void onRestartClicked(View v) {
        AppInit.recycleAndClearAppWithCurrentUser();
        startActivity(IntentFactory.newReportFeedbackIntent(this));
    }

}

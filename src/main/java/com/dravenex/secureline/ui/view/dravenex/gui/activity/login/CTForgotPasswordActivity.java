/*
 * Collects an email and a domain, validates them, and queues a password-recovery mail through
 * DeviceTaskService. The result arrives later as EventBus events, which onUiEvent moves to the
 * main thread and hands to onResetSuccess or onResetFailure. resetInProgress blocks a second
 * request while one is pending and drives the progress bar through updateProgress. Event listeners
 * and text watchers are added in onMAMCreate and removed in onMAMDestroy; the watchers clear a
 * field's error as soon as the user edits it.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import app.build.NetworkUtils;
import app.conversation.delete.EventBus;
import app.conversation.delete.UiEventHandler;
import app.image.StringUtils;
import app.model4.ContactResult;
import app.service.DeviceTaskService;
import app.ui.binding.ActivityForgotPasswordBinding;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.UiThread;
import androidx.annotation.Nullable;

import app.phone.ViewUtils;

public class CTForgotPasswordActivity extends BaseActivity implements UiEventHandler {

    public static final String TAG = "CTForgotPasswordActivity";
    public static final String EMAIL_EXTRAS = "EMAIL_EXTRAS";
    public static final String DOMAIN_EXTRAS = "DOMAIN_EXTRAS";

    /**
     * Inflated at the start of onMAMCreate; every other method reaches its views through it, so
     * none may run before that.
     */
    public ActivityForgotPasswordBinding binding;

    /**
     * True from the moment a request is queued until a success or failure event clears it.
     */
    public boolean resetInProgress;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        setBackgroundEnabled(false);
        super.onMAMCreate(savedInstanceState);

        binding = ActivityForgotPasswordBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.rootView);
        if (!isNightMode()) {
            applyRootBackground();
        }
        if (app.build.FeatureFlags.insetsEnabled) {
            ViewUtils.applyInsets(binding.containerLayout, false, true, false, true, false);
        }

        // The watchers are attached only at the end of creation, so text prefilled by
        // populateExtras does not fire them.
        setupListeners();
        populateExtras();

        resetInProgress = false;

        registerEvents(true);
        setTextWatchers(true);
    }

    /**
     * Text watchers are removed before super.onMAMDestroy, and the event listeners after it.
     */
    @Override
    public void onMAMDestroy() {
        setTextWatchers(false);
        super.onMAMDestroy();
        registerEvents(false);
    }

    /**
     * Checks run in a fixed order: network first (toast), then validation (inline errors), then
     * the pending guard. For example, two quick taps with valid input queue one request; the
     * second tap only shows the in-progress toast.
     */
    private void onResetClick(@SuppressWarnings("unused") View v) {
        if (!NetworkUtils.INSTANCE.isConnected(this)) {
            Toast.makeText(this, R.string.noNetworkConnection, Toast.LENGTH_LONG).show();
            return;
        }
        if (validateInputs()) {
            if (resetInProgress) {
                Toast.makeText(this, R.string.resetPasswordInProgress, Toast.LENGTH_SHORT).show();
            } else {
                resetInProgress = true;

                updateProgress();
                // The domain is passed first and the email second, both trimmed the same way
                // validateInputs trimmed them.
                DeviceTaskService.getInstance().queuePasswordRecoveryMail(binding.domain.getText().toString().trim(), binding.email.getText().toString().trim());
            }
        }
    }

    private void onCancelClick(@SuppressWarnings("unused") View v) {
        finish();
    }

    private void setupListeners() {
        binding.okButton.setOnClickListener(this::onResetClick);
        binding.cancelButton.setOnClickListener(this::onCancelClick);
        setupEditorAction();
    }

    /**
     * These names must match the cases in onUiEvent. The same array is used for adding and
     * removing, so both calls cover the same events.
     */
    private void registerEvents(boolean enable) {
        final String[] events = {
                "EVENT_SEND_PASSWORD_RECOVERY_MAIL",
                "EVENT_SEND_PASSWORD_RECOVERY_MAIL_FAILED"
        };

        if (enable) {
            EventBus.getInstance().addListeners(events, this);
        } else {
            EventBus.getInstance().removeListenersFor(events, this);
        }
    }

    private void setTextWatchers(boolean add) {
        if (add) {
            binding.email.addTextChangedListener(emailWatcher);
            binding.domain.addTextChangedListener(domainWatcher);
        } else {
            binding.email.removeTextChangedListener(emailWatcher);
            binding.domain.removeTextChangedListener(domainWatcher);
        }
    }

    /**
     * An extra is applied only if it is non-null and not blank after trimming. A value of "  " is
     * ignored, while a non-blank value is set untrimmed.
     */
    public final void populateExtras() {
        String emailExtra = getIntent().getStringExtra(EMAIL_EXTRAS);
        String domainExtra = getIntent().getStringExtra(DOMAIN_EXTRAS);

        if (emailExtra != null && !emailExtra.trim().isEmpty()) {
            binding.email.setText(emailExtra);
        }
        if (domainExtra != null && !domainExtra.trim().isEmpty()) {
            binding.domain.setText(domainExtra);
        }
    }

    /**
     * Only the send action is handled. performClick routes it through onResetClick, so the same
     * network, validation and pending checks apply. Returning false leaves other actions to the
     * default handling.
     */
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            binding.okButton.performClick();
            return true;
        }
        return false;
    }

    /**
     * Skipped if the activity is finishing. Otherwise it clears the pending state and hides
     * progress. A successful ContactResult shows a toast and closes the screen; an unsuccessful
     * one shows the server's message; any other param shows a generic unknown-error toast.
     */
    @UiThread
    public final void onResetSuccess(@Nullable Object param) {
        if (isFinishing()) {
            return;
        }

        resetInProgress = false;
        updateProgress();

        if (param instanceof ContactResult) {
            ContactResult result = (ContactResult) param;

            if (result.isSuccess()) {
                Toast.makeText(this, R.string.resetPasswordSuccessful, Toast.LENGTH_LONG).show();
                this.finish();
            } else {
                Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.unknownServerErrorErrMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Always clears the pending state when not finishing. A toast appears only when the param is a
     * String; other params end the wait silently.
     */
    @UiThread
    public final void onResetFailure(@Nullable Object param) {
        if (!isFinishing()) {
            resetInProgress = false;
            updateProgress();

            if (param instanceof String) {
                Toast.makeText(this, (String) param, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void setupEditorAction() {
        binding.domain.setOnEditorActionListener(this::onEditorAction);
    }

    /**
     * May be called off the main thread, so each handler is posted to it with the event's param.
     * Actions other than the two registered ones are ignored.
     */
    @Override
    public void onUiEvent(String action, Object param) {
        switch (action) {
            case "EVENT_SEND_PASSWORD_RECOVERY_MAIL":
                runOnMainThreadWith(this::onResetSuccess, param);
                break;

            case "EVENT_SEND_PASSWORD_RECOVERY_MAIL_FAILED":
                runOnMainThreadWith(this::onResetFailure, param);
                break;
        }
    }

    /**
     * A null check guards the progress bar; it is shown while resetInProgress is true and
     * otherwise removed from layout with GONE.
     */
    public final void updateProgress() {
        View v = binding.sendProgressBar;
        if (v != null) {
            v.setVisibility(resetInProgress ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The email is always checked first, so its error shows even when the domain also fails. The
     * domain checks return false at once. For example, an empty email and an empty domain set both
     * errors and return false. A valid email with an invalid host sets only the domain error and
     * returns false.
     */
    public final boolean validateInputs() {
        final String email = binding.email.getText().toString().trim();
        final String domain = binding.domain.getText().toString().trim();
        boolean emailOk = true;

        if (email.isEmpty()) {
            emailOk = false;
            binding.emailInputLayout.setError(getString(R.string.pleaseProvideEmail));
        } else if (!StringUtils.isValidEmail(email)) {
            emailOk = false;
            binding.emailInputLayout.setError(getString(R.string.emailInvalid));
        }

        if (domain.isEmpty()) {
            binding.domainInputLayout.setError(getString(R.string.domain_null));
            return false;
        }
        if (!StringUtils.isValidHost(domain)) {
            binding.domainInputLayout.setError(getString(R.string.domainInvalid));
            return false;
        }
        return emailOk;
    }

    /**
     * Kept in a field so the same instance can be removed in onMAMDestroy. Any edit clears and
     * disables the email error set by validateInputs.
     */
    public final TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            binding.emailInputLayout.setError(null);
            binding.emailInputLayout.setErrorEnabled(false);
        }
    };

    /**
     * Clears the domain error the same way on any edit of the domain field.
     */
    public final TextWatcher domainWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            binding.domainInputLayout.setError(null);
            binding.domainInputLayout.setErrorEnabled(false);
        }
    };
}

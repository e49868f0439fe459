/*
 * LoginActivity is the passive view of a two-stage sign-in screen. It reads the username,
 * password, domain and remember-me fields and hands them to a LoginContract.Presenter, which calls
 * back to change the stage, show errors, progress and toasts, or open other screens. onMAMCreate
 * inflates the binding and starts a LoginPresenter, and only then attaches click, editor-action
 * and text listeners. onMAMResume forwards resume events, and onMAMDestroy detaches every watcher,
 * drops the progress dialog and tells the presenter to tear down. Text watchers clear field errors
 * as the user types, and optional debounced watchers report settled text to the presenter.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.login.login_default;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dravenex.secureline.ui.controller.manager.Launcher;
import com.dravenex.secureline.ui.view.dravenex.component.DebouncedTextWatcher;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.R;

import androidx.biometric.BiometricPrompt;
import app.bridge2.AppBridge;
import app.bridge2.LoginStage;
import app.client.DebugLog;
import app.client.PermissionsManager;
import app.errors.ServerErrorCode;
import app.logging.ConcatLogger;
import app.navigation.IntentFactory;
import app.server.ConcatWarningLogger;
import app.biometric.AuthCallback;
import app.biometric.BiometricAuthenticator;
import app.ui.binding.CtLoginBinding;
import app.util2.Pair2;
import app.phone.ViewUtils;

import androidx.annotation.StringRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class LoginActivity extends BaseActivity implements LoginContract.View {

    /**
     * Used as the log tag when permission results are logged.
     */
    public static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Null whenever no dialog is up. It is shared by showProgressMessage and
     * dismissProgressDialog, so at most one progress dialog is kept at a time.
     */
    public ProgressDialog progressDialog;
    /**
     * Assigned in onMAMCreate. onMAMResume calls it without a null check, so create must run
     * first.
     */
    public LoginContract.Presenter presenter;

    public CtLoginBinding binding;

    /**
     * Passed to requestMissingCallPermissions; onRequestPermissionsResult only handles results
     * that carry this code.
     */
    public static final int PERMISSIONS_REQUEST_CODE = 9000;

    /**
     * Calls presenter.onUsernameChanged once the text has settled for 1000 ms. It is only attached
     * while the presenter has turned debounce on through setDebounceEnabled.
     */
    public DebouncedTextWatcher usernameDebounce = new DebouncedTextWatcher(1000L) {
        @Override
        public void onTextSettled(String text) {
            presenter.onUsernameChanged(text);
        }
    };

    /**
     * Password counterpart of usernameDebounce, reporting settled text to
     * presenter.onPasswordChanged.
     */
    public DebouncedTextWatcher passwordDebounce = new DebouncedTextWatcher(1000L) {
        @Override
        public void onTextSettled(String text) {
            presenter.onPasswordChanged(text);
        }
    };

    /**
     * If a dialog is already showing, only its message is swapped; switching from login progress
     * to account-data progress updates one dialog and does not stack a second. A new dialog cannot
     * be cancelled by the user, so only dismissProgressDialog removes it.
     */
    private void showProgressMessage(@StringRes int stringResId) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(getString(stringResId));
            return;
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(stringResId));
        progressDialog.show();
    }

    private void setupViews() {
        // Username, password and domain are excluded from autofill, together with any child views.
        binding.usernameEditText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        binding.passwordEditText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        binding.domainEditText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);

        // ORs in the underline flag so the link's other paint flags are kept.
        binding.forgotPasswordLink.setPaintFlags(binding.forgotPasswordLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        ViewUtils.configureInput(binding.usernameEditText, false);
        ViewUtils.configureInput(binding.passwordEditText, false);
        ViewUtils.configureInput(binding.domainEditText, false);
    }

    /**
     * Nulling the field after dismissing makes the next showProgressMessage build a fresh dialog
     * and not reuse a dismissed one.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog = null;
    }

    /**
     * Reads all fields at click time, so the presenter gets whatever is typed at that moment.
     */
    private void onLoginClick(View view) {
        presenter.onLogin(getUsername(), getPassword(), getDomain(), isRememberMeChecked());
    }

    private void onForgotUsernameClick(View view) {
        presenter.onForgotUsername(getUsername(), getDomain());
    }

    private void onForgotPasswordClick(View view) {
        presenter.onForgotPassword(getUsername(), getDomain());
    }

    private void onRegisterClick(View view) {
        presenter.onRegister(getUsername(), getDomain());
    }

    private void onHelpClick(View v) {
        presenter.onHelpClicked();
    }

    /**
     * Copies each edit into prefilledUsernameText so the stage-2 header shows the typed name, and
     * clears any username error as soon as the user types.
     */
    public final TextWatcher usernameWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int p, int c, int a) {
        }

        public void onTextChanged(CharSequence s, int p, int b, int c) {
        }

        public void afterTextChanged(Editable e) {
            binding.prefilledUsernameText.setText(e);
            binding.usernameInputLayout.setError(null);
            binding.usernameInputLayout.setErrorEnabled(false);
        }
    };
    /**
     * Typing in the password or domain field clears that field's validation error, mirroring
     * usernameWatcher.
     */
    public final TextWatcher passwordWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int p, int c, int a) {
        }

        public void onTextChanged(CharSequence s, int p, int b, int c) {
        }

        public void afterTextChanged(Editable e) {
            binding.passwordInputLayout.setError(null);
            binding.passwordInputLayout.setErrorEnabled(false);
        }
    };
    public final TextWatcher domainWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int p, int c, int a) {
        }

        public void onTextChanged(CharSequence s, int p, int b, int c) {
        }

        public void afterTextChanged(Editable e) {
            binding.domainInputLayout.setError(null);
            binding.domainInputLayout.setErrorEnabled(false);
        }
    };


    /**
     * Adds or removes the three error-clearing watchers as a group; onMAMDestroy calls it with
     * false to undo the add made in onMAMCreate.
     */
    private void setTextWatchersEnabled(boolean enable) {
        if(enable) {
            binding.usernameEditText.addTextChangedListener(usernameWatcher);
            binding.passwordEditText.addTextChangedListener(passwordWatcher);
            binding.domainEditText.addTextChangedListener(domainWatcher);
        } else {
            binding.usernameEditText.removeTextChangedListener(usernameWatcher);
            binding.passwordEditText.removeTextChangedListener(passwordWatcher);
            binding.domainEditText.removeTextChangedListener(domainWatcher);
        }
    }

    /**
     * Each handler reads the field text when it is clicked, not when it is wired here.
     */
    private void setClickListeners() {
        binding.signInButton.setOnClickListener(this::onLoginClick);
        binding.biometricButton.setOnClickListener(this::onForgotUsernameClick);
        binding.forgotPasswordLink.setOnClickListener(this::onForgotPasswordClick);
        binding.reportProblemButton.setOnClickListener(this::onRegisterClick);
        binding.prefilledUsernameBackButton.setOnClickListener(this::onHelpClick);
    }

    @NonNull
    @Override
    public String getUsername() {
        // Never null; an empty field yields an empty string.
        return binding.usernameEditText.getText().toString();
    }

    @Override
    public void setDebounceEnabled(boolean enabled) {
        // Attaches the debounced watchers next to the error-clearing ones on the same fields, so
        // both run on each edit.
        if (enabled) {
            binding.usernameEditText.addTextChangedListener(usernameDebounce);
            binding.passwordEditText.addTextChangedListener(passwordDebounce);
        } else {
            binding.usernameEditText.removeTextChangedListener(usernameDebounce);
            binding.passwordEditText.removeTextChangedListener(passwordDebounce);
        }
    }

    @NonNull
    @Override
    public String getPassword() {
        return binding.passwordEditText.getText().toString();
    }

    /**
     * Maps codes 1 to 6 to a toast. For example, 4, 5 and 6 all show the not-signed-in message.
     * Any other code shows nothing.
     */
    @Override
    public void showBiometricError(int errorCode) {
        int stringId;
        switch (errorCode) {
            case 1:
                stringId = R.string.biometricErrorNoDeviceSupportOrManyAttempts;
                break;
            case 2:
                stringId = R.string.biometricErrorNoEnrolled;
                break;
            case 3:
                stringId = R.string.biometricErrorNoEnrolledFinger;
                break;
            case 4:
            case 5:
            case 6:
                stringId = R.string.biometricErrorIsNotSignedIn;
                break;
            default:
                // -1 marks "no message" and is checked below before a toast is made.
                stringId = -1;
        }
        if (stringId != -1)
            Toast.makeText(this, stringId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideKeyboard() {
        // Does nothing when no view has focus, because there is then no window token to hide the
        // keyboard from.
        if (getCurrentFocus() != null) {
            final InputMethodManager imm = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));
            if (imm != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
            }
        }
    }

    @Override
    public void setStage(@NonNull LoginStage stage, boolean shouldFocusPassword) {
        switch(stage) {
            case STAGE_1:
                binding.prefilledUsernameContainer.setVisibility(View.GONE);
                binding.usernameInputLayout.setVisibility(View.VISIBLE);
                binding.passwordInputLayout.setVisibility(View.GONE);
                binding.forgotPasswordLink.setVisibility(View.GONE);
                binding.domainEditText.setEnabled(true);
                break;
            case STAGE_2:
                binding.prefilledUsernameContainer.setVisibility(View.VISIBLE);
                binding.usernameInputLayout.setVisibility(View.GONE);
                binding.passwordInputLayout.setVisibility(View.VISIBLE);
                binding.forgotPasswordLink.setVisibility(View.VISIBLE);
                binding.domainEditText.setEnabled(false);

                // Focus moves to the password only when the caller asks for it.
                if(shouldFocusPassword)
                    binding.passwordEditText.requestFocus();
                break;
        }
    }

    @NonNull
    @Override
    public String getDomain() {
        return binding.domainEditText.getText().toString();
    }

    @Override
    public void showError(@Nullable ServerErrorCode errorCode) {
        // A null code falls back to the SYS_UNKNOWN text, so a toast is always shown.
        final String unknownError = errorCode == null ? ServerErrorCode.SYS_UNKNOWN.getLocalizedText() : errorCode.getLocalizedText();
        showErrorMessage(unknownError);
    }

    @Override
    public void openLink(@NonNull final String scenario, @NonNull final String linkName) {
        startActivity(IntentFactory.newReportProblemIntent(this, scenario, linkName));
    }

    @Override
    public void showDomainSwitchWarning(@Nullable Pair2<String, String> domainHistory) {
        // Both domain names are needed to fill the message; if either is missing, or the pair
        // itself is null, the banner is hidden.
        if (domainHistory == null || domainHistory.first == null || domainHistory.second == null) {
            binding.domainMigrationBanner.setVisibility(View.GONE);
            return;
        }

        @SuppressWarnings("deprecation")
        final Spanned message = Html.fromHtml(getString(R.string.ctSwitchedDomainsLoginWarning, domainHistory.first, domainHistory.second), Html.FROM_HTML_MODE_LEGACY);

        binding.domainMigrationText.setText(message);
        binding.domainMigrationBanner.setVisibility(View.VISIBLE);
        // The plain-text form of the styled message is used as the content description.
        binding.domainMigrationBanner.setContentDescription(message.toString());
    }

    @Override
    public void setClearButtonVisible(boolean isVisible) {
        // INVISIBLE, not GONE, keeps the button's space in the layout so nearby views do not
        // shift.
        binding.reportProblemButton.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void requestPermissions() {
        // The user's answer comes back in onRequestPermissionsResult under
        // PERMISSIONS_REQUEST_CODE.
        PermissionsManager.requestMissingCallPermissions(this, PERMISSIONS_REQUEST_CODE);
    }

    @Override
    public void setRememberMeChecked(boolean checked) {
        binding.rememberMeSwitch.setChecked(checked);
    }

    @Override
    public void showNoNetworkError() {
        Toast.makeText(this, R.string.noNetworkConnection, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showValidationErrors(@NonNull List<Integer> errors) {
        // Errors are cleared on all three layouts only when the list is empty. With a non-empty
        // list, only the listed fields are set here, and the typing watchers clear errors later.
        if(errors.isEmpty()) {
            binding.usernameInputLayout.setError(null);
            binding.passwordInputLayout.setError(null);
            binding.domainInputLayout.setError(null);
        }

        for(Integer error: errors) {
            // Codes 1 and 2 target the username, 3 the password, and 4 and 5 the domain; other
            // codes are ignored. For example, [1, 3] sets "username null" and "password null",
            // while the domain error stays as it was.
            switch(error) {
                case 1:
                    binding.usernameInputLayout.setError(getString(R.string.username_null));
                    break;
                case 2:
                    binding.usernameInputLayout.setError(getString(R.string.userNameInvalid));
                    break;
                case 3:
                    binding.passwordInputLayout.setError(getString(R.string.password_null));
                    break;
                case 4:
                    binding.domainInputLayout.setError(getString(R.string.domain_null));
                    break;
                case 5:
                    binding.domainInputLayout.setError(getString(R.string.domainInvalid));
                    break;
            }
        }
    }

    @Override
    public void showBiometricPrompt(@NonNull String password) {
        // Relies on the resumed flag, so the prompt is never shown while the activity is not in
        // the foreground.
        if(!resumed)
            return;

        // Title "sign in", no second value, the given password, and "cancel" as the
        // negative-button text.
        BiometricAuthenticator.PromptSettings settings = new BiometricAuthenticator.PromptSettings(getString(R.string.signIn), null, password, getString(R.string.cancel));
        BiometricAuthenticator.INSTANCE.authenticate(this, settings, new AuthCallback() {
            @Override
            public void onSuccess(@NonNull BiometricPrompt.AuthenticationResult profile) {
                // Only a successful biometric check reaches the presenter; failure shows a toast
                // and cancel is silent.
                presenter.onBiometricAuthenticated();
            }

            @Override
            public void onFailure() {
                Toast.makeText(LoginActivity.this, R.string.biometricErrorCanceled, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public boolean check() {
        // Lets the presenter test whether this view is still live; it reports false once the
        // activity is finishing.
        return !isFinishing();
    }

    @Override
    public void showErrorMessage(@Nullable String message) {
        // A null message falls back to the generic server-error string.
        final String error = message == null ? getString(R.string.unknownServerErrorErrMsg) : message;
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void openRegistrationPage(@NonNull String url, @NonNull String domain) {
        startActivity(IntentFactory.newForgotPasswordIntent(this, url, domain));
    }

    public final boolean onDomainEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Submits on the IME Done action, or on any key-down event the editor passes along. For
        // example, actionId Done with a null event submits and returns true, while another action
        // with a null event returns false and leaves the default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                (event != null &&
                        event.getAction() == KeyEvent.ACTION_DOWN)) {
            presenter.onLogin(getUsername(), getPassword(), getDomain(), isRememberMeChecked());
            return true;
        }
        return false;
    }

    public final boolean onPasswordEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Same rule as the domain field, so Done or a key-down in either field starts the login.
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                (event != null &&
                        event.getAction() == KeyEvent.ACTION_DOWN)) {
            presenter.onLogin(getUsername(), getPassword(), getDomain(), isRememberMeChecked());
            return true;
        }
        return false;
    }

    @Override
    public void openForgotPasswordPage(@NonNull String url, @NonNull String domain) {
        startActivity(IntentFactory.newBiometricIntent(this, url, domain));
    }

    @Override
    public boolean isRememberMeChecked() {
        return binding.rememberMeSwitch.isChecked();
    }

    @Override
    public void setSignInVisible(boolean visible) {
        // Shows or hides biometricButton; INVISIBLE keeps its layout space.
        binding.biometricButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    public void setSignInActivated(boolean activated) {
        binding.biometricButton.setActivated(activated);
    }

    @Override
    public void setVersion(@NonNull String version) {
        binding.appVersionTextView.setText(getString(R.string.dashboardAppVersion, version));
    }

    @Override
    public void openLauncher() {
        Launcher.launchStartScreen(this, false);
    }

    public final void setEditorActionListeners() {
        binding.domainEditText.setOnEditorActionListener(this::onDomainEditorAction);
        binding.passwordEditText.setOnEditorActionListener(this::onPasswordEditorAction);
    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        // setBackgroundEnabled runs before super.onMAMCreate.
        setBackgroundEnabled(false);
        super.onMAMCreate(savedInstanceState);

        // The binding must exist before setupViews and the presenter start, because both touch its
        // views.
        binding = CtLoginBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.rootView);

        // The root background is applied only outside night mode.
        if(!isNightMode()) {
            applyRootBackground();
        }

        setupViews();

        // start() runs after the binding is set, so any View call it makes can reach the views.
        LoginPresenter loginPresenter = new LoginPresenter(this, new AppBridge());
        presenter = loginPresenter;
        loginPresenter.start();

        // Listeners are attached after start(), so fields the presenter fills during start do not
        // fire the watchers; setUsername fills the prefilled label itself for that reason.
        setClickListeners();
        setEditorActionListeners();
        setTextWatchersEnabled(true);
    }

    @Override
    public void onMAMDestroy() {
        // Detaches the watchers, then removes any open dialog, before the presenter's onDestroy
        // and super.
        setDebounceEnabled(false);
        setTextWatchersEnabled(false);
        dismissProgressDialog();
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onMAMDestroy();
    }

    @Override
    public void onMAMResume() {
        super.onMAMResume();
        // The presenter gets onViewResumed first, then onViewVisible.
        presenter.onViewResumed();
        presenter.onViewVisible();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty permissions array means the request was cancelled; it is logged and nothing
        // else happens, whatever the request code.
        if (permissions.length == 0) {
            // if request is cancelled, the result arrays are empty.
            DebugLog.log("onRequestPermissionResult. permissions arr is empty. rc=", requestCode, TAG, null);
            return;
        }

        // Results for other request codes go to the superclass.
        if (requestCode != PERMISSIONS_REQUEST_CODE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Starts as granted and turns false on the first denied entry. For example, with two
        // permissions where the second is denied, both get logged and the flag ends false.
        boolean permissionsGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                ConcatWarningLogger.log(new StringBuilder("Permission Granted: "), permissions[i], TAG, null);
            } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                ConcatLogger.log(new StringBuilder("Permission Denied: "), permissions[i], TAG, null);
                permissionsGranted = false;
            }
        }

        // Any denial shows the denied toasts; a fully granted request shows nothing.
        if (!permissionsGranted) {
            showToast(R.string.voiceLibraryPermissionsDeniedOnLoginToast);
            Toast.makeText(this, R.string.phonePermissionsDeniedToast, Toast.LENGTH_SHORT).show();
        }
    }

    /** A short toast with the given text. */
    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showAccountDataProgress(boolean isActive) {
        // Shares the single dialog with login progress, so false dismisses whichever progress is
        // up.
        if (isActive) {
            showProgressMessage(R.string.gettingAccountData);
        } else {
            dismissProgressDialog();
        }
    }

    @Override
    public void clearPassword() {
        // Setting the text fires passwordWatcher, which also clears any password error.
        binding.passwordEditText.setText("");
    }

    @Override
    public void setDomain(@NonNull String domain) {
        binding.domainEditText.setText(domain);
    }

    @Override
    public void setUsername(@NonNull String username) {
        binding.usernameEditText.setText(username);
        // Sets the prefilled label directly as well, because usernameWatcher may not be attached
        // yet when this is called.
        binding.prefilledUsernameText.setText(username);
    }

    @Override
    public void showLoginProgress(boolean isActive) {
        if (isActive) {
            showProgressMessage(R.string.progress_dialog_login);
        } else {
            dismissProgressDialog();
        }
    }

    @Override
    public void setDomainAndFocus(@NonNull String domain) {
        binding.domainEditText.setText(domain);
        // Fills the domain, then hands the field to ViewUtils.focusInput.
        ViewUtils.focusInput(binding.domainEditText);
    }
}

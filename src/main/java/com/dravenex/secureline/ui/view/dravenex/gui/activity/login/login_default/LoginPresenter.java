/*
 * Drives a two-stage login screen. It normalizes and validates username and domain, then asks the
 * server whether the domain redirects to an identity provider: it either hands off to a SAML login
 * or moves to a password stage that logs in through the login manager. Biometric sign-in needs a
 * supported and enrolled device plus a stored account with biometricUsed set and a non-empty
 * stored password, whose transformed value becomes the login password. Login-service results and
 * logout events arrive on the bus and come back through postCallback; they bump the failure
 * counters that tryDomainMigration reads before rewriting a domain. start registers listeners and
 * restores stored entries, and onDestroy cancels the scheduled prompt, unregisters and drops the
 * view, after which the handlers that check view return early.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.login.login_default;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledFuture;

import app.account.AccountBean;
import app.model.ApiResult;
import app.async.ThreadManager;
import app.bridge2.AppBridge;
import app.bridge2.LoginStage;
import com.dravenex.secureline.executive.service.LoginResult;
import com.dravenex.secureline.ui.controller.manager.WorkScheduler;
import app.errors.ServerErrorCode;
import app.conversation.delete.UiEventHandler;
import app.di2.AppLifecycle;
import app.log.DefaultLogger;
import app.navigation.IntentFactory;
import request.LoginRequest;
import app.idp.BoIdpUrlConfig;
import app.notify.SyncResult;
import app.util2.Pair2;
import app.image.NetComMigration;
import app.image.StringUtils;

/**
 * Presenter for Login screen.
 */
public class LoginPresenter implements LoginContract.Presenter, UiEventHandler {

    /**
     * Tag passed with every log call in this class.
     */
    public static final String TAG = "b";

    /**
     * The BIOMETRIC_STATE_ values share one numeric range with the LOGIN_ERROR_ values: 4 and 5
     * repeat ACCOUNT_MISSING and FLAG_DISABLED, and 6 extends the range of codes sent to
     * showBiometricError.
     */
    public static final int BIOMETRIC_STATE_NONE = 0;
    public static final int BIOMETRIC_STATE_DEVICE_UNSUPPORTED = 1;
    public static final int BIOMETRIC_STATE_NOT_ENROLLED_OTHER = 2;
    public static final int BIOMETRIC_STATE_DEVICE_CHECK = 3;

    /**
     * Codes sent to view.showBiometricError; in onLoginSucceeded, LOGIN_ERROR_NONE marks "no
     * follow-up", and any other value routes to openForgotPasswordPage instead of openLauncher.
     */
    public static final int LOGIN_ERROR_NONE = 0;
    public static final int LOGIN_ERROR_DEVICE_UNSUPPORTED = 1;
    public static final int LOGIN_ERROR_NOT_ENROLLED = 2;
    public static final int LOGIN_ERROR_GENERIC = 3;
    public static final int LOGIN_ERROR_ACCOUNT_MISSING = 4;
    public static final int LOGIN_ERROR_FLAG_DISABLED = 5;

    public static final int BIOMETRIC_STATE_ACCOUNT_MISSING = 4;

    public static final int BIOMETRIC_STATE_FLAG_DISABLED = 5;
    public static final int BIOMETRIC_STATE_PASSWORD_MISSING = 6;

    /**
     * STAGE_1 validates no password, STAGE_2 requires one (see onLogin); it changes only in the
     * constructor and setStage.
     */
    @NonNull
    public LoginStage stage;
    /**
     * Set to null by onDestroy, so each handler re-reads it and also calls check() before touching
     * the screen.
     */
    @Nullable
    public LoginContract.View view;
    /**
     * Source of the event bus, stored accounts, biometric status flags, network requests and the
     * actual login call.
     */
    public AppBridge loginManager;
    /**
     * Taken from loginManager.getDefaultPolicy() once, at construction.
     */
    @NonNull
    public DefaultLogger logger;

    /**
     * Password handed to loginManager.login, held until the service result so onLoginSucceeded can
     * store it; both event handlers clear it before their view check, so it never outlives one
     * result.
     */
    @Nullable
    public String pendingPassword;

    /**
     * True exactly when NetComMigration.enabled is true. Only then does tryDomainMigration stop
     * rewriting domains after three failures; without that flag set, the rules run on every attempt.
     */
    public final boolean migrationEnabled = NetComMigration.enabled;
    /**
     * loginServiceFailures counts failed LoginResult events and unsuccessfulLoginAttempts counts
     * logout events; nothing here resets them, so once either reaches 3 with migrationEnabled set,
     * tryDomainMigration stops rewriting for the rest of this presenter's life.
     */
    public int loginServiceFailures = 0;
    public int unsuccessfulLoginAttempts = 0;
    /**
     * Set only after a STAGE_1 pre-check answered SYS_1218 and moved to STAGE_2; while it holds in
     * STAGE_2, onLogin skips the pre-check and logs in directly. Any setStage call clears it.
     */
    public boolean stageTwoRetryPending = false;

    /**
     * Delayed prompt scheduled by onViewVisible; while non-null no second one is scheduled.
     * retryBiometricPrompt resets it after running and onDestroy cancels it.
     */
    @Nullable
    public ScheduledFuture<?> pendingBiometricTask = null;
    /**
     * Window after AppLifecycle.lastLogoutTime with no automatic prompt: a logout at 1000 and a
     * visible view at 5000 give 4000 < 10000, so nothing is scheduled.
     */
    public long minPromptIntervalMillis = 10000L; // ten seconds
    /**
     * Delay before runBiometricRetry fires after the view becomes visible.
     */
    public long promptDelayMillis = 400L;

    /**
     * Always begins in STAGE_1; start() may move straight to STAGE_2 when a stored default entry
     * does not use the identity-provider URL.
     */
    public LoginPresenter(@NonNull LoginContract.View view,
                          @NonNull AppBridge loginManager) {
        this.view = view;
        this.loginManager = loginManager;
        this.logger = loginManager.getDefaultPolicy();
        this.stage = LoginStage.STAGE_1;
    }

    /**
     * Handles EVENT_INITIATE_LOGOUT as delivered by postCallback: it counts a failed attempt and,
     * for an ApiResult, shows its server error, also starting a sync when that error is marked
     * dismissible.
     */
    @MainThread
    private void onLogoutEvent(final @Nullable Object event) {
        pendingPassword = null;

        if (view == null || !view.check()) {
            return;
        }

        view.showAccountDataProgress(false);
        view.setDebounceEnabled(true);

        logger.logDebug(TAG, "netComMigration[login] onInitiateLogoutEvent");
        // Counted before the payload type is checked, so every logout event that reaches a live
        // view feeds tryDomainMigration's limit of three.
        unsuccessfulLoginAttempts += 1;

        if (event instanceof ApiResult) {
            ApiResult logoutInitiatedEvent = (ApiResult) event;
            final ServerErrorCode errorNameOrNull =
                    ServerErrorCode.fromNameOrNull(logoutInitiatedEvent.getErrorCode());

            if (errorNameOrNull != null && errorNameOrNull.dismissible) {
                loginManager.startSync();
            }

            // fromNameOrNull yields null for an unrecognised code, and showError then receives
            // null.
            view.showError(errorNameOrNull);
        }
    }

    /**
     * Handles EVENT_LOGIN_SERVICE_RESULT: success stores the account and navigates, failure counts
     * toward the migration limit and shows the result's message.
     */
    @MainThread
    private void onLoginServiceResult(final @Nullable Object event) {
        // Captured before pendingPassword is cleared, so onLoginSucceeded still gets the password;
        // "" when no login was pending.
        final String password = pendingPassword != null
                ? pendingPassword
                : "";
        // clear pending credentials before handling any result.
        pendingPassword = null;

        if (view == null || !view.check()) {
            return;
        }

        // Payloads of other types are ignored, and the account-data progress stays as it was.
        if (!(event instanceof LoginResult)) {
            return;
        }

        view.showAccountDataProgress(false);

        LoginResult loginResult = (LoginResult) event;
        if (loginResult.success) {
            logger.logDebug(TAG, "Login Completed");
            view.setDebounceEnabled(false);
            onLoginSucceeded(view, password);
            return;
        }

        // Debounce is turned back on so the user can submit again after a failure.
        view.setDebounceEnabled(true);
        logger.logDebug(TAG, "netComMigration[login] onLoginServiceResultEvent=" + loginResult.error);
        loginServiceFailures += 1; // login service has failed

        // The switch only logs; error values not listed get no log line, but every failure still
        // reaches showErrorMessage below.
        switch (loginResult.error) {
            case LOGIN_API_FAILED:
                logger.logErrorMessage(TAG, "Login: Login Failed");
                break;
            case REGISTER_DEVICE_FAILED:
                logger.logErrorMessage(TAG, "Login: Device Registration Failed");
                break;
            case FCM_TOKEN_NOT_EXISTS:
                logger.logErrorMessage(TAG, "Login: Failed to get push token for FCM");
                break;
            case UPDATE_FCM_TOKEN_FAILED:
                logger.logErrorMessage(TAG, "Login: Failed to update push token on BO");
                break;
            case CERTIFICATE_PINS_RECEIVING_FAILURE:
                logger.logErrorMessage(TAG, "Login: Failed to receive pins");
                break;
        }
        view.showErrorMessage(loginResult.message);
    }

    /**
     * The same two event names are used to register in start() and unregister in onDestroy(); the
     * bus delivers them to onUiEvent.
     */
    private void registerEventListeners(final boolean register) {
        final String[] listeners = new String[]{
                "EVENT_LOGIN_SERVICE_RESULT",
                "EVENT_INITIATE_LOGOUT"
        };

        if (register) {
            loginManager.getBus().register(listeners, this);
        } else {
            loginManager.getBus().unregister(listeners, this);
        }
    }

    /**
     * Username or password edits re-run onViewResumed so the biometric button follows the current
     * fields.
     */
    @Override
    public void onPasswordChanged(@NonNull String password) {
        onViewResumed();
    }

    @Override
    public void onHelpClicked() {
        if (view == null || !view.check()) {
            return;
        }
        // Returning to STAGE_1 through setStage also clears stageTwoRetryPending, so the next
        // submit repeats the server pre-check.
        view.clearPassword();
        setStage(view, LoginStage.STAGE_1, false);
    }

    @Override
    public void onUsernameChanged(@NonNull String username) {
        onViewResumed();
    }

    @Override
    public void onForgotPassword(@NonNull String username, @NonNull String domain) {
        if (view == null || !view.check()) {
            return;
        }
        // Fields are lowercased and trimmed before the registration page opens.
        view.openRegistrationPage(normalizeUsername(username), normalizeDomain(domain));
    }

    /**
     * Continues after the biometric prompt: validates the fields without a password, may rewrite
     * the domain, then runs the server pre-check whose answer goes to onLoginResponse.
     */
    @Override
    public void onBiometricAuthenticated() {
        // Local copy so the request callback keeps the same view even if onDestroy later nulls the
        // field.
        final LoginContract.View view = this.view;
        if (view == null || !view.check()) {
            return;
        }

        view.hideKeyboard();

        String uiUsername = normalizeUsername(view.getUsername());
        String uiDomain = normalizeDomain(view.getDomain());
        // The null password makes validateFields skip the password rule, so only username and
        // domain are checked here.
        final List<Integer> errors = validateFields(uiUsername, null, uiDomain, true);
        if (!errors.isEmpty()) {
            view.showValidationErrors(errors);
            return;
        }

        // Clears errors left from an earlier attempt.
        view.showValidationErrors(java.util.Collections.emptyList());

        // When the domain is rewritten the view already shows the new one, so the user must submit
        // again and no request is sent.
        if (tryDomainMigration(view, uiDomain)) {
            return;
        }

        view.showLoginProgress(true);

        LoginRequest request = new LoginRequest(loginManager.getContext(), uiUsername, uiDomain, null);
        loginManager.fetchResponse(request, (result, response) ->
                onLoginResponse(view, uiUsername, uiDomain, result, response));
    }

    @Override
    public void onRegister(@NonNull String username, @NonNull String domain) {
        if (view == null || !view.check()) {
            return;
        }
        // Opens the link with normalized username and domain; no other state changes.
        view.openLink(normalizeUsername(username), normalizeDomain(domain));
    }

    /**
     * Schedules one delayed biometric prompt per visibility, unless one is already pending or a
     * logout happened within minPromptIntervalMillis.
     */
    @Override
    public void onViewVisible() {
        if (pendingBiometricTask != null) {
            return; // a biometric prompt is already scheduled
        }

        long now = System.currentTimeMillis();
        if (now - AppLifecycle.lastLogoutTime < minPromptIntervalMillis) {
            return; // skip if the user logged out recently, no need showing biometrics prompt
        }

        if (view == null || !view.check()) {
            return;
        }

        // Runs off the caller after promptDelayMillis; runBiometricRetry then posts back to the
        // main thread.
        pendingBiometricTask = ThreadManager.getInstance().schedule(
                this::runBiometricRetry,
                promptDelayMillis);
    }

    /**
     * Same gates as onViewResumed without logging: supported device, status code 0, non-empty
     * fields and a stored account with biometricUsed and a password.
     */
    public final boolean canUseBiometricLogin() {
        if (view == null || !view.check()) {
            return false;
        }

        // checks that device support biometric lock
        if (!loginManager.isStatusFlagSet()) {
            return false;
        }

        // checks that biometric lock is enabled on a device
        final int bioCode = loginManager.getStatusCode();
        // Only status code 0 counts as enrolled; every other value blocks biometric login.
        if (bioCode != 0) {
            return false;
        }

        // checks that user wants to use biometric login
        final String username = normalizeUsername(view.getUsername());
        final String domain = normalizeDomain(view.getDomain());
        if (username.isEmpty() || domain.isEmpty()) {
            return false;
        }

        // checks that user registered for biometric login
        AccountBean accountBean = loginManager.findEntry(username);
        // The username alone keys the stored account; the domain is checked only for being
        // non-empty.
        return accountBean != null
                && accountBean.biometricUsed
                && accountBean.password != null
                && !accountBean.password.isEmpty();
    }

    /**
     * Example: " Corp.Example " becomes "corp.example"; Locale.US keeps case mapping independent
     * of the device language.
     */
    @NonNull
    public final String normalizeDomain(@NonNull String domain) {
        return domain.trim().toLowerCase(Locale.US);
    }

    /**
     * Only trims whitespace; case is kept, which is why passwords go through this and not the
     * normalizers.
     */
    @NonNull
    public final String trimInput(@NonNull String input) {
        return input.trim();
    }

    @Override
    public void onUiEvent(String event, Object data) {
        switch (event) {
            case "EVENT_LOGIN_SERVICE_RESULT":
                loginManager.postCallback(e -> onLoginServiceResult(e), data);
                break;

            case "EVENT_INITIATE_LOGOUT":
                loginManager.postCallback(e -> onLogoutEvent(e), data);
                break;

            default:
                break;
        }
    }

    /**
     * Same transform as normalizeDomain; its result is the key for every findEntry lookup in this
     * class.
     */
    @NonNull
    public final String normalizeUsername(@NonNull String username) {
        return username.trim().toLowerCase(Locale.US);
    }

    /**
     * Answer to the biometric pre-check: a redirect with a non-blank URL opens the SAML login and
     * closes the screen, SYS_1218 continues with the stored password via onBiometricAuthResult,
     * anything else shows the error.
     */
    public final void onLoginResponse(LoginContract.View view, String username,
                                      String domain, SyncResult result, BoIdpUrlConfig response) {
        // Unlike the other handlers this uses the captured view and does not call check().
        view.showLoginProgress(false);

        if (result == SyncResult.SUCCESS && response != null) {
            if (response.redirect
                    && response.redirectUrl != null
                    && !response.redirectUrl.isBlank()) {

                loginManager.startActivityFromIntent(IntentFactory.newSamlLoginWithParamsIntent(
                        loginManager.getContext(),
                        response.redirectUrl,
                        username,
                        domain));
                view.close();
            } else if (ServerErrorCode.SYS_1218.name().equalsIgnoreCase(response.errorCode)) {
                onBiometricAuthResult();
            } else {
                view.showError(ServerErrorCode.fromNameOrNull(response.errorCode));
            }
        } else {
            // Network failure or a null response lands here; showError gets null when there is no
            // response at all.
            view.showError(response != null
                    ? ServerErrorCode.fromNameOrNull(response.errorCode)
                    : null);
        }
    }

    /**
     * Answer to the pre-check in onLogin; the normalized values go to SAML, while the raw values
     * are kept for loginWithCredentials, which normalizes them again.
     */
    public final void onLoginResponseWithCredentials(LoginContract.View view, boolean rememberAccount, String username,
                                                     String domain, String rawUsername, String password,
                                                     String rawDomain, SyncResult result, BoIdpUrlConfig response) {
        view.showLoginProgress(false);

        if (result != SyncResult.SUCCESS || response == null) {
            view.showError(response != null
                    ? ServerErrorCode.fromNameOrNull(response.errorCode)
                    : null);
            return;
        }

        if (response.redirect
                && response.redirectUrl != null
                && !response.redirectUrl.isBlank()) {

            // When the account is not to be remembered, username and domain are withheld from the
            // SAML intent.
            loginManager.startActivityFromIntent(IntentFactory.newSamlLoginWithParamsIntent(
                    loginManager.getContext(),
                    response.redirectUrl,
                    rememberAccount ? username : null,
                    rememberAccount ? domain : null));
            view.close();
        } else if (ServerErrorCode.SYS_1218.name().equalsIgnoreCase(response.errorCode)) {
            // In STAGE_1, SYS_1218 only reveals the password field; the user must submit again,
            // and that submit skips the pre-check.
            if (stage == LoginStage.STAGE_1) {
                LoginContract.View activeView = this.view;
                if (activeView != null && activeView.check()) {
                    // The flag is set after setStage because setStage clears it; swapping these
                    // lines would leave it false.
                    setStage(activeView, LoginStage.STAGE_2, true);
                    stageTwoRetryPending = true;
                }
            } else {
                // Already in STAGE_2 without a pending retry, the pre-check answer leads directly
                // to the credential login.
                loginWithCredentials(rawUsername, password, rawDomain, rememberAccount);
            }
        } else {
            view.showError(ServerErrorCode.fromNameOrNull(response.errorCode));
        }
    }

    /**
     * Despite its name, handles a tap on the biometric icon; the gates run in order and the first
     * that fails shows its own error code, the last success opening the prompt.
     */
    @Override
    public void onForgotUsername(@NonNull String username, @NonNull String domain) {
        logger.logDebug(TAG, "Biometric clicked -> User wants sign in");

        if (view == null || !view.check()) {
            return;
        }

        // With the policy off the biometric entry is hidden and nothing more happens.
        if (!loginManager.isPolicyEnabled()) {
            view.setSignInVisible(false);
            return;
        }

        if (!loginManager.isStatusFlagSet()) {
            logger.logDebug(TAG, "Biometric clicked -> Error -> device doesn't support biometric");
            view.showBiometricError(LOGIN_ERROR_DEVICE_UNSUPPORTED);
            return;
        }

        final int bioCode = loginManager.getStatusCode();
        // checks that biometric lock is enabled on a device
        if (bioCode != 0) {
            logger.logDebug(TAG, "Biometric clicked -> Error -> biometric is not enrolled.code=" + bioCode);

            // Status code 2 maps to "not enrolled"; any other non-zero code gets the generic
            // error.
            if (bioCode == 2) {
                view.showBiometricError(LOGIN_ERROR_NOT_ENROLLED);
                return;
            }

            view.showBiometricError(LOGIN_ERROR_GENERIC);
            return;
        }

        // checks if all UI fields are filled in
        final String uiUsername = normalizeUsername(username);
        final String uiDomain = normalizeDomain(domain);

        // Empty password with needsPassword false yields no password error, so only username and
        // domain are checked.
        final List<Integer> errors = validateFields(uiUsername, "", uiDomain, false);
        if (!errors.isEmpty()) {
            logger.logDebug(TAG, "Biometric icon clicked -> Error -> Not fields are filled out (username or domain)");
            view.showValidationErrors(errors);
            return;
        }

        view.hideKeyboard();

        // triggered when user taps biometric icon.
        // checks that user registered for biometric login
        final AccountBean accountBean = loginManager.findEntry(uiUsername);
        if (accountBean == null) {
            logger.logDebug(TAG, "Biometric clicked -> Error -> Account doesn't exists");
            view.showBiometricError(LOGIN_ERROR_ACCOUNT_MISSING);
            return;
        }

        if (!accountBean.biometricUsed) {
            logger.logDebug(TAG, "Biometric clicked -> Error -> Account exists, but BiometricUsed flag is FALSE");
            view.showBiometricError(LOGIN_ERROR_FLAG_DISABLED);
            return;
        }

        if (accountBean.password == null || accountBean.password.isEmpty()) {
            logger.logDebug(TAG, "Biometric clicked -> Error -> Account exists, but password is not provided");
            view.showBiometricError(BIOMETRIC_STATE_PASSWORD_MISSING);
            return;
        }

        // checks if app permissions are allowed
        if (!loginManager.isReady()) {
            logger.logDebug(TAG, "Biometric clicked -> Error -> Permissions are not allowed");
            // Permissions are requested in place of the prompt; the user must tap again once they
            // are granted.
            view.requestPermissions();
            return;
        }

        logger.logDebug(TAG, "Biometric clicked -> Success -> calling biometric prompt");
        view.showBiometricPrompt(uiUsername);
    }

    /**
     * Runs on the main thread via runBiometricRetry and reuses onForgotUsername, so the full gated
     * flow runs with the view's current fields.
     */
    public final void retryBiometricPrompt() {
        if (view != null && view.check() && canUseBiometricLogin()) {
            onForgotUsername(view.getUsername(), view.getDomain());
        }

        // Reset whether or not a prompt was shown, so the next onViewVisible can schedule again.
        pendingBiometricTask = null;
    }

    @Override
    public void onDestroy() {
        if (pendingBiometricTask != null) {
            // cancel(true) stops the prompt if it has not run yet and may interrupt it if running.
            pendingBiometricTask.cancel(true);
        }
        registerEventListeners(false);
        // Nulling the view makes later callbacks and posted events return early.
        view = null;
    }

    /**
     * Sets the biometric button's active state; each failed gate deactivates it, logs why and
     * stops, so only a fully registered account activates it.
     */
    @Override
    public void onViewResumed() {
        if (view == null || !view.check()) {
            return;
        }

        // checks that device support biometric lock
        if (!loginManager.isStatusFlagSet()) {
            logger.logDebug(TAG, "Biometric button set up -> InActive -> device doesn't support biometric");
            view.setSignInActivated(false);
            return;
        }

        final int bioCode = loginManager.getStatusCode();
        // checks that biometric lock is enabled on a device
        if (bioCode != 0) {
            logger.logDebug(TAG, "Biometric button set up -> InActive -> biometric is not enrolled.code=" + bioCode);
            view.setSignInActivated(false);
            return;
        }

        // checks that user wants to use biometric login
        final String username = normalizeUsername(view.getUsername());
        final String domain = normalizeDomain(view.getDomain());
        if (username.isEmpty()) {
            logger.logDebug(TAG, "Biometric button set up -> InActive -> username input is empty");
            view.setSignInActivated(false);
            return;
        }
        if (domain.isEmpty()) {
            logger.logDebug(TAG, "Biometric button set up -> InActive -> domain input is empty");
            view.setSignInActivated(false);
            return;
        }

        // checks that user registered for biometric login
        final AccountBean accountBean = loginManager.findEntry(username);
        if (accountBean == null) {
            logger.logDebug(TAG, "Biometric button set up -> InActive -> account is NULL");
            view.setSignInActivated(false);
            return;
        }
        if (!accountBean.biometricUsed) {
            logger.logDebug(TAG, "Biometric button set up -> InActive -> isBiometricUsed = FALSE");
            view.setSignInActivated(false);
            return;
        }
        if (accountBean.password == null || accountBean.password.isEmpty()) {
            logger.logDebug(TAG, "Biometric button set up -> InActive -> password is not registered");
            view.setSignInActivated(false);
            return;
        }

        logger.logDebug(TAG, "Biometric button set up -> Active");
        view.setSignInActivated(true);
    }

    /**
     * Called from the scheduler thread; retryBiometricPrompt touches the view, so it is posted to
     * the main thread.
     */
    public final void runBiometricRetry() {
        ThreadManager.getInstance().postToMain(this::retryBiometricPrompt);
    }

    /**
     * Submit handler: validates, may rewrite the domain, then either runs the server pre-check or,
     * in STAGE_2 after a SYS_1218 answer, logs in directly.
     */
    @Override
    public void onLogin(@NonNull String username, @NonNull String password, @NonNull String domain, boolean rememberAccount) {
        final LoginContract.View view = this.view;
        if (view == null || !view.check()) {
            return;
        }

        final String normalizedUiUsername = normalizeUsername(username);
        // The password is only validated in STAGE_2; in STAGE_1 it stays null so validateFields
        // ignores it.
        final String strippedPassword = stage == LoginStage.STAGE_2
                ? trimInput(password)
                : null;
        final String derivedUiDomain = normalizeDomain(domain);
        final List<Integer> errors = validateFields(normalizedUiUsername, strippedPassword, derivedUiDomain, true);
        if (!errors.isEmpty()) {
            view.showValidationErrors(errors);
            return;
        }

        view.showValidationErrors(java.util.Collections.emptyList());

        if (tryDomainMigration(view, derivedUiDomain)) {
            return;
        }

        // The pre-check runs unless both STAGE_2 and stageTwoRetryPending hold; for example
        // STAGE_2 reached from start() has the flag false and still goes through it.
        if (stage != LoginStage.STAGE_2 || !stageTwoRetryPending) {
            view.showLoginProgress(true);

            LoginRequest request = new LoginRequest(loginManager.getContext(), normalizedUiUsername, derivedUiDomain, null);
            loginManager.fetchResponse(request, (result, response) ->
                    onLoginResponseWithCredentials(view, rememberAccount, normalizedUiUsername, derivedUiDomain,
                            username, password, domain, result, response));
        } else {
            loginWithCredentials(username, password, domain, rememberAccount);
        }
    }

    /**
     * Runs after a successful login: saves or clears stored accounts, reconciles biometric data,
     * starts sync work and opens the next screen.
     */
    public final void onLoginSucceeded(@NonNull LoginContract.View view, @NonNull String password) {
        loginManager.clearSessionState();
        loginManager.clearNotifications();

        // save account data
        final String login = normalizeUsername(view.getUsername());
        final String domain = normalizeDomain(view.getDomain());
        final boolean rememberMe = view.isRememberMeChecked();

        // error code is needed for navigation
        int errCode = LOGIN_ERROR_NONE;

        // login update entries
        if (rememberMe) {
            // Built from the current fields and the plain password from pendingPassword.
            AccountBean userAccount = new AccountBean(login, password, domain);

            boolean isAllowedByConfig = loginManager.isPolicyEnabled();
            boolean deviceSupportsBio = loginManager.isStatusFlagSet();
            int deviceEnrolledWithBio = loginManager.getStatusCode();
            AccountBean accountBean = loginManager.findEntry(userAccount.email);

            logger.logDebug(TAG, "Biometric after login: " + "allowedByConfig=" + isAllowedByConfig +
                    ".deviceSupportsBio=" + deviceSupportsBio +
                    ".deviceEnrolledWithBio=" + deviceEnrolledWithBio +
                    ".accountByEmail=" + (accountBean != null ? "Exists" : "NULL"));

            // When biometrics are not allowed or usable, the stored key for this email is deleted.
            if (!isAllowedByConfig || !deviceSupportsBio || deviceEnrolledWithBio != 0) {
                loginManager.deleteKey(userAccount.email);
            } else {
                // Any missing account, missing stored password or mismatch sets errCode 1, which
                // sends the user to openForgotPasswordPage in place of the launcher.
                if (accountBean == null) {
                    logger.logDebug(TAG, "Biometric after login: account with username didn't exist. Run Biometric set up screen.");
                    errCode = 1;
                } else if (accountBean.password == null || accountBean.password.isEmpty()) {
                    logger.logDebug(TAG, "Biometric after login: password doesn't exists. Run Biometric set up screen.");
                    errCode = 1;
                } else {
                    String decryptedPassword = loginManager.transformText(accountBean.password);

                    // The stored value is passed through transformText before being compared with
                    // the password just used.
                    if (!userAccount.password.equals(decryptedPassword)) {
                        logger.logDebug(TAG, "Biometric after login: password exists, but is not the same. Run Biometric set up screen.");
                        errCode = 1;
                    }
                }
            }

            // The new AccountBean, with its plain password, is handed to loginManager.addListener.
            loginManager.addListener(userAccount);
        } else {
            // Not remembered: clearAll is called in place of storing the account.
            loginManager.clearAll();
        }

        loginManager.launchShortcutsUpdate();
        loginManager.applyManagerUpdates(new WorkScheduler.SyncWorkType[]{
                WorkScheduler.SyncWorkType.MESSAGING_SYNC,
                WorkScheduler.SyncWorkType.CONFIGURATIONS_SYNC});

        // start the next screen
        if (errCode != LOGIN_ERROR_NONE) {
            view.openForgotPasswordPage(login, password);
        } else {
            view.openLauncher();
        }

        // The login screen closes on both routes.
        view.close();
    }

    /**
     * Must run before events can arrive: registers the bus listeners, then fills fields from the
     * stored default entry and from the manager's stored values.
     */
    @Override
    public void start() {
        if (view == null || !view.check()) {
            return;
        }

        // Shows the current stage without a password field before any default entry can change it.
        view.setStage(stage, false);
        registerEventListeners(true);

        if (loginManager.isLoggedIn()) {
            view.showAccountDataProgress(true);
        } else {
            view.hideKeyboard();
        }

        view.setVersion(loginManager.getDeviceIdentifier());

        // set up values from default entry
        AccountBean defaultEntry = loginManager.findDefaultEntry();
        if (defaultEntry != null) {
            view.setUsername(defaultEntry.email);
            view.setDomain(defaultEntry.domain);
            view.hideKeyboard();
            view.setRememberMeChecked(true);

            // An entry that did not use the identity-provider URL goes straight to STAGE_2; the
            // retry flag stays false, so the first submit still runs the pre-check.
            if (!defaultEntry.boIdpUrlUsed) {
                setStage(view, LoginStage.STAGE_2, false);
            }
        }

        // Non-empty values from getRefreshToken and getAccessToken overwrite the username and
        // domain set from the default entry just above.
        String userEmail = loginManager.getRefreshToken();
        if (userEmail != null && !userEmail.isEmpty()) {
            view.setUsername(userEmail);
        }

        String userDomain = loginManager.getAccessToken();
        if (userDomain != null && !userDomain.isEmpty()) {
            view.setDomain(userDomain);
        }

        view.requestPermissions();
    }

    /**
     * Clears stageTwoRetryPending before switching, so any caller that needs the flag must set it
     * afterwards.
     */
    public final void setStage(@NonNull LoginContract.View view,
                               @NonNull LoginStage loginStage,
                               boolean needsPassword) {
        stageTwoRetryPending = false;
        stage = loginStage;
        view.setStage(loginStage, needsPassword);
    }

    /**
     * Completes a biometric login with the stored password; each failure shows
     * LOGIN_ERROR_FLAG_DISABLED, and success goes through the migration check to
     * startLoginService.
     */
    public final void onBiometricAuthResult() {
        if (view == null || !view.check()) {
            return;
        }

        final String uiUsername = normalizeUsername(view.getUsername());
        final String uiDomain = normalizeDomain(view.getDomain());
        final boolean rememberAccount = view.isRememberMeChecked();

        final AccountBean accountBean = loginManager.findEntry(uiUsername);
        if (accountBean == null) {
            logger.logDebug(TAG, "Biometric auth -> Result -> Error. Account is not found");
            view.showBiometricError(LOGIN_ERROR_FLAG_DISABLED);
            return;
        }

        if (accountBean.password == null || accountBean.password.isEmpty()) {
            logger.logDebug(TAG, "Biometric auth -> Result -> Error. password is NULL or empty");
            view.showBiometricError(LOGIN_ERROR_FLAG_DISABLED);
            return;
        }

        // A null or empty result from transformText is treated like a missing password.
        final String decryptPassword = loginManager.transformText(accountBean.password);
        if (decryptPassword == null || decryptPassword.isEmpty()) {
            logger.logDebug(TAG, "Biometric auth -> Result -> Error. decrypt password is NULL");
            view.showBiometricError(LOGIN_ERROR_FLAG_DISABLED);
            return;
        }

        logger.logDebug(TAG, "Biometric auth -> Result -> Success. Start login from bio auth");

        if (tryDomainMigration(view, uiDomain)) {
            return;
        }

        // Passing null removes any domain-switch warning left from an earlier attempt.
        view.showDomainSwitchWarning(null);
        startLoginService(uiUsername, decryptPassword, uiDomain, rememberAccount);
    }

    /**
     * Password login: normalizes and trims, validates with the password required, may rewrite the
     * domain, then starts the login service.
     */
    public final void loginWithCredentials(@NonNull String rawUsername,
                                           @NonNull String password,
                                           @NonNull String rawDomain,
                                           boolean rememberAccount) {
        if (view == null || !view.check()) {
            return;
        }

        final String normalizedUiUsername = normalizeUsername(rawUsername);
        final String strippedPassword = trimInput(password);
        final String validatedDomain = normalizeDomain(rawDomain);
        final List<Integer> errors = validateFields(normalizedUiUsername, strippedPassword, validatedDomain, true);
        if (!errors.isEmpty()) {
            view.showValidationErrors(errors);
            return;
        }

        view.showValidationErrors(java.util.Collections.emptyList());

        if (tryDomainMigration(view, validatedDomain)) {
            return;
        }

        view.showDomainSwitchWarning(null);
        startLoginService(normalizedUiUsername, strippedPassword, validatedDomain, rememberAccount);
    }

    /**
     * Final step shared by password and biometric logins; without required permissions it only
     * asks for them, and the login must be started again.
     */
    public final void startLoginService(@NonNull String login,
                                        @NonNull String password,
                                        @NonNull String domain,
                                        boolean save) {
        if (view == null || !view.check()) {
            return;
        }

        // checks if all needed permission are allowed
        if (!loginManager.isReady()) {
            view.requestPermissions();
            return;
        }

        // When the configuration allows no biometric sign-in, only its button is hidden; the
        // password login goes on.
        if (!loginManager.isPolicyEnabled()) {
            view.setSignInVisible(false);
        }

        view.showAccountDataProgress(true);
        // Set before calling login so that onLoginServiceResult, which clears it, can read the
        // password used.
        pendingPassword = password;
        loginManager.login(login, password, domain, save);
    }

    @NonNull
    public final List<Integer> validateFields(@NonNull String login,
                                              @Nullable String password,
                                              @NonNull String domain,
                                              boolean needsPassword) {
        final ArrayList<Integer> errors = new ArrayList<>();

        if (login.isEmpty()) {
            errors.add(1);
        } else if (!StringUtils.isValidEmail(login)) {
            errors.add(2);
        }

        if (password != null && needsPassword && password.isEmpty()) {
            errors.add(3);
        }

        if (domain.isEmpty()) {
            errors.add(4);
            // An empty domain skips the host check, so 4 and 5 never appear together.
            return errors;
        }

        if (!StringUtils.isValidHost(domain)) {
            errors.add(5);
        }

        return errors;
    }

    /**
     * Returns true when a domain rule changed the domain: the view gets the new domain and a
     * warning, and callers stop so the user resubmits. Example: with migrationEnabled and counters
     * [3,0] it returns false at once.
     */
    public final boolean tryDomainMigration(@NonNull LoginContract.View view, @NonNull String domain) {
        if (migrationEnabled && (unsuccessfulLoginAttempts >= 3 || loginServiceFailures >= 3)) {
            logger.logDebug(TAG, "netComMigration[login] failback: user couldn't login [" +
                    unsuccessfulLoginAttempts + "," + loginServiceFailures +
                    "] times - do not replace domain to .COM");
            return false;
        }

        logger.logDebug(TAG, "netComMigration[login]: start verifying migration required. " +
                "unsuccessfulLoginAttempts= [" + unsuccessfulLoginAttempts + "," + loginServiceFailures + "]");

        // The first rule whose result differs wins; later rules are not tried.
        for (NetComMigration.DomainMigrationRule rule : NetComMigration.defaultBoRules()) {
            String newDomain = NetComMigration.applyRule(domain, rule.toPair());
            // Compared case-insensitively, so a rule that only changes letter case does not count
            // as a rewrite.
            if (!newDomain.equalsIgnoreCase(domain)) {
                logger.logDebug(TAG, "netComMigration[login]: replace domain '" + domain + "' with '" + newDomain + "'");
                view.showDomainSwitchWarning(new Pair2<>(rule.from, rule.to));
                view.setDomainAndFocus(newDomain);
                return true;
            }
        }

        return false;
    }

    /**
     * Both annotations have no members and exist only in source, with nothing in this class using
     * them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginRetention {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BiometricRetention {
    }
}

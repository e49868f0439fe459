/*
 * Runs the SAML sign-in screen. It sends the user to the identity provider (IdP), either in the
 * external browser or in CTSamlWebViewActivity, then waits for event-bus results and reacts to
 * them. It listens for three events: an authorized SAML request, which starts LoginServiceE; a
 * login result, which either finishes sign-in or shows an error with retry buttons; and a logout
 * request. The loginInProgress flag is shared by the loading and error views and decides whether
 * Back closes the screen. A 45-second timer runs only while the activity is resumed. A 1.5-second
 * check after returning from the browser shows an error if the login service never started.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.login;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;

import com.dravenex.secureline.executive.service.LoginResult;
import com.dravenex.secureline.executive.service.LoginServiceE;
import com.dravenex.secureline.executive.service.LogoutService;
import com.dravenex.secureline.ui.controller.manager.Launcher;
import com.dravenex.secureline.ui.controller.manager.WorkScheduler;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import app.async.ThreadManager;
import app.account.AccountBean;
import app.account.AccountHelper;
import app.build.FeatureFlags;
import app.build.NetworkUtils;
import app.build.PrefsStore;
import app.build.RuntimeFlags;
import app.client.StorageGateway;
import app.conversation.delete.EventBus;
import app.conversation.delete.UiEventHandler;
import app.data2.SecureDataStore;
import app.log.LogHelper;
import app.model.ApiResult;
import app.navigation.IntentFactory;
import app.navigation.ShortcutHelper;
import app.security.SecurePolicyHolder;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import login.callbacks.SamlLoginConsumer;

import app.phone.ViewUtils;

import kotlin.Unit;

import java.util.List;
import java.util.concurrent.ScheduledFuture;

/**
 * Activity that starts the SAML login in a browser or web view and handles the login result events.
 * @see SamlLoginIntentReceiverActivity
 * @see com.dravenex.secureline.executive.service.LoginServiceE
 */
public class CTSamlLoginActivity
    extends BaseActivity
    implements UiEventHandler, View.OnClickListener
{

  /**
   * Every log line from this screen uses this category, except the extra step-by-step
   * "SAMLVerboseLogs" entries.
   */
  public final String logTag = "CTSamlLoginActivity";

  /**
   * Intent extra keys read by loadIntentExtras. The IdP URL extra is only a fallback, used when
   * the security policy has no IdP URL.
   */
  public static final String IDP_URL_PARAM_KEY = "IDP_URL_FROM_BO_CONFIG_PARAM";
  public static final String USERNAME_PARAM_KEY = "USERNAME_PARAM";
  public static final String DOMAIN_PARAM_KEY = "DOMAIN_PARAM";

  public View rootView;

  public SecureTextView loadingText;
  public ProgressBar loadingSpinner;

  public AppCompatButton reportProblemButton;
  public AppCompatButton retryButton;
  public AppCompatButton retryWithInternalBrowserButton;

  /**
   * These two request codes tell the browser result apart from the web view result in
   * onMAMActivityResult. Any other code is ignored there.
   */
  public final int browserRequestCode = 9000;
  public final int webViewRequestCode = 10000;

  /**
   * Set only when the browser had to be opened with plain startActivity. In that case no activity
   * result will arrive, so onMAMResume is the only sign that the user came back.
   */
  public boolean browserResultPending = false;
  /**
   * showLoadingState sets this to true and showError sets it to false. While it is true, Back does
   * not close the screen.
   */
  public boolean loginInProgress;

  @Nullable public String idpUrl = null;
  @Nullable public String username = null;
  @Nullable public String domain = null;

  /**
   * Holds the pending timeout task, or null. startTimeout uses the null check so that at most one
   * timer is scheduled at a time.
   */
  @Nullable
  public ScheduledFuture<?> loginTimeoutFuture = null;

  public final long loginTimeoutMillis = 45000L; // 45sec

  /**
   * A static helper that needs no activity instance. It passes the list to the pinned-shortcut
   * update using the application context.
   */
  public static void updateShortcuts(List list) {
    ShortcutHelper.updatePinnedShortcuts(CTAppExtension.getAppContext(), true, list);
  }

  /**
   * In a wrapped build the IdP page always opens in the in-app web view. Otherwise it opens in the
   * external browser. The Retry button calls this same method.
   */
  public final void startLoginFlow() {
    if(RuntimeFlags.isWrapped()) {
      redirectToWebView();
    } else {
      redirectToBrowser();
    }
  }

  private void loadIntentExtras() {
    this.idpUrl = this.getIntent().getStringExtra(CTSamlLoginActivity.IDP_URL_PARAM_KEY);
    this.username = this.getIntent().getStringExtra(CTSamlLoginActivity.USERNAME_PARAM_KEY);
    this.domain = this.getIntent().getStringExtra(CTSamlLoginActivity.DOMAIN_PARAM_KEY);

    // Only the IdP URL is logged in full. The username and domain are logged as "OK" or "N/E"
    // (null or blank), so their values stay out of the log.
    LogHelper.debugCategorized(this.logTag, null, "IdpUrl from BO='" + this.idpUrl + "', usernameParam:" + ((this.username != null && !this.username.isBlank()) ? "OK" : "N/E") + ".domainParam:" + ((this.domain != null && !this.domain.isBlank()) ? "OK" : "N/E"));
  }

  /**
   * Used as the Back handler and returns Unit to match that callback. Pressing Back while a login
   * is loading does nothing; after an error it closes the screen.
   */
  private Unit finishIfIdle() {
    if(!this.loginInProgress) {
      this.finish();
    }
    return Unit.INSTANCE;
  }

  private void onLoginCompleted() {
    LogHelper.debugCategorized("SAMLVerboseLogs", null, "Login Completed");
    LogHelper.debugCategorized(this.logTag, null, "Login Completed");

    // Success path. It clears the first-launch flag, opens the start screen, schedules the
    // messaging, configuration and shortcut syncs, and requests IDs asynchronously. Account data
    // is handled only after all of that.
    PrefsStore.setLaunchedFirst(this, false);

    Launcher.launchStartScreen(this, false);

    WorkScheduler.runSyncWorks(getApplicationContext(), new WorkScheduler.SyncWorkType[]{
        WorkScheduler.SyncWorkType.MESSAGING_SYNC,
        WorkScheduler.SyncWorkType.CONFIGURATIONS_SYNC,
        WorkScheduler.SyncWorkType.APP_SHORTCUTS_UPDATE
    });

    SecureDataStore.getInstance().requestIdsAsync(new SamlLoginConsumer(0));

    // Saved accounts are touched only when an IdP URL came in through the intent. Both username
    // and domain must be non-blank for the account to be saved; for example, username "amy" with a
    // blank domain removes every account. If idpUrl is null, stored accounts are left unchanged.
    if(this.idpUrl != null) {
      if(this.username != null && !this.username.isBlank() &&
          this.domain != null && !this.domain.isBlank()) {
        LogHelper.debugCategorized(this.logTag, null, "Saving SL2 account (user selected remember me option)");

        // The account is stored with an empty second field and marked as having used the IdP URL
        // from the BO config. Biometric credentials for that username are cleared right after.
        AccountBean account = new AccountBean(this.username, "", this.domain);
        account.boIdpUrlUsed = true;
        AccountHelper.saveAccount(this, account);

        AccountHelper.clearBiometricCredentials(this, this.username);

      } else {
        LogHelper.debugCategorized(this.logTag, null, "Deleting SL2 accounts (user didnt select remember me option)");

        AccountHelper.removeAllAccounts(this);
      }
    }

    this.finish();
  }

  /**
   * Register and unregister must use the same three event names. Any event left registered would
   * keep delivering to this activity after it is destroyed. Registration happens in onMAMCreate
   * and removal in onMAMDestroy.
   */
  private void registerEventListeners(boolean register) {
    if(register) {
      EventBus.getInstance().register(new String[]{
          "EVENT_LOGIN_SERVICE_RESULT",
          "EVENT_INITIATE_LOGOUT",
          "EVENT_SAML_AUTHORIZED"
      }, this);

    } else {
      EventBus.getInstance().unregister(new String[] {
          "EVENT_LOGIN_SERVICE_RESULT",
          "EVENT_INITIATE_LOGOUT",
          "EVENT_SAML_AUTHORIZED"
      }, this);

    }

  }

  /**
   * Cancelling with interrupt set to true also stops a callback that is already running. Setting
   * the field back to null lets the next startTimeout schedule a new timer.
   */
  public final void cancelTimeout() {
    if(this.loginTimeoutFuture != null) {
      this.loginTimeoutFuture.cancel(true);
      this.loginTimeoutFuture = null;
    }
  }

  @Override
  public void onMAMCreate(Bundle savedInstanceState) {
    // The background setting is switched off before the superclass create runs.
    setBackgroundEnabled(false);
    super.onMAMCreate(savedInstanceState);

    this.setContentView(R.layout.activity_app_startup);

    if (!isNightMode()) {
      applyRootBackground();
    }

    this.rootView = this.findViewById(R.id.rootContainer);

    this.loadingText = (SecureTextView) this.findViewById(R.id.loading_text);
    this.loadingSpinner = (ProgressBar) this.findViewById(R.id.loading_spinner);

    this.reportProblemButton = (AppCompatButton) this.findViewById(R.id.reportProblemButton);
    this.retryButton = (AppCompatButton) this.findViewById(R.id.retryButton);
    this.retryWithInternalBrowserButton = (AppCompatButton) this.findViewById(R.id.retryWithInternalBrowserButton);

    this.reportProblemButton.setOnClickListener(this);
    this.retryButton.setOnClickListener(this);
    this.retryWithInternalBrowserButton.setOnClickListener(this);

    // Listeners are registered before the login flow starts, so a result event posted during the
    // flow already finds this activity.
    this.registerEventListeners(true);

    // The extras must be loaded before startLoginFlow, because redirectToBrowser and
    // redirectToWebView fall back to this.idpUrl.
    this.loadIntentExtras();

    if(FeatureFlags.enabled) {
      ViewUtils.applyWindowInsets(this.rootView, false, true, false, true, false);
    }

    // With no network the flow is not started. The error view appears instead, and the Retry
    // button can start the flow later.
    if(NetworkUtils.connectivityChecker.isConnected(this)) {
      this.startLoginFlow();

    } else {
      this.showError(this.getString(R.string.noNetworkConnection));
    }

    ViewUtils.registerBackHandler(this, true, () -> this.finishIfIdle());

  }

  @Override
  public void onMAMPause() {
    super.onMAMPause();

    LogHelper.debugCategorized("SAMLVerboseLogs", null, "Activ pause");

    // Pausing stops the timeout and resuming restarts it. Because of this, the 45 seconds count
    // again in full after each return to the screen.
    this.cancelTimeout();
  }

  @Override
  public void onMAMResume() {
    super.onMAMResume();

    LogHelper.debugCategorized("SAMLVerboseLogs", null, "Activ resume");
    // returning from a browser that was opened without expecting a result
    if(this.browserResultPending) {
      this.browserResultPending = false;
      this.postStatusCheck("browserOpenedWithoutResultExpected.onResume.");
    }

    this.startTimeout();
  }

  @Override
  public void onMAMDestroy() {
    this.registerEventListeners(false);

    super.onMAMDestroy();
  }

  @Override
  public void onMAMActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onMAMActivityResult(requestCode, resultCode, data);

    LogHelper.debugCategorized(this.logTag, null, "onActRes.reqCode=" + requestCode + ".resCode=" + resultCode);

    // Both accepted request codes go to the same delayed check. The resultCode is not used, so a
    // cancelled web view is handled the same way as a completed one.
    if(requestCode != CTSamlLoginActivity.this.browserRequestCode && requestCode != CTSamlLoginActivity.this.webViewRequestCode) {
      return;
    }
    this.postStatusCheck("onActRes.postDelayed.");
  }

  public final void postStatusCheck(@NonNull String prefix) {
    // A Handler created without arguments is bound to the current thread's Looper. Here it is
    // called from lifecycle callbacks, so it runs on the main thread. The check runs 1500 ms
    // later.
    Handler handler = new Handler();
    handler.postDelayed(() -> CTSamlLoginActivity.this.checkLoginServiceRunning(prefix), 1500L);
  }

  public final void checkLoginServiceRunning(String prefix) {
    LogHelper.debugCategorized(this.logTag, null, prefix);

    // When the IdP hands back a valid SAML request, onSamlAuthorized starts LoginServiceE. If 1.5
    // s after returning the service is still not running and the screen is not closing, the IdP
    // step is treated as failed and an error is shown.
    if(!this.isFinishing() && !LoginServiceE.isServiceRunning(CTSamlLoginActivity.this)) {

      LogHelper.debugCategorized(this.logTag, null, prefix + "Login service is not running after 1.5sec returning from Browser");

      this.showError(this.getString(R.string.samlErrorAccessginIdp));
    }
  }

  public final void startTimeout() {
    if(this.loginTimeoutFuture != null) {
      return;
    }
    // After 45000 ms the task runs on a ThreadManager thread. scheduleTimeoutCallback then moves
    // the work to the main thread, because onLoginTimeout changes views.
    this.loginTimeoutFuture = ThreadManager.getInstance().schedule(CTSamlLoginActivity.this::scheduleTimeoutCallback, this.loginTimeoutMillis);
  }

  // Runs the timeout handling on the main thread
  public final void scheduleTimeoutCallback() {
    ThreadManager.getInstance().postToMain(CTSamlLoginActivity.this::onLoginTimeout);
  }

  public final void onLoginTimeout() {
    // The field is cleared first so that a later startTimeout can schedule again. This happens
    // even when the method returns early.
    this.loginTimeoutFuture = null;

    if(this.isFinishing()) {
      return;
    }

    // The resumed flag is inherited from BaseActivity. If the screen is not in the foreground, the
    // timeout is dropped without showing anything.
    if(!CTSamlLoginActivity.this.resumed) {
      return;
    }

    this.showReportButton();
  }

  @Override
  public void onUiEvent(String event, Object payload) {
    // Events may arrive on any thread. Each handler is passed to the main thread together with its
    // payload, because each one changes views. Unknown event names are ignored.
    switch(event) {
      case "EVENT_SAML_AUTHORIZED":
        this.runOnMainThreadWith(CTSamlLoginActivity.this::onSamlAuthorized, payload);
        break;

      case "EVENT_LOGIN_SERVICE_RESULT":
        this.runOnMainThreadWith(this::onLoginServiceResult, payload);
        break;

      case "EVENT_INITIATE_LOGOUT":
        this.runOnMainThreadWith(this::onLogoutInitiated, payload);
        break;

      default:
        // do nothing
        break;
    }
  }

  @MainThread
  public final void onSamlAuthorized(@Nullable Object request) {

    LogHelper.debugCategorized(this.logTag, null, "Received SAML result");

    // Only a SamlLoginIntentReceiverActivity.SamlRequest payload is accepted. A null payload or
    // any other type shows the deep-link error.
    if(request instanceof SamlLoginIntentReceiverActivity.SamlRequest) {
      LogHelper.debugCategorized(this.logTag, null, "Received SAML is correct");

      StorageGateway.getInstance().isReady();

      this.showLoadingState(this.getString(R.string.samlLoginProgressMessage));

      SamlLoginIntentReceiverActivity.SamlRequest samlRequest = (SamlLoginIntentReceiverActivity.SamlRequest) request;

      LogHelper.debugCategorized("SAMLVerboseLogs", null, "Auth Res OK C1 (" + samlRequest.memberId + ")");

      if(!LoginServiceE.isServiceRunning(this)) {
        LogHelper.debugCategorized("SAMLVerboseLogs", null, "Auth Res OK C2");

        // start the login service only if it isn't already running
        LoginServiceE.startSamlLogin(getApplicationContext(), samlRequest.memberId, samlRequest.token, samlRequest.domain);
      }

    } else {
      LogHelper.debugCategorized("SAMLVerboseLogs", null, "Auth Res Fail C1");
      LogHelper.debugCategorized(this.logTag, null, "Received SAML null or is not correct instance");
      this.showError(this.getString(R.string.samlErrorReceivedDeepLinkRedirect));
    }
  }

  @MainThread
  public final void onLoginServiceResult(@Nullable Object result) {
    LogHelper.debugCategorized("SAMLVerboseLogs", null, "Stage 1-3 Rec");

    // A payload that is not a LoginResult is ignored with no change to the UI.
    if(result instanceof LoginResult) {
      LogHelper.debugCategorized("SAMLVerboseLogs", null, "Stage 1-3 Rec Action");
      LoginResult loginResult = (LoginResult) result;

      if(loginResult.success) {
        this.onLoginCompleted();
        return;
      }

      // The switch only chooses the warning that is logged. Every failure, including error kinds
      // not listed here, ends in showError with the result's own message.
      switch(loginResult.error) {
        case GETTING_BB_TOKEN_FAILED:
          LogHelper.warnCategorized(this.logTag, null, "Getting BB Token from Container is failed");
          break;

        case LOGIN_API_FAILED:
          LogHelper.warnCategorized(this.logTag, null, "Login Failed");
          break;

        case REGISTER_DEVICE_FAILED:
          LogHelper.warnCategorized(this.logTag, null, "Device Registration Failed");
          break;

        case FCM_TOKEN_NOT_EXISTS:
          LogHelper.warnCategorized(this.logTag, null, "Failed to get push token for FCM");
          break;

        case UPDATE_FCM_TOKEN_FAILED:
          LogHelper.warnCategorized(this.logTag, null, "Failed to update push token on BO");
          break;

        default:
          break;
      }

      this.showError(loginResult.message);
    }
  }

  @MainThread
  public final void onLogoutInitiated(@Nullable Object payload) {
    LogHelper.debugCategorized("SAMLVerboseLogs", null, "Stage 1-3 LO Rec");

    String logoutReason = null;

    // Nothing is done if the screen is already closing. Logout starts only when the network is
    // connected; otherwise the event is dropped.
    if(this.isFinishing()) {
      return;
    }

    LogHelper.debugCategorized("SAMLVerboseLogs", null, "Stage 1-3 LO Rec Act");

    NetworkUtils netChk = NetworkUtils.connectivityChecker;
    if(netChk.isConnected(this)) {

      LogHelper.debugCategorized("SAMLVerboseLogs", null, "Stage 1-3 LO Rec Act 1");

      if(payload != null) {
        // The logout reason is the error code of the ApiResult payload. With no payload, the
        // reason passed on is null.
        logoutReason = ((ApiResult) payload).getErrorCode();

      }
      LogoutService.startLogout(CTAppExtension.getAppContext(), logoutReason);
    }
  }

  @Override
  public void onClick(View view) {
    int viewId = view.getId();
    if(viewId == R.id.reportProblemButton) {
      startActivity(IntentFactory.newReportProblemIntent(this, "", ""));

    } else if(viewId == R.id.retryButton) {
      // Retry runs the normal flow again, so its target follows the wrapped flag. The
      // internal-browser button always uses the web view.
      this.startLoginFlow();

    } else if(viewId == R.id.retryWithInternalBrowserButton) {
      this.redirectToWebView();
    }
  }

  public final void showLoadingState(String msg) {
    this.loginInProgress = true;

    this.loadingSpinner.setVisibility(View.VISIBLE);

    this.loadingText.setText(msg);
    this.loadingText.setVisibility(View.VISIBLE);

    // In the loading state all three buttons are hidden with INVISIBLE rather than GONE, so they
    // keep their layout space.
    this.retryButton.setVisibility(View.INVISIBLE);
    this.retryWithInternalBrowserButton.setVisibility(View.INVISIBLE);

    this.reportProblemButton.setVisibility(View.INVISIBLE);
  }

  public final void showError(String msg) {
    this.loginInProgress = false;

    this.loadingSpinner.setVisibility(View.INVISIBLE);
    this.loadingSpinner.setVisibility(View.INVISIBLE);

    this.loadingText.setText(msg);

    this.retryButton.setVisibility(View.VISIBLE);

    this.reportProblemButton.setVisibility(View.VISIBLE);

    // The internal-browser retry is offered only in unwrapped builds. In a wrapped build,
    // startLoginFlow already uses the web view, so that button would do the same as Retry.
    if(!RuntimeFlags.isWrapped()) {
      this.retryWithInternalBrowserButton.setVisibility(View.VISIBLE);
    }

  }

  public final void showReportButton() {
    this.reportProblemButton.setVisibility(View.VISIBLE);
    RuntimeFlags.isWrapped();
  }

  public final void redirectToBrowser() {
    this.showLoadingState(this.getString(R.string.samlRedirectingToIdentityProvider));
    try {
      String idp = SecurePolicyHolder.getInstance().getPolicy().getIdpUrl();
      if(idp == null || idp.isBlank()) {
        LogHelper.debugCategorized(this.logTag, null, "Redirecting to Browser. Url got from BO configs");
        idp = this.idpUrl;
      }
      LogHelper.debugCategorized(this.logTag, null, "Redirecting to Browser. Url=" + idp);
      if(idp == null) {
        this.showError(this.getString(R.string.samlErrorAccessginIdp));
        return;
      }
      // The browser is opened for a result under browserRequestCode. Returning from it then
      // triggers the delayed service check in onMAMActivityResult.
      startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(idp)), this.browserRequestCode);

      LogHelper.debugCategorized("SAMLVerboseLogs", null, "Start Browser C1");

    } catch(ActivityNotFoundException notFoundException) {
      LogHelper.debugCategorized("SAMLVerboseLogs", null, "Start Browser E1");
      LogHelper.debugCategorized(this.logTag, null, "Browser wasn't found");
      this.showError(this.getString(R.string.samlManagedBrowserNotFound));

    } catch(RuntimeException runtimeException) {
      LogHelper.debugCategorized(this.logTag, null, "RuntimeException on starting browser for result=" + runtimeException.getMessage());

      String idp = SecurePolicyHolder.getInstance().getPolicy().getIdpUrl();
      if(idp == null || idp.isBlank()) {
        LogHelper.debugCategorized(this.logTag, null, "Redirecting to Browser [catch]. Url got from BO configs");
        idp = this.idpUrl;
      }
      LogHelper.debugCategorized(this.logTag, null, "Redirecting to Browser [catch]. Url=" + idp);

      // fall back to opening the browser without expecting a result
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(idp)));

      LogHelper.debugCategorized("SAMLVerboseLogs", null, "Start Browser C2");
      // The error view is shown while the browser is open. When the user comes back, the Retry
      // buttons are already visible.
      this.showError(this.getString(R.string.samlGettingResultFromManagedBrowser));
      this.browserResultPending = true;
    }
  }

  public final void redirectToWebView() {
    LogHelper.debugCategorized("SAMLVerboseLogs", null, "Start WebView");
    this.showLoadingState(this.getString(R.string.samlRedirectingToIdentityProvider));

    // The URL is chosen the same way as in redirectToBrowser. A null or empty result is not
    // checked here; the web view activity shows its own message for a missing URL.
    String idp = SecurePolicyHolder.getInstance().getPolicy().getIdpUrl();
    if(idp == null || idp.isBlank()) {
      LogHelper.debugCategorized(this.logTag, null, "Redirecting to WebView. Url got from BO configs");
      idp = this.idpUrl;
    }
    LogHelper.debugCategorized(this.logTag, null, "Redirecting to WebView. Url=" + idp);
    this.startActivityForResult(IntentFactory.newSamlWebViewIntent(this, idp), this.webViewRequestCode);
  }
}

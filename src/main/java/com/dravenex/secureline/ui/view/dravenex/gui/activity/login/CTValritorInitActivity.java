/*
 * Drives a sign-in screen that requests a token through BrokerClient, saves the returned account
 * in PrefsStore and registers it with the Intune MAM enrollment manager. Once the stored account
 * reports itself enrolled, the screen moves on to Launcher. Token work is handed to ThreadManager,
 * and view changes go back through postError or runOnMainThreadWith. Enrollment and compliance
 * outcomes arrive later as EventBus events, so the listeners added in onMAMCreate stay attached
 * until onMAMDestroy. The screen switches between a progress view and an error view, and the retry
 * button either skips ahead to Launcher or restarts the whole flow.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.async.ThreadManager;
import app.build.PrefsStore;
import app.conversation.delete.EventBus;
import app.conversation.delete.UiEventHandler;
import app.image.StringUtils;
import app.intent.SecureStateManager;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.navigation.IntentFactory;

import com.dravenex.secureline.ui.controller.manager.Launcher;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.client.exception.MsalIntuneAppProtectionPolicyRequiredException;
import com.microsoft.identity.client.exception.MsalUserCancelException;
import com.microsoft.intune.mam.client.app.MAMComponents;
import com.microsoft.intune.mam.policy.MAMCAComplianceStatus;
import com.microsoft.intune.mam.policy.MAMComplianceManager;
import com.microsoft.intune.mam.policy.MAMEnrollmentManager;
import com.microsoft.intune.mam.policy.notification.MAMComplianceNotification;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import login.callbacks.ValritorInitRunnable;

import app.phone.StringExtKt;

import app.account.AccountInfo;
import account.BrokerClient;

/**
 * Listens for two EventBus event names, and handles clicks only for the retry button; the report
 * button gets its own lambda.
 */
public class CTValritorInitActivity extends BaseActivity implements UiEventHandler, View.OnClickListener
{
    /**
     * Used as the tag for warnings about wrong event payload types, while the debug logs use a
     * separate fixed tag.
     */
    public static final String LOG_TAG = "CTValritorInitActivity";

    /**
     * Filled by bindViews; it stays null until onMAMCreate has inflated the layout, so
     * showProgress and showError need that step done first.
     */
    public View progressView;
    public View errorView;
    public TextView authErrorMessage;
    public Button reportProblemButton;
    public Button repeatAuthButton;

    @Override
    public void onMAMCreate(Bundle savedInstanceState)
    {
        // Set before super.onMAMCreate runs, so the base class already has the value during its
        // own creation.
        setBackgroundEnabled(false);

        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.ct_valritor_init_activity);

        // The root background is applied only outside night mode; in night mode the layout keeps
        // its default.
        if (!isNightMode())
        {
            applyRootBackground();
        }
        // Must come before setClickListeners and beginAuthFlow, since both use the bound view
        // fields.
        bindViews();
        setClickListeners();
        // Registered before beginAuthFlow, so the listeners are in place before sign-in starts
        // anything that raises these events.
        EventBus.getInstance().addListener("EVENT_MAM_ENROLLMENT_RESULT", this);
        EventBus.getInstance().addListener("EVENT_MAM_COMPLIANCE_STATUS", this);

        beginAuthFlow();
    }

    @Override
    public void onMAMDestroy()
    {
        super.onMAMDestroy();
        // Removed under the same names that were added, so EventBus stops calling back into the
        // destroyed activity.
        EventBus.getInstance().removeListenerFor("EVENT_MAM_ENROLLMENT_RESULT", this);
        EventBus.getInstance().removeListenerFor("EVENT_MAM_COMPLIANCE_STATUS", this);
    }

    public final void beginAuthFlow()
    {
        // The progress view is shown on the calling thread before the token request is queued on
        // ThreadManager.
        showProgress();
        ThreadManager.getInstance().execute(this::startAuthentication);
    }

    private void bindViews()
    {
        progressView = findViewById(R.id.initializationValritorProgress);
        errorView = findViewById(R.id.initializationValritorError);
        authErrorMessage = findViewById(R.id.authErrorMessage);
        reportProblemButton = findViewById(R.id.reportProblemButton);
        repeatAuthButton = findViewById(R.id.repeatAuthButton);
    }

    private void setClickListeners()
    {
        repeatAuthButton.setOnClickListener(this);
        reportProblemButton.setOnClickListener(view -> {
            openProblemReport(view);
        });
    }

    private void openProblemReport(View view)
    {
        Intent intent = IntentFactory.newReportProblemIntent(this, "", "");
        startActivity(intent);
    }

    public final void startAuthentication()
    {
        try
        {
            // The result comes back through AuthCallback rather than as a return value; checked
            // exceptions from the call itself go to postError with no message, so the screen shows
            // the exception text.
            BrokerClient.acquireToken(this, BrokerClient.getConfig(),  null, new AuthCallback());
        }
        catch (MsalException | InterruptedException e)
        {
            LogHelper.debugCategorized("MSAL_VALRITOR", LogCategory.Valritor, "auth. e= " + e);
            // postError rather than showError, because this method runs from ThreadManager and
            // view updates must be posted to the main thread.
            postError(null, e);
        }
    }

    /**
     * An inner class, so it can reach the activity's postError and openLauncher through
     * CTValritorInitActivity.this.
     */
    public class AuthCallback implements AuthenticationCallback
    {
        @Override
        public void onSuccess(IAuthenticationResult authenticationResult)
        {
            IAccount account = authenticationResult.getAccount();
            String loggerMessage = "Authentication succeeded for user " + StringUtils.normalizeFlag(account.getUsername());
            LogHelper.debugCategorized("MSAL_VALRITOR", LogCategory.Valritor, loggerMessage );
            AccountInfo msAccount = new AccountInfo(account.getUsername(), account.getId(), account.getTenantId(),
                                                account.getAuthority());
            // Saved before MAM registration, so the compliance handler, the enrollment handler and
            // the retry button can all read it back from PrefsStore.
            PrefsStore.setMsAccount(getApplicationContext(), msAccount);
            LogHelper.debugCategorized("MSAL_VALRITOR", LogCategory.Valritor, "SAVED ACCOUNT" );
            // The outcome arrives later as EVENT_MAM_ENROLLMENT_RESULT and is handled by
            // onEnrollmentResult.
            MAMComponents.get(MAMEnrollmentManager.class).registerAccountForMAM(account.getUsername(), account.getId(),
                                                                account.getTenantId(), account.getAuthority());
            // If the account is not yet enrolled, the screen stays on the progress view until an
            // enrollment or compliance event opens Launcher.
            if (msAccount.isEnrolled())
            {
                LogHelper.debugCategorized("MSAL_VALRITOR", LogCategory.Valritor, "account saved and enrolled=" + account);
                proceedToLauncher(CTValritorInitActivity.this);
            }
        }

        @Override
        public void onError(MsalException exception)
        {
            LogHelper.debugCategorized("MSAL_VALRITOR", LogCategory.Valritor, "authentication failed" + exception.getMessage());
            // There is no authentication result in this case, so the account fields come from the
            // exception. They are stored and compliance remediation is requested. The outcome
            // comes back as EVENT_MAM_COMPLIANCE_STATUS, and onComplianceStatus can still open
            // Launcher even though an error text is shown now.
            if (exception instanceof MsalIntuneAppProtectionPolicyRequiredException)
            {
                MsalIntuneAppProtectionPolicyRequiredException notCompliantException = (MsalIntuneAppProtectionPolicyRequiredException) exception;
                String upn = notCompliantException.getAccountUpn();
                String aadId = notCompliantException.getAccountUserId();
                String tenantId = notCompliantException.getTenantId();
                String authorityURL = notCompliantException.getAuthorityUrl();
                PrefsStore.setMsAccount(getApplicationContext(), new AccountInfo(upn, aadId, tenantId, authorityURL));

                MAMComponents.get(MAMComplianceManager.class).remediateCompliance(upn, aadId, tenantId,
                                        authorityURL, true);

                reportAuthError(CTValritorInitActivity.this, CTAppExtension.getAppContext()
                        .getString(R.string.valritorAppProtectionPolicyRequired), null);
                LogHelper.debugCategorized("MSAL_VALRITOR", LogCategory.Valritor, "MsalIntuneAppProtectionPolicyRequiredException received.");
                // The AAD id is masked with maskWithHash and the UPN normalized, while the tenant
                // id and authority are logged as they are.
                LogHelper.debugCategorized("MSAL_VALRITOR", LogCategory.Valritor, String.format("Data from broker: UPN: %s; AAD ID: %s; Tenant ID: %s; Authority: %s",
                        StringUtils.normalizeFlag(upn),StringExtKt.maskWithHash(aadId, true),
                        tenantId, authorityURL));
            }
            else if (exception instanceof MsalUserCancelException)
            {
                reportAuthError(CTValritorInitActivity.this, CTAppExtension.getAppContext().getString(R.string.signInRequestCancelledByUser),
                        null);
            }
            else
            {
                // With no message, the shown text is built only from the exception's message and
                // class name.
                reportAuthError(CTValritorInitActivity.this, null, exception);
            }
        }

        @Override
        public void onCancel()
        {
            // Shows the same text as the MsalUserCancelException branch, so both kinds of cancel
            // look alike to the user.
            reportAuthError(CTValritorInitActivity.this, CTAppExtension.getAppContext()
                    .getString(R.string.signInRequestCancelledByUser), null);
        }
    }

    /**
     * A static wrapper that takes the activity explicitly and forwards to postError, so it can be
     * called from any thread.
     */
    public static void reportAuthError(CTValritorInitActivity thiz, String message, Exception exception)
    {
        thiz.postError(message, exception);
    }

    /**
     * Locks the SecureStateManager singleton and uses no activity state.
     */
    public static void releaseValritor()
    {
        SecureStateManager.getInstance().lock();
    }

    public static void proceedToLauncher(CTValritorInitActivity thiz)
    {
        thiz.openLauncher();
    }

    /**
     * Reached from sign-in success, the compliance and enrollment events, and the retry button.
     * Each call starts Launcher and queues an ValritorInitRunnable.
     */
    public final void openLauncher()
    {
        final Intent intent = new Intent(CTValritorInitActivity.this, Launcher.class);
        // setFlags replaces any existing flags, and the addFlags calls then add to them. NEW_TASK
        // with CLEAR_TASK makes Launcher the root of a fresh task, so this screen is not left on
        // the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startActivity(intent);
        finish();

        // Queued after startActivity and finish, so it runs once per openLauncher call, whichever
        // path reached it.
        ThreadManager.getInstance().execute(new ValritorInitRunnable(0));
    }

    public final void showProgress()
    {
        // Both views are set together so that only one of progress and error is visible.
        progressView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    public final void postError(@Nullable String message,@Nullable Exception exception)
    {
        // Can be called from a worker thread, because the view change is posted to the main thread
        // through ThreadManager.
        ThreadManager.getInstance().postToMain(() -> showError(message, exception));
    }

    public final void showError(String message, Exception exception)
    {
        progressView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);

        // When neither argument is given, a generic try-again string is shown instead of an empty
        // text.
        if (message == null && exception == null)
        {
            authErrorMessage.setText(getString(R.string.errorOccurredTryAgain));
            return;
        }

        // For example, message "Cancelled" with an IOException whose message is "timeout" gives
        // "Cancelled. timeout(IOException)". A null exception message is appended as the text
        // null.
        StringBuilder text = new StringBuilder();

        if (message != null)
        {
            text.append(message).append(". ");
        }

        if (exception != null)
        {
            text.append(exception.getMessage()).append("(")
                    .append(exception.getClass().getSimpleName()).append(")");
        }

        authErrorMessage.setText(text.toString());
    }

    @Override public void onUiEvent(String eventName, Object obj)
    {
        switch (eventName)
        {
            case "EVENT_MAM_COMPLIANCE_STATUS":
                runOnMainThreadWith(this::onComplianceStatus, obj);
                break;

            case "EVENT_MAM_ENROLLMENT_RESULT":
                runOnMainThreadWith(this::onEnrollmentResult, obj);
                break;
        }
    }

    @MainThread public final void onComplianceStatus(@Nullable Object obj)
    {
        // A payload of the wrong type only logs a warning, and the screen state does not change.
        if (obj instanceof MAMComplianceNotification)
        {
            MAMComplianceNotification mamComplianceNotification = (MAMComplianceNotification) obj;
            MAMCAComplianceStatus status = mamComplianceNotification.getComplianceStatus();

            LogHelper.debugCategorized("MSAL_VALRITOR", LogCategory.Valritor,"Compliance status received by Init Activity is="
                            + status.name());

            // Statuses are compared by code rather than by enum identity; any non-compliant status
            // is logged above and otherwise ignored.
            if (status.getCode() == MAMCAComplianceStatus.COMPLIANT.getCode())
            {
                final AccountInfo account = PrefsStore.getMsAccount(getApplicationContext());
                if (account != null)
                {
                    LogHelper.debugCategorized("MSAL_VALRITOR", LogCategory.Valritor,"onMAMComplianceStatusEvent: Account found=" + account);
                    // An enrolled account goes straight to Launcher. Otherwise the stored fields
                    // are registered again, and the next enrollment event decides what happens.
                    if (account.isEnrolled())
                    {
                        LogHelper.debugCategorized("MSAL_VALRITOR", LogCategory.Valritor,"Account is NOT null AND enrolled. Skipping this screen.");
                        openLauncher();
                    }
                    else
                    {
                        LogHelper.debugCategorized("MSAL_VALRITOR", LogCategory.Valritor,"Account is NOT null, but not enrolled. Request enrolling manually.");
                        MAMEnrollmentManager mamEnrollmentManager =
                                MAMComponents.get(MAMEnrollmentManager.class);
                        mamEnrollmentManager.registerAccountForMAM(
                                account.username, account.aadId, account.tenantId, account.authority);
                    }
                }
                else
                {
                    LogHelper.debugCategorized("MSAL_VALRITOR", LogCategory.Valritor,"onMAMComplianceStatusEvent: Account is NULL. Do nothing");
                }
            }
        }
        else
        {
            LogHelper.warnCategorized(LOG_TAG, null, "Error. Incorrect object type arrive instead of MAMComplianceNotification");
        }
    }

    @MainThread public final void onEnrollmentResult(@Nullable Object obj)
    {
        if (obj instanceof MAMEnrollmentManager.Result)
        {
            MAMEnrollmentManager.Result result = (MAMEnrollmentManager.Result) obj;

            switch (result)
            {
                // Launcher opens here whenever a stored account exists; unlike the other paths,
                // isEnrolled is not checked.
                case ENROLLMENT_SUCCEEDED:
                    LogHelper.debugCategorized("MSAL_VALRITOR", LogCategory.Valritor,"Init with Valritor(activity listener): " + "MamEnrollmentResult - Result = "
                                    + result.name());
                    LogHelper.debugCategorized("MSAL_VALRITOR", LogCategory.Valritor, "ENROLLED SUCCEDED");
                    AccountInfo account = PrefsStore.getMsAccount(this);
                    if(account != null)
                    {
                        LogHelper.debugCategorized("MSAL_VALRITOR", LogCategory.Valritor, "onAuthenticatedAndEnrolled");
                        openLauncher();
                    }
                    break;

                // Unenrollment is only logged, and the screen keeps its current view.
                case UNENROLLMENT_SUCCEEDED:
                    LogHelper.warnCategorized(LOG_TAG, LogCategory.Valritor,"Init with Valritor(activity listener): " +
                                    "MamEnrollmentResult - Result = " + result.name());
                    break;

                default:
                    // Any other result puts its enum name into the enrollmentErrorResult string
                    // and switches to the error view through postError.
                    String errorMessage = getString(R.string.enrollmentErrorResult, result.name());
                    postError(errorMessage, null);
                    LogHelper.debugCategorized("MSAL_VALRITOR", LogCategory.Valritor, "Init with Valritor(activity listener): " +
                                    "MamEnrollmentResult - Result = " + result.name());
            }
        }
        else
        {
            LogHelper.warnCategorized(LOG_TAG, null, "Error. Incorrect object type arrive instead of MAMEnrollmentManager.Result");
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only the retry button routes here; the report button has its own listener.
        if (v.getId() == R.id.repeatAuthButton)
        {
            final AccountInfo account = PrefsStore.getMsAccount(getApplicationContext());

            // Retry skips sign-in when the stored account is already enrolled; otherwise it
            // restarts the flow from the progress view, whether the account is missing or just not
            // enrolled.
            if (account != null && account.isEnrolled())
            {
                LogHelper.debugCategorized("MSAL_VALRITOR", LogCategory.Valritor,"RETRY. account exists and enrolled=" + account);
                openLauncher();
            }
            else
            {
                LogHelper.debugCategorized("MSAL_VALRITOR", LogCategory.Valritor,"RETRY. account is NOT null="
                                + (account != null) + ".isEnrolled=" + (account != null && account.isEnrolled()));
                beginAuthFlow();
            }
        }
    }
}

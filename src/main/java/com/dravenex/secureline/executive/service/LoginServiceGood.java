/*
 * Concrete login service that waits for an auth token before logging in. startLogin calls
 * AppLifecycle.onReady, and the two EventDispatcher subscriptions deliver the token outcome to
 * onEvent, which posts the next step to the main thread. On a token, verifyMigration builds the
 * domain from the stored login input and the URL suffix, rewrites it through the migration rules
 * and queues the login request. On token failure a GETTING_BB_TOKEN_FAILED result is published.
 * handleIntent clears fetchBoConfig, so a token update success finishes login without fetching
 * back-office configuration.
 */
package com.dravenex.secureline.executive.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.async.ThreadManager;
import app.bridge.EventDispatcher;
import app.bridge.EventListener;
import app.conversation.delete.EventBus;
import app.di2.AppLifecycle;
import app.image.NetComMigration;
import app.log.LogHelper;
import app.login.LoginInput;
import app.service.DeviceTaskService;

import com.dravenex.sl2_valritor.R;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LoginServiceGood extends BaseLoginService implements EventListener {
    public static final String TAG = LoginServiceGood.class.getSimpleName();

    /**
     * Adds the two dispatcher subscriptions on top of the base bus listeners;
     * unregisterEventListeners removes the same pair.
     */
    @Override
    public void registerEventListeners() {
        super.registerEventListeners();

        EventDispatcher.getInstance().subscribe("EVENT_AUTH_TOKEN_RECEIVED", this);
        EventDispatcher.getInstance().subscribe("EVENT_AUTH_TOKEN_RECEIVED_FAILURE", this);
    }

    @Override
    public void startLogin() {
        AppLifecycle.onReady();
    }

    @Override
    public void unregisterEventListeners() {
        super.unregisterEventListeners();

        EventDispatcher.getInstance().unsubscribe("EVENT_AUTH_TOKEN_RECEIVED", this);
        EventDispatcher.getInstance().unsubscribe("EVENT_AUTH_TOKEN_RECEIVED_FAILURE", this);
    }

    /**
     * The fully qualified class name is passed because the base check compares against the running
     * service's class name.
     */
    public static boolean isLoginServiceRunning(Context context) {
        return isServiceRunning(context, LoginServiceGood.class.getName());
    }

    public static void startLoginService(@NonNull Context context) {
        Intent intent = new Intent(context, LoginServiceGood.class);

        LogHelper.debugCategorized(TAG, null, "Starting Login Service");

        context.startService(intent);
    }

    @Override
    public void handleIntent(@NonNull Intent intent) {
        fetchBoConfig = false;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @MainThread
    public final void retryMigration(){
        verifyMigration();
    }

    /**
     * Reads the static LoginInput fields, so they must be filled before the auth token event
     * arrives.
     */
    public final void verifyMigration(){
        // The domain is the entered value followed by the configured URL suffix
        domain = LoginInput.lastKey + urlSuffix;

        if (NetComMigration.enabled) {
            LogHelper.debugCategorized(TAG, null, "netComMigration[bblogin]: start verifying migration required.");

            // Every migration rule may rewrite the domain
            for (NetComMigration.DomainMigrationRule migrationRule : NetComMigration.defaultBoRules()) {
                String result = NetComMigration.applyRule(domain, migrationRule.toPair());

                // The comparison ignores case, so a rule whose result differs only in letter case
                // does not replace the domain.
                if (!result.equalsIgnoreCase(domain)) {
                    LogHelper.debugCategorized(TAG, null, "netComMigration[bblogin]: replace domain '" +
                            domain + "' with '" + result + "'");
                    domain = result;
                }
            }
        }

        DeviceTaskService.getInstance().queueLogin(LoginInput.lastKey, domain, LoginInput.lastQuery,
                LoginInput.lastName, LoginInput.lastPath);
    }

    /**
     * Both outcomes are moved to the main thread because the dispatcher may call from another
     * thread; other event names are ignored.
     */
    @Override
    public void onEvent(String eventName, Object eventData, Object emitter) throws Exception {
        switch (eventName) {
            case "EVENT_AUTH_TOKEN_RECEIVED": {
                ThreadManager.getInstance().postToMain(this::retryMigration);
            } break;
            case "EVENT_AUTH_TOKEN_RECEIVED_FAILURE": {
                ThreadManager.getInstance().postToMain(this::reportTokenFailure);
            } break;
        }
    }
    
    @MainThread
    public final void reportTokenFailure() {
    	EventBus.getInstance().notifyListeners("EVENT_LOGIN_SERVICE_RESULT",
                new LoginResult(
                	false,
                	LoginResult.ErrorCode.GETTING_BB_TOKEN_FAILED,
                	getString(R.string.bb_authToken_error_message)));
        
        stopSelf();
    }

    @Nullable
    @Override
    public IBinder onMAMBind(Intent intent) {
        return null;
    }

    /**
     * Runs the base start sequence and then returns START_NOT_STICKY itself, so the base return
     * value is not used.
     */
    @Override
    public int onMAMStartCommand(Intent intent, int flags, int startId) {
        super.onMAMStartCommand(intent, flags, startId);

        return START_NOT_STICKY;
    }
}

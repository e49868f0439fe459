/*
 * Registers one receiver for application-restrictions-changed broadcasts on the app context and
 * asks the current policy to extract its restrictions. The first getInstance call creates the
 * singleton, registers the receiver, then applies restrictions, so both happen once per instance
 * creation. The static registered flag stops double registration and is reset by
 * unregisterReceiver2, which allows a later register call to succeed.
 */
package app.restrictions;

import android.content.Context;
import android.content.IntentFilter;

import com.dravenex.secureline.shim.container.appConfig.restrictionsListeners.ApplicationRestrictionsChangedBroadcastReceiver;
import com.dravenex.sl2_valritor.CTAppExtension;

import app.build.FeatureFlags;

import app.log.LogHelper;

import app.security.SecurePolicyHolder;

import secureapp.SecureAppConfigPolicy;

public class RestrictionsListeners {
    public static final String TAG = "SecureStateRestrictionsListeners";

    public static RestrictionsListeners instance;
    public static boolean registered;

    public static ApplicationRestrictionsChangedBroadcastReceiver receiver;

    public RestrictionsListeners() {
    }

    public static synchronized RestrictionsListeners getInstance() {
        if (instance == null) {
            // Both constructors are empty, so the int argument has no effect.
            instance = new RestrictionsListeners(0);
            RestrictionsListeners.registerReceiver2();
            applyRestrictions();
        }
        return instance;
    }

    public static void applyRestrictions(){
        LogHelper.info( TAG, null, "Process Application Restrictions");
        // A null policy also fails the instanceof check, so it is logged and skipped rather than
        // cast.
        if (!(SecurePolicyHolder.getInstance().getPolicy() instanceof SecureAppConfigPolicy)) {
            LogHelper.error( TAG, null, "SecurePolicyStateFactory returned Non SecureAppConfigPolicy instance!");
            return;
        }
        ((SecureAppConfigPolicy) SecurePolicyHolder.getInstance().getPolicy()).extractRestrictions();
    }

    public static void registerReceiver2() {
        if (!registered) {
            final IntentFilter intentFilter = new IntentFilter("android.intent.action.APPLICATION_RESTRICTIONS_CHANGED");
            receiver = new ApplicationRestrictionsChangedBroadcastReceiver();
            LogHelper.info( TAG, null, "Register Application Restrictions Receiver");
            // When the flag is set, RECEIVER_NOT_EXPORTED is passed; otherwise the two-argument
            // overload is used with no export flag.
            if (FeatureFlags.receiverNotExported) {
                CTAppExtension.getAppContext().registerReceiver(receiver,intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                CTAppExtension.getAppContext().registerReceiver(receiver, intentFilter);
            }
            // Set only after registerReceiver returns, so a throwing registration leaves the flag
            // false.
            registered = true;
        } else {
            LogHelper.info( TAG, null, "Application Restrictions Receiver already registered, no need to register again");
        }
    }


    public static void unregisterReceiver2() {
        LogHelper.info( TAG, null, "UnRegister Application Restrictions Receiver");

        // Does nothing if registration never happened. The finally block clears the flag even when
        // the context rejects the receiver with IllegalArgumentException.
        if (receiver != null && registered) {
            try {
                CTAppExtension.getAppContext().unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                LogHelper.warn( TAG, null, "Exception on unregistering receiver: " + e.getMessage());
            } finally {
                registered = false;
            }
        }
    }

    public RestrictionsListeners(int ignored) {
    }

}

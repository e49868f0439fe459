/*
 * Logs and re-applies the app restrictions through RestrictionsListeners on every broadcast it is
 * registered for; context and intent are never read, so either may be null.
 */
package com.dravenex.secureline.shim.container.appConfig.restrictionsListeners

import android.content.Context
import android.content.Intent
import app.log.LogHelper
import app.restrictions.RestrictionsListeners
import com.microsoft.intune.mam.client.content.MAMBroadcastReceiver

class ApplicationRestrictionsChangedBroadcastReceiver : MAMBroadcastReceiver() {
    override fun onMAMReceive(context: Context?, intent: Intent?) {
        LogHelper.infoCategorized("SecureStateRestrictionsListeners", null, "Application Restrictions Changed")
        RestrictionsListeners.applyRestrictions()
    }
}

/*
 * Handles the package-replaced broadcast by deciding whether a new-features overview is needed and
 * then running the upgrade migration steps. onMAMReceive ignores any other action and passes a
 * constant version code first to checkUpgrade, then to runVersionSteps. Any exception from either
 * step is logged and swallowed, and one thrown in checkUpgrade skips every version step. The
 * version steps end with a NetCom migration request and moving logs to the new database.
 */
package com.dravenex.secureline.shim.android.broadcastreceivers;

import android.content.Context;
import android.content.Intent;

import com.dravenex.secureline.executive.service.work.RunAtMidnightWork;
import com.microsoft.intune.mam.client.content.MAMBroadcastReceiver;

import app.build.PrefsStore;

import app.extension.FeatureProducer;

import androidx.annotation.NonNull;

import app.image.UserSettings;
import app.image.NetComMigration;

import app.ringtone.RingtoneUtils;

import app.log.LogHelper;

import app.init.AppInit;

public class OnUpgradeBroadcastReceiver extends MAMBroadcastReceiver {

    private static final String LOG_TAG = "OnUpgradeBroadcastReceiver";

    @Override
    public void onMAMReceive(Context context, Intent upgradeIntent) {
        String action =upgradeIntent.getAction();
        // equalsIgnoreCase returns false for a null action, so an intent without an action takes
        // the warning path.
        boolean didAppUpgrade = Intent.ACTION_MY_PACKAGE_REPLACED.equalsIgnoreCase(action);
        if (!didAppUpgrade) {
            LogHelper.warnCategorized(LOG_TAG,null,"Unexpected intent action arrived to protected receiver:" + action);
            return;
        }
        LogHelper.debugCategorized( LOG_TAG,null,"[UPGRADE] onUpgrade begins");
        try {
            // The version code is fixed here rather than read from the package, so every upgrade
            // delivery passes 127 to both steps.
            int appVersionCode = 127;
            LogHelper.debugCategorized(LOG_TAG,null,"[UPGRADE] new v=7.10.0MI.c=127");
            checkUpgrade(context,appVersionCode);
            runVersionSteps(context, appVersionCode);
        } catch (Exception e){
            LogHelper.errorCategorized(LOG_TAG,null,"[UPGRADE] Exception=" + e.getMessage());
        }
    }

    public final void checkUpgrade(@NonNull Context context, int newVersionCode) {
        Integer prevVersionCodeObj = PrefsStore.getCurrentAppVersionCode(context);
        // The overview is skipped when no code was stored, when the stored code is equal or higher
        // (reinstall or downgrade), or when FeatureProducer finds no new features;
        // short-circuiting means FeatureProducer is built only for a real upgrade. Example: stored
        // 120, new 127, features found sets the flag and leaves 120 stored here.
        if (prevVersionCodeObj == null || prevVersionCodeObj >= newVersionCode || new FeatureProducer(prevVersionCodeObj, newVersionCode).getNewFeatures(context).isEmpty())
        {
            PrefsStore.setAppUpgradedFeaturesOverviewRequired(context, false);
            PrefsStore.setCurrentAppVersionCode(context, newVersionCode);
        } else {
            PrefsStore.setAppUpgradedFeaturesOverviewRequired(context, true);
        }
    }

    public final void flushLog(@NonNull Context context) {
        LogHelper.moveLogsToNewDb();
    }

    public final void resetState(@NonNull Context context) {
        RingtoneUtils.migrateAppRingtoneToDb(context);
    }

    public final void runVersionSteps(Context context, int newVersionCode) {
        // The thresholds are checked against the new code, not the previous one, so with 127 both
        // the 109 and 115 blocks run on every upgrade.
        if (newVersionCode >= 109) {
            AppInit.ensureInitialized();
            RingtoneUtils.migrateAppRingtoneToDb(context);
        }
        boolean isV115Upgrade = newVersionCode >= 115;
        if (isV115Upgrade) {
            UserSettings.setSimSelectionShown(context,true);
        }
        if (isV115Upgrade) {
            try {
                // A scheduling failure is swallowed so that the NetCom migration and the log move
                // still run.
                RunAtMidnightWork.scheduleMidnightWork();
            } catch (Exception ex) {

            }
        }

        //MI 7.10.0
        requestNetComMigration(context);
        LogHelper.moveLogsToNewDb();

    }

    public final void requestNetComMigration(@NonNull Context context) {
        // The previous flag values are logged only when migration is enabled, but the required
        // flag is set and migrate is called either way.
        if (NetComMigration.enabled) {
            LogHelper.debugCategorized(LOG_TAG, null, "netComMigration[onUpgrade]: migration. Previous: req=" + PrefsStore.isMigrationNetComRequired(context)
                    + ".perf=" + PrefsStore.isMigrationNetComPerformed(context));
        }
        LogHelper.debugCategorized(LOG_TAG, null, "netComMigration[onUpgrade]: migration requested.");
        PrefsStore.setMigrationNetComRequired(context, true);
        NetComMigration.migrate(context, false, "onAppUpgrade");
    }

}

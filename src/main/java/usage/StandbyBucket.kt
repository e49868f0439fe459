/*
 * Logs the app's standby bucket under a tag, only when FeatureFlags.isEnabled is set, and never
 * lets an exception escape.
 */
package usage

import android.app.usage.UsageStatsManager
import android.content.Context
import app.build.FeatureFlags
import app.log.LogHelper
import app.server.ConcatDebugLogger

fun Context.logStandbyBucket(tag: String) {
    if (FeatureFlags.isEnabled) {
        try {
            val usageStatsManager =
                applicationContext.getSystemService(Context.USAGE_STATS_SERVICE) as? UsageStatsManager
            if (usageStatsManager != null) {
                // A missing service is logged as such. Any exception is passed with its message to
                // ConcatDebugLogger.
                LogHelper.debugCategorized(tag, null, "StandbyBucket=${usageStatsManager.appStandbyBucket}")
            } else {
                LogHelper.debugCategorized(tag, null, "usageStatsManager=null")
            }
        } catch (e: Exception) {
            ConcatDebugLogger.log("usageStatsManager.e=", e.message, tag, null)
        }
    }
}

// Stand-in for androidx.privacysandbox.ads.adservices' AdIdManager: reads the advertising id through the platform's AdServices when the device has them (extension 4 or later), else obtain gives null.
package androidx.privacysandbox.ads.adservices.adid

import android.content.Context
import android.os.Build
import android.os.ext.SdkExtensions
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

abstract class AdIdManager {
    abstract suspend fun getAdId(): AdId

    private class PlatformAdIdManager(private val platform: android.adservices.adid.AdIdManager) : AdIdManager() {
        override suspend fun getAdId(): AdId = suspendCancellableCoroutine { continuation ->
            platform.getAdId(Runnable::run, object : android.os.OutcomeReceiver<android.adservices.adid.AdId, Exception> {
                override fun onResult(result: android.adservices.adid.AdId) {
                    continuation.resume(AdId(result.adId, result.isLimitAdTrackingEnabled))
                }

                override fun onError(error: Exception) {
                    continuation.resumeWithException(error)
                }
            })
        }
    }

    companion object {
        @JvmStatic
        fun obtain(context: Context): AdIdManager? {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R ||
                SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES) < 4
            ) {
                return null
            }
            val platform = context.getSystemService(android.adservices.adid.AdIdManager::class.java) ?: return null
            return PlatformAdIdManager(platform)
        }
    }
}

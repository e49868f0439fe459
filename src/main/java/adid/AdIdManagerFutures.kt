/*
 * Exposes the suspending AdIdManager.getAdId call as a Guava ListenableFuture for callers that
 * cannot use coroutines. The companion factory a wraps the manager from AdIdManager.obtain in the
 * private implementation, so callers only ever see the abstract type and must handle a null
 * result.
 */
package adid

import android.content.Context
import androidx.annotation.DoNotInline
import androidx.annotation.RequiresPermission
import androidx.privacysandbox.ads.adservices.adid.AdId
import androidx.privacysandbox.ads.adservices.adid.AdIdManager
import androidx.privacysandbox.ads.adservices.java.internal.asListenableFuture
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

abstract class AdIdManagerFutures {
  @RequiresPermission("android.permission.ACCESS_ADSERVICES_AD_ID")
  abstract fun getAdIdAsync(): ListenableFuture<AdId>

  private class Api33Ext4JavaImpl(private val mAdIdManager: AdIdManager) : AdIdManagerFutures() {
    @DoNotInline
    @RequiresPermission("android.permission.ACCESS_ADSERVICES_AD_ID")
    override fun getAdIdAsync(): ListenableFuture<AdId> {
      // Each call starts a new scope on Dispatchers.Default with no parent job, so the lookup is
      // tied to no caller's lifecycle, and an exception from getAdId reaches the caller through
      // the future.
      return CoroutineScope(Dispatchers.Default).async { mAdIdManager.getAdId() }.asListenableFuture()
    }
  }

  companion object {
    // Returns null when the ad id service is not available on this device.
    @JvmStatic
    fun a(context: Context): AdIdManagerFutures? {
      val adIdManager: AdIdManager? = AdIdManager.obtain(context)
      return if (adIdManager != null) Api33Ext4JavaImpl(adIdManager) else null
    }
  }
}

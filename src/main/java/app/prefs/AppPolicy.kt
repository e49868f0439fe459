package app.prefs

import app.security.SecurePolicyHolder
import com.dravenex.sl2_valritor.CTAppExtension

/**
 * The management policy's answers as the contact use cases ask them.
 */
object AppPolicy {
    /** True when the policy does not allow sharing data to other apps. */
    @JvmStatic
    fun isShareRestricted(): Boolean =
        !SecurePolicyHolder.getInstance().getPolicy().isShareAllowed(CTAppExtension.getAppContext())
}

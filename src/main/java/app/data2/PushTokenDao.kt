/*
 * Gates PushTokenStore behind the login check, wrapping each stored row in PushTokenDetails on
 * read and forwarding saves and deletes. When logged out it returns false, null or an empty list.
 */
package app.data2

import app.build.PrefsStore
import app.contacts8.PushTokenStore
import app.model3.PushTokenDetails
import com.dravenex.sl2_valritor.CTAppExtension

object PushTokenDao {
    fun deleteTokenForDevice(deviceId: Long): Boolean {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return false
        }
        return PushTokenStore.deletePushToken(deviceId)
    }

    /**
     * Takes the first entry of getPushTokens in store order. It returns null when the list is
     * empty or the user is logged out, and the login check runs again inside getPushTokens.
     */
    fun getPushToken(): PushTokenDetails? {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return null
        }
        return getPushTokens().firstOrNull()
    }

    fun getPushTokens(): List<PushTokenDetails> {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return mutableListOf<PushTokenDetails>()
        }
        return PushTokenStore.getPushTokens().map { PushTokenDetails(it) }
    }

    /**
     * The store either inserts or updates the token, and the Boolean result is passed back
     * unchanged.
     */
    fun saveToken(pushTokenDetails: PushTokenDetails): Boolean {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return false
        }
        return PushTokenStore.addOrUpdatePushToken(pushTokenDetails)
    }
}

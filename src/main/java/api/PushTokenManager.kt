package api

import app.data2.PushTokenDao
import app.model3.PushTokenDetails
import java.util.concurrent.atomic.AtomicBoolean

object PushTokenManager {

    private val enabledState = AtomicBoolean(false)
    private val loadedState = AtomicBoolean(false)

    /**
     * Saving goes through refreshState so the cached isEnabled flag matches the token just stored.
     */
    fun saveTokenDetails(pushTokenDetails: PushTokenDetails) {
        PushTokenDao.saveToken(pushTokenDetails)
        refreshState()
    }

    /**
     * Resetting loadedState makes the next isEnabled call reread the stored token, which reports
     * false when no token is stored.
     */
    fun clearState() {
        enabledState.set(false)
        loadedState.set(false)
    }

    fun isDeviceRegistered(deviceId: Long): Boolean {
        return PushTokenDao.deleteTokenForDevice(deviceId)
    }

    fun getDeviceId(): Long {
        return PushTokenDao.getPushToken()?.deviceId ?: -1
    }

    fun getPushToken(): String? {
        return PushTokenDao.getPushToken()?.pushToken
    }

    fun isEnabled(): Boolean {
        // The flag is read from the stored token once and cached until it is cleared or refreshed.
        if (!loadedState.get()) {
            enabledState.set(PushTokenDao.getPushToken()?.isRegistered ?: false)
            loadedState.set(true)
        }
        return enabledState.get()
    }

    // This is called so that isEnabled will contain up-to-date device state.
    fun refreshState() {
        enabledState.set(PushTokenDao.getPushToken()?.isRegistered ?: false)
        loadedState.set(true)
    }
}

/*
 * Reads and replaces the provisioned channels stored for a phone number under the current member,
 * and only while a user is logged in. Each stored row becomes a PhoneNumberProvisionedChannel
 * through fromContentValues. The async read checks login on the calling thread, then loads on
 * HistoryRepository's executor and delivers the result through its handler. updateChannels hands
 * the whole new list to the store's sync call.
 */
package app.data2

import app.build.PrefsStore
import app.contacts8.ProvisionChannelPhoneNumberStore
import app.phonenumber.model.PhoneNumberProvisionedChannel
import com.dravenex.sl2_valritor.CTAppExtension
import androidx.annotation.WorkerThread

object ProvisionChannelPhoneNumberDao {
    /**
     * Runs on the executor. If the user logs out after getChannelsAsync's check, getChannels
     * returns an empty list here rather than null.
     */
    private fun loadChannelsAsync(
        currentMemberId: Long,
        phoneNumber: String,
        callback: ResultCallback<List<PhoneNumberProvisionedChannel>?>,
    ) {
        val channels = getChannels(currentMemberId, phoneNumber)
        HistoryRepository.getInstance().runOnHandler(Runnable { notifyChannels(callback, channels) })
    }

    private fun notifyChannels(
        callback: ResultCallback<List<PhoneNumberProvisionedChannel>?>,
        channels: List<PhoneNumberProvisionedChannel>?,
    ) {
        callback.onResult(channels)
    }

    /**
     * Checks only whether any stored row exists for the number, without filtering by member.
     */
    fun existsPhoneNumber(phoneNumber: String): Boolean {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return false
        }
        return ProvisionChannelPhoneNumberStore.existsForPhoneNumber(phoneNumber)
    }

    @WorkerThread
    fun getChannels(currentMemberId: Long, phoneNumber: String): List<PhoneNumberProvisionedChannel> {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return mutableListOf<PhoneNumberProvisionedChannel>()
        }
        val rows = ProvisionChannelPhoneNumberStore.getChannelsForPhoneNumber(currentMemberId, phoneNumber)
        return rows.map { values ->
            PhoneNumberProvisionedChannel().apply { fromContentValues(values) }
        }.toMutableList()
    }

    fun getChannelsAsync(
        currentMemberId: Long,
        phoneNumber: String,
        callback: ResultCallback<List<PhoneNumberProvisionedChannel>?>,
    ) {
        // When logged out, the callback runs at once on the caller's thread with null, and nothing
        // is scheduled.
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            callback.onResult(null)
            return
        }
        HistoryRepository.getInstance().runOnExecutor(Runnable { loadChannelsAsync(currentMemberId, phoneNumber, callback) })
    }

    @WorkerThread
    fun updateChannels(currentMemberId: Long, phoneNumber: String, channels: List<PhoneNumberProvisionedChannel>): Boolean {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return false
        }
        return ProvisionChannelPhoneNumberStore.syncChannelsForPhoneNumber(currentMemberId, phoneNumber, channels)
    }
}

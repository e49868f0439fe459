package com.dravenex.secureline.executive.service.sync.exchange

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.conversation.delete.EventBus
import app.data2.ExchangeContactDao
import app.exchange.ContactsDataSource
import app.exchange.ContactsFoldersDeltaRequest
import app.exchange.ExchangeDataSourceProvider
import app.exchange.MSGraphContactsDeltaRequest
import app.log.LogHelper
import app.model3.LogCategory
import avatar.AvatarLoader2
import com.dravenex.secureline.shim.container.valritor.graph.MSGraphException
import exchange.ExchangeContact
import exchange.ExchangeElriNia
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Brings the local copy of the user's Exchange (MS Graph) contacts up to date in the background:
 * first the list of contact folders, then the contacts of each folder. Each list is read through
 * its stored delta link, so only the changes since the last sync are fetched; the folder list's
 * link is kept under the service folder id (ExchangeContactDao.excludedFolderId).
 */
class ExchangeSyncService : Service() {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var syncJob: Job? = null

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * A start while a sync is running is ignored. When the sync ends, EVENT_EXCHANGE_CONTACT_SYNC_FINISHED
     * carries true if this start was requested as a callback (a pull-down refresh) and the sync
     * completed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val isCallback = intent?.getBooleanExtra(EXTRA_IS_CALLBACK, false) ?: false
        if (syncJob?.isActive == true) {
            LogHelper.debugCategorized(TAG, LogCategory.Sync, "Exchange sync already running")
            return START_NOT_STICKY
        }
        setSyncing(true)
        syncJob = scope.launch {
            val completed = try {
                sync()
            } catch (e: Exception) {
                LogHelper.logErrorWithException(TAG, LogCategory.Sync, "Exchange sync failed", e)
                false
            }
            LogHelper.debugCategorized(TAG, LogCategory.Sync, "Exchange sync finished. completed=$completed")
            setSyncing(false)
            EventBus.getInstance().notifyListeners("EVENT_EXCHANGE_CONTACT_SYNC_FINISHED", isCallback && completed)
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        scope.cancel()
        setSyncing(false)
        super.onDestroy()
    }

    /** The MS Graph data source, or null when none is configured. */
    fun graphClient(): ContactsDataSource? = ExchangeDataSourceProvider.getProvider()

    /** True when the folders and the contacts of every folder were brought up to date. */
    private suspend fun sync(): Boolean {
        val client = graphClient()
        if (client == null || !client.isAuthorized()) {
            LogHelper.debugCategorized(TAG, LogCategory.Sync, "Exchange sync: no authorized data source")
            return false
        }
        if (!syncFolders(client)) {
            return false
        }
        var completed = true
        for (folder in ExchangeContactDao.listFolders(true)) {
            completed = syncFolderContacts(client, folder, true) && completed
        }
        return completed
    }

    private suspend fun syncFolders(client: ContactsDataSource): Boolean {
        val folderKey = ExchangeContactDao.excludedFolderId
        var response = client.fetchContactFolders(ContactsFoldersDeltaRequest(delta = ExchangeContactDao.getFolderDelta(folderKey)))
        while (true) {
            val exception = response.exception
            if (exception != null) {
                if (exception.deltaExpired) {
                    // The stored link is no longer valid: the whole folder list is read again.
                    ExchangeContactDao.updateFolderDelta(folderKey, null)
                    response = client.fetchContactFolders(ContactsFoldersDeltaRequest())
                    continue
                }
                return onGraphError(exception)
            }
            ExchangeContactDao.saveFolders(response.folders.map { ExchangeElriNia(folder = it) })
            if (response.nextPage == null) {
                break
            }
            response = client.fetchNextContactFoldersPage(response)
        }
        ExchangeContactDao.updateFolderDelta(folderKey, response.deltaVal)
        return true
    }

    /**
     * Reads the folder's contact changes page by page. An expired delta link clears the folder's
     * contacts and, when retry is set, reads the folder in full once more.
     */
    private suspend fun syncFolderContacts(client: ContactsDataSource, folder: ExchangeElriNia, retry: Boolean): Boolean {
        val folderId = folder.folder.id
        var response = client.fetchContactsDelta(MSGraphContactsDeltaRequest(delta = ExchangeContactDao.getFolderDelta(folderId), folderId = folderId))
        while (true) {
            val exception = response.msGraphException
            if (exception != null) {
                if (exception.deltaExpired && retry) {
                    ExchangeContactDao.deleteContactsInFolder(folderId)
                    ExchangeContactDao.updateFolderDelta(folderId, null)
                    return syncFolderContacts(client, folder, false)
                }
                return onGraphError(exception)
            }
            val contacts = response.contacts.map { contact ->
                if (contact.folderId == null) {
                    contact.folderId = folderId
                }
                ExchangeContact(contact = contact)
            }
            ExchangeContactDao.saveContacts(contacts)
            // Changed contacts may have a new photo, so their cached avatars are dropped.
            contacts.mapNotNull { it.contact.uid }.forEach { AvatarLoader2.getInstance().evictKey(it) }
            EventBus.getInstance().notifyListeners("EVENT_EXCHANGE_CONTACT_PAGE_RECEIVED", null)
            if (response.nextPage == null) {
                break
            }
            response = client.fetchNextContactsDeltaPage(response)
        }
        ExchangeContactDao.updateFolderDelta(folderId, response.deltaVal)
        return true
    }

    private fun onGraphError(exception: MSGraphException): Boolean {
        LogHelper.errorCategorized(TAG, LogCategory.Sync, "Exchange sync error: ${exception.message}")
        if (exception.unauthorized) {
            EventBus.getInstance().notifyListeners("EVENT_EXCHANGE_CONTACT_SYNC_FAILED_UNAUTHORIZED", exception)
        }
        return false
    }

    companion object {
        private const val TAG = "ExchangeSyncService"
        private const val EXTRA_IS_CALLBACK = "IS_CALLBACK"

        private val syncing = MutableLiveData(false)

        /** True while a sync runs; the same state under the names its readers use. */
        @JvmField
        val runningState: LiveData<Boolean> = syncing

        val isSyncing: LiveData<Boolean>
            get() = syncing

        val syncRunning: LiveData<Boolean>
            get() = syncing

        /** The sync state, as sync.exchange.ExchangeSyncInvoker supplies it. */
        @JvmStatic
        fun syncRunningLiveData(): LiveData<Boolean> = syncing

        /** Set at once on the main thread, posted from any other. */
        fun setSyncing(value: Boolean) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                syncing.value = value
            } else {
                syncing.postValue(value)
            }
        }

        @JvmStatic
        fun start(context: Context, isCallback: Boolean) {
            context.startService(Intent(context, ExchangeSyncService::class.java).putExtra(EXTRA_IS_CALLBACK, isCallback))
        }

        @JvmStatic
        fun stop(context: Context) {
            context.stopService(Intent(context, ExchangeSyncService::class.java))
        }
    }
}

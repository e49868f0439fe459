/*
 * Backs a voicemail player screen. init loads one call-log entry on the IO dispatcher, turns it
 * into a VoiceMailData snapshot, and works out which save targets the runtime flags and save
 * policy allow. The message, download, share, send, save and delete actions read that snapshot or
 * the loaded entry, and return silently if init has not filled it yet. Outcomes reach the screen
 * as PlayerState values, each wrapped in a new ConsumableEvent on playerState, while the Boolean
 * LiveData drive progress indicators. Callbacks set isFinished and listenedOnServer, and onCleared
 * reads them.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.call.voice_mail.player

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.async.ThreadManager
import app.bitmap.MediaFile
import app.bitmap.MediaFileRef
import app.build.PrefsStore
import app.build.RuntimeFlags
import app.calllog.CallSearchCriteria
import app.calllog.VoiceServerParams as StatusResponse
import app.callrecord.ListListener
import app.callrecord.PhotoRepository
import app.client.VoiceManager
import app.conversation.ConversationChannel
import app.conversation.delete.EventBus
import app.contact.ContactUseCase
import app.contacts.NameFormat
import app.data2.CallsRepository
import app.data2.ContactDao
import app.files.DownloadRecordedCallFileParam
import app.filecache.ExportCallback
import app.filecache.FileDownloadInfo
import app.filecache.FileLoader
import app.image.BadgeCounter
import app.image.CallHelper
import app.image.ConsumableEvent
import app.image.MediaFileUtils
import app.velsalix.ValritorAppPolicy
import app.log.Logger2
import app.model3.CallLogEntry
import app.model3.Contact2
import app.net.tls.NetworkMonitor
import app.notify.SyncResult
import app.recording.AudioPlayer
import app.security.ValritorPolicy
import app.security.SecurePolicyHolder
import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.CallRecordStatusUseCase
import com.microsoft.intune.mam.policy.SaveLocation
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import dialogs.ClickTarget
import androidx.annotation.RequiresApi
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import modules.IoDispatcher
import modules.UnconfinedDispatcher

/**
 * Hilt builds it with the application context, repositories, use cases and two qualified
 * dispatchers. mainDispatcher is used only to bring the delete result back before LiveData is
 * touched.
 */
@HiltViewModel
class VoiceMailRecordPlayerViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val callRecordStatusUseCase: CallRecordStatusUseCase,
    private val contactsUseCase: ContactUseCase,
    private val daoContact: ContactDao,
    private val daoVoice: CallsRepository,
    private val fileCacher: PhotoRepository,
    private val fileLoader: FileLoader,
    private val ctLog: Logger2,
    private val uiService: ThreadManager,
    private val securePolicy: SecurePolicyHolder,
    private val uiEventManager: EventBus,
    private val networkManager: NetworkMonitor,
    @UnconfinedDispatcher private val mainDispatcher: CoroutineDispatcher,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) : ViewModel() {
    /**
     * Set only in onCleared. The export listeners check it, so a file that arrives after clearing
     * is deleted and no state is emitted.
     */
    private var isFinished = false
    /**
     * Copied from init's argument. Together with listenedOnServer it decides in onCleared whether
     * the badge is turned off.
     */
    private var updateNotificationIfListened: Boolean = false
    /**
     * Becomes true only inside markVoiceMailListened's callback, when the server response reports
     * success.
     */
    private var listenedOnServer: Boolean = false
    /**
     * Stays null until init's coroutine finds the call record. Every action that reads it returns
     * without feedback while it is null.
     */
    private val _voiceMailData = MutableLiveData<VoiceMailData>()
    val voiceMailData: LiveData<VoiceMailData> get() = _voiceMailData
    private val _callRecord = MutableLiveData<CallLogEntry>()
    val callRecord: LiveData<CallLogEntry> get() = _callRecord
    private val _conversationLoading = MutableLiveData<Boolean>()
    val conversationLoading: LiveData<Boolean> get() = _conversationLoading
    private val _shareInProgress = MutableLiveData<Boolean>()
    val shareInProgress: LiveData<Boolean> get() = _shareInProgress
    private val _downloadInProgress = MutableLiveData<Boolean>()
    val downloadInProgress: LiveData<Boolean> get() = _downloadInProgress
    /**
     * Single channel for outcomes: errors, downloaded file names, files to share or forward, and
     * navigation to a conversation. Each value is wrapped in a fresh ConsumableEvent.
     */
    private val _playerState = MutableLiveData<ConsumableEvent<PlayerState>>()
    val playerState: LiveData<ConsumableEvent<PlayerState>> get() = _playerState
    /**
     * The three save-option flags start false and are recomputed only inside init's coroutine.
     */
    private val _oneDriveAvailable = MutableLiveData<Boolean>(false)
    val oneDriveAvailable: LiveData<Boolean> get() = _oneDriveAvailable
    private val _localSaveAvailable = MutableLiveData<Boolean>(false)
    val localSaveAvailable: LiveData<Boolean> get() = _localSaveAvailable
    private val _deviceStorageAvailable = MutableLiveData<Boolean>(false)
    val deviceStorageAvailable: LiveData<Boolean> get() = _deviceStorageAvailable
    private val tag = VoiceMailRecordPlayerViewModel::class.java.simpleName

    /**
     * -1 means no record. init skips loading for it, but still stores it, so markVoiceMailListened
     * would send -1.
     */
    private var voiceMailId: Long = -1L

    /**
     * Read from PrefsStore on first access, then reused for every repository and use-case call.
     */
    private val currentMemberId: Long by lazy { PrefsStore.getSyncStateTime(appContext) }
    private val policy: ValritorPolicy by lazy { securePolicy.policy }
    /**
     * The cast throws ClassCastException if the holder's policy is not an ValritorAppPolicy.
     * Resolved lazily, on first use in init.
     */
    private val valritorPolicy: ValritorAppPolicy by lazy {
        SecurePolicyHolder.getInstance().policy as ValritorAppPolicy
    }

    /**
     * Runs the DAO lookup on ioDispatcher, so init's coroutine suspends instead of blocking. A
     * null result makes init skip the VoiceMailData build but still compute the save options.
     */
    private suspend fun getCallRecord(callId: Long): CallLogEntry? {
        return withContext(ioDispatcher) {
            daoVoice.getCall(currentMemberId, callId, true)
        }
    }

    /**
     * The id and flag are stored before the -1 check, so onCleared and markVoiceMailListened see
     * them even when nothing is loaded.
     */
    fun init(callId: Long, updateNotificationIfListened: Boolean) {
        voiceMailId = callId
        this.updateNotificationIfListened = updateNotificationIfListened
        if (callId == -1L) return
        viewModelScope.launch {
            getCallRecord(callId)?.let {
                _callRecord.value = it
                // Only the first participant is used. With no participants, the phone number is
                // null and both contact ids fall back to -1, which onMessage treats as no stored
                // contact.
                val participant: Contact2? = it.participants?.firstOrNull()
                _voiceMailData.value = VoiceMailData(
                    it.getDisplayNameIn(NameFormat.FIRST_LAST),
                    participant?.phoneNumber,
                    participant?.memberId?:-1L,
                    participant?.standardId?:-1L,
                    it.callDate,
                    it.voicemailDuration,
                    it.voiceMailRecordFileId,
                    it.voiceMailMimeType,
                    it.currentMemberId,
                    it.isNumberBlocked
                )
            }
            // Order matters here. The flag defaults come first, and the policy checks can only
            // switch options on. localSave is then forced to false, and wrapped builds override
            // all three. Example: cached flag on, not wrapped, LOCAL disallowed, cloud allowed
            // gives deviceStorage true, localSave false, oneDrive true.
            if (RuntimeFlags.isCachedFlagEnabled()) {
                _deviceStorageAvailable.value = true
                _localSaveAvailable.value = true
                _oneDriveAvailable.value = false
            }
            // The second argument is null in every policy check here.
            if (valritorPolicy.isSaveAllowed(SaveLocation.LOCAL, null)) {
                _deviceStorageAvailable.value = true
            }
            // Any one of the three cloud locations being allowed is enough to offer the cloud
            // option.
            if (valritorPolicy.isSaveAllowed(SaveLocation.ONEDRIVE_FOR_BUSINESS, null) ||
                valritorPolicy.isSaveAllowed(SaveLocation.SHAREPOINT, null) ||
                valritorPolicy.isSaveAllowed(SaveLocation.OTHER, null)
            ) {
                _oneDriveAvailable.value = true
            }
            _localSaveAvailable.value = false
            // Checked last, so it wins over every earlier result: device storage off, cloud on,
            // local save off.
            if (RuntimeFlags.isWrapped()) {
                _deviceStorageAvailable.value = false
                _oneDriveAvailable.value = true
                _localSaveAvailable.value = false
            }
        }
    }

    /**
     * Completion callback for both conversation paths in onMessage. A non-null id counts as
     * success even if an error message is also present, and requiresWhatsappTemplate is not read.
     * The error branch uses setValue, which LiveData allows only on the main thread, while the
     * other updates use postValue.
     */
    private fun onConversationCreatedResult(
        conversationId: Long?,
        errorMessage: String?,
        requiresWhatsappTemplate: Boolean?
    ) {
        when {
            conversationId != null -> {
                _playerState.postValue(ConsumableEvent(PlayerState.OpenConversationScreen(conversationId)))
            }
            else -> {
                _playerState.value = ConsumableEvent(PlayerState.ErrorApi(errorMessage))
            }
        }
        // Cleared after both outcomes, so the loading indicator always stops once the use case
        // completes.
        _conversationLoading.postValue(false)
    }

    /**
     * Builds nothing until init has loaded the snapshot. Contact lookups run on ioDispatcher, and
     * the use case reports back through onConversationCreatedResult.
     */
    fun onMessage() {
        val vm = _voiceMailData.value ?: return
        val number = vm.phoneNumber
        // Voicemail or anonymous numbers cannot be messaged. The screen gets an unknown-extension
        // call result, and loading is never shown.
        if (CallHelper.isVoicemailOrAnonymous(number)) {
            _playerState.value = ConsumableEvent(PlayerState.CallResult(VoiceManager.VoiceResult.VOICE_EXTENSION_UNKNOWN))
            return
        }
        _conversationLoading.value = true
        viewModelScope.launch(ioDispatcher) {
            // Member id is preferred over the standard id. Example: memberId 42 with
            // standardContactId 7 looks up member 42. memberId -1 with standardContactId 7 looks
            // up standard contact 7. Both -1 skips the DAO.
            val displayName: Contact2? = when {
                vm.memberId != -1L -> daoContact.getContactByMemberId(vm.memberId)
                vm.standardContactId != -1L -> daoContact.getContactByStandardId(vm.standardContactId)
                else -> null
            }
            when {
                // A secure contact is addressed by its member id, otherwise by its standard id.
                // SMS is the channel in both branches.
                displayName != null -> contactsUseCase.startConversationWithContact(
                    coroutineScope = viewModelScope,
                    currentMemberId = currentMemberId,
                    contactId = if (displayName.isSecure) displayName.memberId else displayName.standardId,
                    isSecure = displayName.isSecure,
                    convChannel = ConversationChannel.SMS,
                    whatsappTemplate = null,
                    handleWhatsappSessionInitiation = true,
                    onStartApiProgress = {},
                    onCompleted = ::onConversationCreatedResult
                )
                // Falls back to the raw phone number when no stored contact was found but a
                // non-blank number exists.
                !number.isNullOrBlank() -> contactsUseCase.messagePhoneNumber(
                    coroutineScope = viewModelScope,
                    currentMemberId = currentMemberId,
                    convChannel = ConversationChannel.SMS,
                    phoneNumber = number,
                    whatsappTemplate = null,
                    handleWhatsappSessionInitiation = true,
                    onStartApiProgress = {},
                    onCompleted = ::onConversationCreatedResult
                )
                else -> {
                    // With neither a contact nor a number, loading stops and an error with no
                    // message is reported. postValue is used because this block runs on
                    // ioDispatcher.
                    _conversationLoading.postValue(false)
                    _playerState.postValue(ConsumableEvent(PlayerState.ErrorApi(null)))
                }
            }
        }
    }

    /**
     * Downloads the recording to storage through FileLoader. The outcome arrives through
     * ExportCallback, and only three of its methods change state.
     */
    fun downloadFile() {
        // When offline, the screen gets Playing and no download starts.
        if (networkManager.queryConnected().not()) {
            _playerState.value = ConsumableEvent(PlayerState.Playing)
            return
        }
        val vm = _voiceMailData.value ?: return
        // Only a known member's name goes into the file name. For unknown senders, buildFileName
        // gets null plus the phone number.
        val memberName = if (vm.memberId == -1L) null else vm.senderName
        // A missing MIME type defaults to audio/mp3, for both the generated file name and the
        // download info.
        val dataType = vm.fileMimeType ?: "audio/mp3"
        val fileNameToSave = MediaFileUtils.buildFileName(
            appContext,
            vm.sentTime,
            "VoiceMail",
            memberName,
            vm.phoneNumber,
            true,
            dataType
        )
        val downloadInfo = FileDownloadInfo.newBuilder()
            .withCurrentMemberId(currentMemberId)
            .withFileId(vm.fileId)
            .withFileName(fileNameToSave)
            .withDataType(dataType)
            .build()
        // Set back to false only by onError, saveToMediaStore and saveFile. The no-op callbacks
        // leave it unchanged.
        _downloadInProgress.value = true
        fileLoader.loadFileOnline(appContext, downloadInfo, object : ExportCallback {
            // An error with a message becomes ErrorApi. A null message returns the screen to
            // Paused instead.
            override fun onError(errorMessage: String?) {
                _downloadInProgress.value = false
                _playerState.value = ConsumableEvent(
                    if (errorMessage != null) PlayerState.ErrorApi(errorMessage) else PlayerState.Paused
                )
            }

            override fun reportProgress(percentsDone: Int?) = Unit

            override fun exportFile(loadedFile: File?, options: FileDownloadInfo?, secureFilePath: String?) = Unit

            @RequiresApi(29)
            override fun exportToMediaStore(scopedStorageFile: MediaFileRef?, options: FileDownloadInfo?) = Unit

            @RequiresApi(29)
            override fun saveToMediaStore(scopedStorageFile: MediaFileRef?, options: FileDownloadInfo?) {
                _downloadInProgress.value = false
                _playerState.value = ConsumableEvent(
                    PlayerState.FileDownloaded(scopedStorageFile?.displayName ?: options?.fileName)
                )
            }

            @RequiresApi(29)
            override fun saveTextToMediaStore(secureBBFilePath: String?, options: FileDownloadInfo?) = Unit

            // The reported name is the saved file's name, falling back to the requested name from
            // the download options.
            override fun saveFile(loadedFile: File?, options: FileDownloadInfo?, secureFilePath: String?) {
                _downloadInProgress.value = false
                _playerState.value = ConsumableEvent(PlayerState.FileDownloaded(loadedFile?.name ?: options?.fileName))
            }
        })
    }

    /**
     * Public and mutable, so the screen can set the speed. It starts at S_1.
     */
    var playbackState = AudioPlayer.PlaybackSpeed.S_1

    /**
     * Works on ioDispatcher. If daoVoice.hasCall reports the stored id for the current member, the
     * coroutine ends without a server request.
     */
    fun markVoiceMailListened() {
        viewModelScope.launch(ioDispatcher) {
            if (daoVoice.hasCall(currentMemberId, voiceMailId)) return@launch
            // A missing connection takes precedence over the response. Only a successful response
            // refreshes the voicemail count, notifies listeners with the pair (current member id,
            // voicemail id), and sets listenedOnServer. A failure emits ErrorApi with the server's
            // message.
            val successAction: (SyncResult, StatusResponse) -> Unit = { statusResult, response ->
                ctLog.logDebug(tag, "VM record id='$voiceMailId' updatedOnServer=${response.success}")
                when (statusResult) {
                    SyncResult.NO_INTERNET_CONNECTION -> _playerState.value = ConsumableEvent(PlayerState.Playing)
                    else -> {
                        if (response.success) {
                            // The count publication is handed to uiService rather than run inline
                            // in the callback.
                            uiService.execute {
                                callRecordStatusUseCase.publishVoiceMailCountUpdate(currentMemberId, false)
                            }
                            uiEventManager.notifyListeners("EVENT_VOICE_MAIL_LISTENED", Pair(currentMemberId, voiceMailId))
                            listenedOnServer = true
                        } else {
                            _playerState.value = ConsumableEvent(PlayerState.ErrorApi(response.errorMessage))
                        }
                    }
                }
            }
            // Sends a single-id list with the Listened criteria, so init must have stored the id
            // first.
            callRecordStatusUseCase.updateStatusByType(
                currentMemberId,
                listOf(voiceMailId),
                CallSearchCriteria.Listened,
                successAction
            )
        }
    }

    /**
     * The share action goes through the same path as shareFile.
     */
    fun onShare() {
        shareFile()
    }

    fun onDelete() {
        // Uses the loaded entry's rowId, not voiceMailId, so nothing happens until init has loaded
        // the record.
        val callRecordId = _callRecord.value?.rowId ?: return
        // Empty is emitted before the request starts, while the result is pending.
        _playerState.value = ConsumableEvent(PlayerState.Empty)
        viewModelScope.launch(ioDispatcher) {
            callRecordStatusUseCase.updateStatusByType(
                currentMemberId,
                listOf(callRecordId),
                CallSearchCriteria.Deleted,
            ) { syncResult: SyncResult, response: StatusResponse ->
                viewModelScope.launch(mainDispatcher) {
                    _playerState.value = ConsumableEvent(PlayerState.Stopped)
                    when {
                        response.success -> _playerState.value = ConsumableEvent(PlayerState.Loading)
                        syncResult == SyncResult.NO_INTERNET_CONNECTION -> {
                            _playerState.value = ConsumableEvent(PlayerState.Playing)
                        }
                        else -> {
                            _playerState.value = ConsumableEvent(PlayerState.ErrorApi(response.errorMessage))
                        }
                    }
                }
            }
        }
    }

    /**
     * Follows the same flow as sendFile and shareFile, but uses the container source type and
     * emits the prepared file's absolute path rather than the File itself.
     */
    fun saveToBlackBerryContainer() {
        if (networkManager.queryConnected().not()) {
            _playerState.value = ConsumableEvent(PlayerState.Playing)
            return
        }
        val vd = _voiceMailData.value ?: return
        _shareInProgress.value = true
        val memberName = if (vd.memberId == -1L) null else vd.senderName
        val fileNameToSave = MediaFileUtils.buildFileName(
            appContext,
            vd.sentTime,
            "VoiceMail",
            memberName,
            vd.phoneNumber,
            true,
            vd.fileMimeType
        )
        // In this listener, onItemsLoaded is handled as the failure path. It deletes the first
        // returned file and clears progress without emitting a player state.
        fileCacher.exportToGallery(
            vd.toFileRequest(),
            ClickTarget.SourceType.SAVE_TO_BB_CONTAINER,
            fileNameToSave,
            object : ListListener {
                override fun onItemsLoaded(storageManager: List<MediaFile>) {
                    val file = storageManager.firstOrNull()
                    val deleted = file?.delete()
                    ctLog.logDebug(tag, "Error getting file from Web. File is deleted=$deleted")
                    _shareInProgress.value = false
                }

                override fun onItemsUpdated(storageManager: List<MediaFile>) {
                    // After onCleared, the file is deleted and nothing is emitted, so
                    // shareInProgress keeps its last value.
                    if (isFinished) {
                        val file = storageManager.firstOrNull()
                        val deleted = file?.delete()
                        ctLog.logDebug(tag, "File received after VM is finished. File is deleted=$deleted")
                        return
                    }
                    _shareInProgress.value = false
                    val file = storageManager.firstOrNull()?.file
                    if (file != null) {
                        // The absolute path, not the File, is handed to the screen for the
                        // container save.
                        _playerState.value = ConsumableEvent(PlayerState.FilePreparedForBBSaving(file.absolutePath))
                    } else {
                        _playerState.value = ConsumableEvent(PlayerState.Paused)
                    }
                }
            }
        )
    }

    /**
     * Differs from shareFile only in passing false as buildFileName's sixth argument and emitting
     * ForwardFiles instead of ShareFiles.
     */
    fun sendFile() {
        if (networkManager.queryConnected().not()) {
            _playerState.value = ConsumableEvent(PlayerState.Playing)
            return
        }
        val vd = _voiceMailData.value ?: return
        _shareInProgress.value = true
        val memberName = if (vd.memberId == -1L) null else vd.senderName
        val fileNameToSave = MediaFileUtils.buildFileName(
            appContext,
            vd.sentTime,
            "VoiceMail",
            memberName,
            vd.phoneNumber,
            false,
            vd.fileMimeType
        )
        fileCacher.exportToGallery(
            vd.toFileRequest(),
            ClickTarget.SourceType.SHARE,
            fileNameToSave,
            object : ListListener {
                // A load result here is treated as a failure: the first file is deleted and
                // progress is cleared.
                override fun onItemsLoaded(storageManager: List<MediaFile>) {
                    val file = storageManager.firstOrNull()
                    val deleted = file?.delete()
                    ctLog.logDebug(tag, "Error getting file from Web. File is deleted=$deleted")
                    _shareInProgress.value = false
                }

                override fun onItemsUpdated(storageManager: List<MediaFile>) {
                    // A file arriving after clearing is deleted rather than forwarded.
                    if (isFinished) {
                        val file = storageManager.firstOrNull()
                        val deleted = file?.delete()
                        ctLog.logDebug(tag, "File received after VM is finished. File is deleted=$deleted")
                        return
                    }
                    _shareInProgress.value = false
                    val file = storageManager.firstOrNull()?.file
                    if (file != null) {
                        // A single-file list is forwarded. An empty result falls back to Paused.
                        _playerState.value = ConsumableEvent(PlayerState.ForwardFiles(listOf(file)))
                    } else {
                        _playerState.value = ConsumableEvent(PlayerState.Paused)
                    }
                }
            }
        )
    }

    /**
     * When online, exports the recording with the SHARE source type and emits ShareFiles once the
     * file arrives through onItemsUpdated.
     */
    fun shareFile() {
        if (networkManager.queryConnected().not()) {
            _playerState.value = ConsumableEvent(PlayerState.Playing)
            return
        }
        val vd = _voiceMailData.value ?: return
        _shareInProgress.value = true
        val memberName = if (vd.memberId == -1L) null else vd.senderName
        val fileNameToSave = MediaFileUtils.buildFileName(
            appContext,
            vd.sentTime,
            "VoiceMail",
            memberName,
            vd.phoneNumber,
            true,
            vd.fileMimeType
        )
        fileCacher.exportToGallery(
            vd.toFileRequest(),
            ClickTarget.SourceType.SHARE,
            fileNameToSave,
            object : ListListener {
                // The same failure handling as the other exports: delete the first file, log the
                // result and clear progress.
                override fun onItemsLoaded(storageManager: List<MediaFile>) {
                    val file = storageManager.firstOrNull()
                    val deleted = file?.delete()
                    ctLog.logDebug(tag, "Error getting file from Web. File is deleted=$deleted")
                    _shareInProgress.value = false
                }

                override fun onItemsUpdated(storageManager: List<MediaFile>) {
                    // Pending exports can finish after onCleared, so the late file is removed
                    // instead of shared.
                    if (isFinished) {
                        val file = storageManager.firstOrNull()
                        val deleted = file?.delete()
                        ctLog.logDebug(tag, "File received after VM is finished. File is deleted=$deleted")
                        return
                    }
                    _shareInProgress.value = false
                    val file = storageManager.firstOrNull()?.file
                    if (file != null) {
                        // Only the first returned file is shared, wrapped in a one-element list.
                        _playerState.value = ConsumableEvent(PlayerState.ShareFiles(listOf(file)))
                    } else {
                        _playerState.value = ConsumableEvent(PlayerState.Paused)
                    }
                }
            }
        )
    }

    /**
     * Marks the ViewModel finished for listeners still pending. The badge is turned off only when
     * the screen was opened with updateNotificationIfListened and the server confirmed the listen.
     */
    override fun onCleared() {
        isFinished = true
        if (updateNotificationIfListened && listenedOnServer) {
            BadgeCounter.setBadgeEnabled(false) //Listened to VM from the notification. Remove it
        }
    }

    /**
     * Mutable snapshot of the record, built in init. Ids default to -1 for missing values, and the
     * actions compare memberId with -1 to decide whether senderName goes into file names.
     */
    data class VoiceMailData(
        var senderName: String = "",
        var phoneNumber: String? = null,
        var memberId: Long = -1L,
        var standardContactId: Long = -1L,
        var sentTime: Long = 0L,
        var recordDuration: Long = 0L,
        var fileId: String = "",
        var fileMimeType: String? = null,
        var currentMemberId: Long = -1L,
        var isPhoneNumberBlocked: Boolean = false
    ) {
        /**
         * Builds the export request from the record's currentMemberId and then assigns fileId
         * inside apply. The qualified this selects the snapshot's fileId over the request's own
         * property.
         */
        fun toFileRequest(): DownloadRecordedCallFileParam {
            return DownloadRecordedCallFileParam(currentMemberId).apply {
                fileId = this@VoiceMailData.fileId
            }
        }
    }
}

/*
 * Holds one chat screen's state as LiveData and turns the user's sends into stored rows and queued
 * requests. Each send launches on mainDispatcher, does database and network work inside
 * withContext(ioDispatcher), and then publishes its outcome as a ConsumableEvent on
 * sendStateLiveData. The conversation record is read for senderId, and calling init after
 * loadConversation reloads it for the new member. A send made before any conversationId exists
 * keeps its text in pendingMessage until retrySendingMessage. isSecureLive combines the host's
 * secure flag with the loaded conversation through resolveSecure.
 */
package app.di

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bitmap.MediaFile
import app.callrecord.PhotoRepository
import app.contact.ContactUseCase
import app.conversation.delete.EventBus
import app.conversation2.ConversationSettingsCache
import app.data2.ConversationService
import app.data2.MessageRepository2
import app.image.ConsumableEvent
import app.log.Logger2
import app.model2.Conversation as ConversationItem
import app.model3.ChatItemType
import app.model3.Conversation
import app.net.tls.NetworkMonitor
import app.notify.SyncResult
import app.request.SendFileRequest
import app.request.SendMessageRequest
import app.request.UpdateIpMessageStatusRequest
import app.service.FileService
import app.service.MessageTaskService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import messaging.MessagingTemplateSelectable
import vcard.VcfContact

/**
 * The chat screen's view model: loads the conversation the fragment names, keeps its secure and
 * urgent state, and sends texts, templates, files and vCards into it.
 */
class ConversationFragmentViewModel(
    private val appContext: Context,
    private val fileService: FileService,
    private val messageTaskService: MessageTaskService,
    private val messageRepository: MessageRepository2,
    private val conversationService: ConversationService,
    private val conversationSettingsCache: ConversationSettingsCache,
    private val contactUseCase: ContactUseCase,
    private val networkMonitor: NetworkMonitor,
    private val logger: Logger2,
    private val eventBus: EventBus,
    private val photoRepository: PhotoRepository,
    private val mainDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher,
) : ViewModel() {

    /** The member the conversation is read as (set by init). */
    var senderId: Long = -1L
        /**
         * Stays -1 until init runs. The launched coroutines read it when they run, not when they
         * are started.
         */
        private set

    /**
     * Only loadConversation sets this. Null means there is no conversation yet: sends then keep
     * their text in pendingMessage, and attachments and deleteMessage return early.
     */
    var conversationId: Long? = null
        private set

    /** The secure state set by the host; null follows the conversation's own state. */
    var secure: Boolean? = null
        private set

    /** Text kept until a conversation exists to send it to (retrySendingMessage sends it). */
    var pendingMessage: String? = null

    /** Most files sent at once; also the page size of the message list. */
    val maxFiles: Int = MAX_FILES

    private val _conversationLive = MutableLiveData<Conversation?>()
    val conversationLive: LiveData<Conversation?> = _conversationLive

    /**
     * Mirrors secure so the mediator below can observe it. It starts null, which lets the
     * conversation's own flag decide.
     */
    private val secureState = MutableLiveData<Boolean?>(null)
    private val _isSecureLive = MediatorLiveData<Boolean?>()
    val isSecureLive: LiveData<Boolean?> = _isSecureLive

    private val _urgentLive = MutableLiveData<Boolean?>(false)
    val urgentLive: LiveData<Boolean?> = _urgentLive

    private val _sendStateLiveData = MutableLiveData<ConsumableEvent<MessageResult>>()
    val sendStateLiveData: LiveData<ConsumableEvent<MessageResult>> = _sendStateLiveData

    init {
        // Each source recomputes from both inputs and reads the other's current value. For
        // example, host false with a secure conversation gives false, host null with a secure
        // conversation gives true, and both null give null.
        _isSecureLive.addSource(secureState) { _isSecureLive.value = resolveSecure(it, _conversationLive.value) }
        _isSecureLive.addSource(_conversationLive) { _isSecureLive.value = resolveSecure(secureState.value, it) }
    }

    fun init(memberId: Long) {
        senderId = memberId
        // Reloads only a conversation that is already named. Before any loadConversation, this
        // just records the member.
        conversationId?.let { loadConversation(it) }
    }

    fun loadConversation(id: Long?) {
        conversationId = id
        // A null id clears the conversation at once, with no background read.
        if (id == null) {
            _conversationLive.value = null
            return
        }
        viewModelScope.launch(mainDispatcher) {
            // The record is read for the senderId current when this block runs.
            val conversation = withContext(ioDispatcher) { conversationService.getMemberRecord(id, senderId) }
            _conversationLive.value = conversation
        }
    }

    fun setSecureState(value: Boolean?) {
        secure = value
        secureState.value = value
    }

    fun toggleUrgent() {
        // Null counts as not urgent, so toggling from null sets true.
        setUrgent(_urgentLive.value != true)
    }

    fun setUrgent(urgent: Boolean) {
        _urgentLive.value = urgent
    }

    fun sendTemplate(messageTemplate: MessagingTemplateSelectable) {
        sendMessage(messageTemplate.body, messageTemplate.templateId)
    }

    /**
     * Sends the text into the current conversation. Without one the text waits as pendingMessage and Resumed asks
     * the host (the new-message screen) to create the conversation; openConversation then sends it.
     */
    fun sendMessage(text: String, templateId: Long? = null) {
        // Blank text (empty or whitespace only) is dropped and posts no event.
        if (text.isBlank()) return
        val id = conversationId
        if (id == null) {
            // Only the latest text is kept, so a second send before the conversation exists
            // replaces the first.
            pendingMessage = text
            _sendStateLiveData.value = ConsumableEvent(MessageResult.Resumed)
            return
        }
        // Read before launching, so the flag at tap time applies to both the stored item and the
        // request, even if it is toggled while the send runs.
        val urgent = _urgentLive.value == true
        viewModelScope.launch(mainDispatcher) {
            val item = ConversationItem().apply {
                conversationId = id
                currentMemberId = senderId
                senderParticipantId = senderId
                type = ChatItemType.IP.ordinal
                transport = ChatItemType.IP
                outgoing = true
                body = text
                sentTime = System.currentTimeMillis()
                createdTime = sentTime
                setUrgent(urgent)
            }
            val result = withContext(ioDispatcher) {
                // The row is inserted first so its id can serve as the request's trackingId, and
                // so listeners can refresh the list before the server answers.
                item.id = messageRepository.insertMessage(item)
                eventBus.notifyListeners("EVENT_MESSAGE_LIST_REFRESHED_FOR_CURR_MEMBER", item.id)
                val request = SendMessageRequest(senderId)
                request.conversationId = id
                request.body = text
                request.urgent = urgent
                request.messagingTemplateId = templateId
                request.trackingId = item.id.toString()
                request.sendTime = item.sentTime
                messageTaskService.sendMessage(request)
            }
            // These two events are posted for every send, whatever the result. A failed result
            // then adds a third event.
            _sendStateLiveData.value = ConsumableEvent(MessageResult.OnMessageSending(item))
            _sendStateLiveData.value = ConsumableEvent(MessageResult.Paused)
            // A missing connection is reported as Cancelled rather than ErrorApi, and it is not
            // logged.
            if (result == SyncResult.NO_INTERNET_CONNECTION) {
                _sendStateLiveData.value = ConsumableEvent(MessageResult.Cancelled)
            } else if (result != SyncResult.SUCCESS) {
                logger.logDebug(TAG, "Message not sent: $result")
                _sendStateLiveData.value = ConsumableEvent(MessageResult.ErrorApi())
            }
        }
    }

    fun retrySendingMessage() {
        // Needs both a kept text and a conversation. Clearing pendingMessage first stops the text
        // from being kept again. The resend passes no templateId.
        val text = pendingMessage ?: return
        if (conversationId == null) return
        pendingMessage = null
        sendMessage(text)
    }

    /** Sends the files (at most maxFiles of them) as attachments of the current conversation. */
    fun onAttachmentsEvent(files: List<MediaFile>, removeAfterSending: Boolean) {
        val id = conversationId ?: return
        if (files.isEmpty()) return
        // For example, 12 files with maxFiles 10 send the first 10, and the event below then
        // reports 10 of 12.
        val toSend = files.take(maxFiles)
        val urgent = _urgentLive.value == true
        viewModelScope.launch(mainDispatcher) {
            val results = withContext(ioDispatcher) {
                // The files are queued one after another in list order, each with its own
                // sentTime.
                toSend.map { file ->
                    val request = SendFileRequest(senderId)
                    request.conversationId = id
                    request.file = file.file
                    request.fileName = file.fileName
                    request.urgent = urgent
                    request.sentTime = System.currentTimeMillis()
                    fileService.queueSendFile(request)
                }
            }
            // Any failed queueing posts Loading, and the files that did queue are not withdrawn.
            if (results.any { it != SyncResult.SUCCESS }) {
                _sendStateLiveData.value = ConsumableEvent(MessageResult.Loading)
            }
            if (files.size > toSend.size) {
                _sendStateLiveData.value = ConsumableEvent(
                    MessageResult.ErrorSubmittedXofNFilesDueToMaxAttachmentsLimit(toSend.size, files.size)
                )
            }
            // Resumed is posted last in every case, after any failure or limit event.
            _sendStateLiveData.value = ConsumableEvent(MessageResult.Resumed)
        }
    }

    /** Builds the member's own vCard; the fragment then offers what to share of it. */
    fun prepareMyProfileAsVcf() {
        viewModelScope.launch(mainDispatcher) {
            // Dismissed goes out before the vCard is built and Idle after, so observers see the
            // build start and end before its result.
            _sendStateLiveData.value = ConsumableEvent(MessageResult.Dismissed)
            val vcf = withContext(ioDispatcher) { contactUseCase.buildSelfVcardContact(senderId, true) }
            _sendStateLiveData.value = ConsumableEvent(MessageResult.Idle)
            // A null vCard ends with Success and leaves no profile to share.
            _sendStateLiveData.value = ConsumableEvent(
                if (vcf != null) MessageResult.OnMemberProfileVcfGenerated(vcf) else MessageResult.Success
            )
        }
    }

    /** Sends the vCard as a .vcf file. */
    fun sendVcfContact(vcf: VcfContact) {
        viewModelScope.launch(mainDispatcher) {
            // Runs on mainDispatcher. A null file posts Loading and nothing is sent.
            val file = contactUseCase.generateVcfFile(vcf)
            if (file == null) {
                _sendStateLiveData.value = ConsumableEvent(MessageResult.Loading)
                return@launch
            }
            // Goes through the attachment path, so nothing is sent when there is no conversation.
            onAttachmentsEvent(listOf(file), true)
        }
    }

    /** Tells the server the conversation was read up to messageId. */
    fun deleteMessage(messageId: Long) {
        val id = conversationId ?: return
        // No event is published here. The request is handed to updateIpMessageStatusAsync and the
        // coroutine ends.
        viewModelScope.launch(ioDispatcher) {
            val request = UpdateIpMessageStatusRequest(senderId)
                .withConversationId(id)
                .withLastMessageId(messageId)
            messageTaskService.updateIpMessageStatusAsync(request)
        }
    }

    companion object {
        private const val TAG = "ConversationFragmentViewModel"
        /**
         * Backs maxFiles, so changing it changes both the attachment cap and the count in the
         * limit event.
         */
        private const val MAX_FILES = 10

        /** The host's secure state wins; without it the conversation's own state counts. */
        @JvmStatic
        fun resolveSecure(secure: Boolean?, conversation: Conversation?): Boolean? =
            secure ?: conversation?.isSecure
    }
}

/*
 * The view model behind the vCard selector, holding one DataItem per vCard field under a (kind,
 * index) key. setChecked replaces the list, and selectedContact filters the vCard by that key.
 * sendAsSms runs in a chain: it checks the network, looks up the number, opens an SMS conversation
 * through ContactUseCase, builds the vCard file and queues it with FileService. After a successful
 * queue, sendingConversationId holds the conversation until an event-bus callback turns it into
 * OnMessageSent or ErrorApi. Listeners are added in init and removed in onCleared.
 */
package app.injection

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.contact.ContactUseCase
import app.conversation.ConversationChannel
import app.conversation.delete.EventBus
import app.conversation.delete.UiEventHandler
import app.data2.MessageRepository2
import app.image.ConsumableEvent
import app.log.Logger2
import app.net.tls.NetworkMonitor
import app.notify.SyncResult
import app.request.SendFileRequest
import app.service.FileService
import app.service.MessageTaskService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vcard.VcfContact

/**
 * The vCard selector's view model: lists the fields of a vCard with a check each, builds the vCard
 * of the checked fields, and sends it as a file to a phone number (SMS).
 */
class VCardDataSelectorViewModel(
    private val appContext: Context,
    private val fileService: FileService,
    private val messageTaskService: MessageTaskService,
    private val messageRepository: MessageRepository2,
    private val networkMonitor: NetworkMonitor,
    val contactUseCase: ContactUseCase,
    private val eventBus: EventBus,
    private val logger: Logger2,
    private val defaultDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher,
) : ViewModel(), UiEventHandler {

    /**
     * A kind together with DataItem.index names one field, whatever its label or value: (EMAIL, 1)
     * is the vCard's second email.
     */
    enum class Kind { TITLE, ORGANIZATION, PHONE, MBN, EMAIL, ADDRESS, URL, PHOTO }

    /** One field of the vCard: its kind, its place among the fields of that kind, and its check. */
    data class DataItem(val kind: Kind, val index: Int, val label: String, val value: String, val checked: Boolean = true)

    /** The vCard the dialog was opened with. */
    lateinit var vcfContact: VcfContact
        /**
         * Set once, by the first init.
         */
        private set

    /** An edited copy of it (the fields still in it are the checked ones), or null. */
    var binding: VcfContact? = null
        /**
         * Set once, by the first init, and may stay null.
         */
        private set

    /** The member whose region reads phone numbers. */
    var regionId: Long = -1L
        /**
         * Stays -1 until init. The value is passed on to messagePhoneNumber and SendFileRequest.
         */
        private set

    private val _items = MutableLiveData<List<DataItem>>(emptyList())
    val items: LiveData<List<DataItem>> = _items

    private val _uiEvent = MutableLiveData<ConsumableEvent<UiEvent>>()
    val uiEvent: LiveData<ConsumableEvent<UiEvent>> = _uiEvent

    /**
     * Set only after queueSendFile succeeds. Its being non-null is what lets the sent and failure
     * callbacks act.
     */
    private var sendingConversationId: Long? = null

    fun init(memberId: Long, vcf: VcfContact, edited: VcfContact?) {
        // A second call does nothing, keeping the first vCard and the current checks.
        if (this::vcfContact.isInitialized) return
        regionId = memberId
        vcfContact = vcf
        binding = edited
        // The listeners added here are removed in onCleared.
        eventBus.addListeners(EVENTS, this)
        viewModelScope.launch(mainDispatcher) {
            // Items are computed on the default dispatcher and posted on main; until then the list
            // stays empty.
            _items.value = withContext(defaultDispatcher) { initLoader() }
        }
    }

    fun setChecked(item: DataItem, checked: Boolean) {
        // Matches by kind and index, not by equality, so any copy of the item works. A new list is
        // posted so observers see the change.
        _items.value = _items.value.orEmpty().map { if (it.kind == item.kind && it.index == item.index) it.copy(checked = checked) else it }
    }

    /** The vCard with only the checked fields. */
    fun selectedContact(): VcfContact {
        // A field that is unchecked, or has no item, is dropped. Title, organization and photo use
        // index 0.
        val checked = _items.value.orEmpty().filter { it.checked }
        fun has(kind: Kind, index: Int) = checked.any { it.kind == kind && it.index == index }
        // Fields not named here keep their values from vcfContact.
        return vcfContact.copy(
            title = vcfContact.title.takeIf { has(Kind.TITLE, 0) },
            organization = vcfContact.organization.takeIf { has(Kind.ORGANIZATION, 0) },
            phoneNumbers = vcfContact.phoneNumbers.filterIndexed { i, _ -> has(Kind.PHONE, i) },
            mbns = vcfContact.mbns.filterIndexed { i, _ -> has(Kind.MBN, i) },
            emails = vcfContact.emails.filterIndexed { i, _ -> has(Kind.EMAIL, i) },
            addresses = vcfContact.addresses.filterIndexed { i, _ -> has(Kind.ADDRESS, i) },
            urls = vcfContact.urls.filterIndexed { i, _ -> has(Kind.URL, i) },
            photo = vcfContact.photo.takeIf { has(Kind.PHOTO, 0) },
        )
    }

    /** Sends the selected vCard as a file into the SMS conversation of the phone number. */
    fun sendAsSms(phoneNumber: String) {
        // When offline, ErrorApi is posted with no text, and the sheet shows its generic message.
        if (!networkMonitor.queryConnected()) {
            _uiEvent.value = ConsumableEvent(UiEvent.ErrorApi())
            return
        }
        viewModelScope.launch(mainDispatcher) {
            // A lookup that gives null stops the send with an error.
            val number = smsNumberLookup(phoneNumber)
            if (number == null) {
                _uiEvent.value = ConsumableEvent(UiEvent.ErrorApi())
                return@launch
            }
            // A null conversation id posts the returned error text; otherwise the file is sent
            // into that conversation.
            contactUseCase.messagePhoneNumber(
                viewModelScope, regionId, ConversationChannel.SMS, number, null, false, {}
            ) { conversationId, errorMessage, _ ->
                if (conversationId == null) {
                    _uiEvent.value = ConsumableEvent(UiEvent.ErrorApi(errorMessage))
                } else {
                    sendVcfFile(conversationId)
                }
            }
        }
    }

    private fun sendVcfFile(conversationId: Long) {
        viewModelScope.launch(mainDispatcher) {
            // The checks are read when the file is built, so changes made after pressing send
            // still count up to this point.
            val file = contactUseCase.generateVcfFile(selectedContact())
            if (file == null) {
                _uiEvent.value = ConsumableEvent(UiEvent.ErrorApi())
                return@launch
            }
            val result = withContext(ioDispatcher) {
                val request = SendFileRequest(regionId)
                request.conversationId = conversationId
                request.file = file.file
                request.fileName = file.fileName
                request.sentTime = System.currentTimeMillis()
                fileService.queueSendFile(request)
            }
            // Only on success is the conversation remembered; the sheet closes later, on the sent
            // event.
            if (result == SyncResult.SUCCESS) {
                sendingConversationId = conversationId
            } else {
                _uiEvent.value = ConsumableEvent(UiEvent.ErrorApi())
            }
        }
    }

    override fun onUiEvent(event: String, param: Any?) {
        viewModelScope.launch(mainDispatcher) { handleUiEventSuspend(event, param) }
    }

    /**
     * A sent message is handled the same as a successful attachment.
     */
    fun onMessageSent(data: Any?) = onAttachmentSentSuccessful(data)

    fun onAttachmentSentSuccessful(data: Any?) {
        // Does nothing unless a send is pending. Clearing the id first means a repeated event
        // posts no second OnMessageSent.
        val conversationId = sendingConversationId ?: return
        sendingConversationId = null
        _uiEvent.value = ConsumableEvent(UiEvent.OnMessageSent(conversationId))
    }

    fun onAttachmentSentFailure(data: Any?) {
        // A failure with no pending send is ignored, like the success path.
        if (sendingConversationId == null) return
        sendingConversationId = null
        logger.logDebug(TAG, "vCard not sent: $data")
        _uiEvent.value = ConsumableEvent(UiEvent.ErrorApi())
    }

    /** The fields of vcf, checked where the edited copy still holds them. */
    fun mergeWithBinding(vcf: VcfContact, edited: VcfContact): List<DataItem> =
        buildFromVcf(vcf).map { item ->
            val kept = when (item.kind) {
                // Title, organization and photo match by presence only. List kinds match by value,
                // so if the vCard holds the same phone twice and the edited copy holds it once,
                // both rows come back checked.
                Kind.TITLE -> edited.title != null
                Kind.ORGANIZATION -> edited.organization != null
                Kind.PHONE -> edited.phoneNumbers.any { it.second == item.value }
                Kind.MBN -> edited.mbns.any { it.second == item.value }
                Kind.EMAIL -> edited.emails.any { it.second == item.value }
                Kind.ADDRESS -> edited.addresses.any { it.second == item.value }
                Kind.URL -> edited.urls.contains(item.value)
                Kind.PHOTO -> edited.photo != null
            }
            item.copy(checked = kept)
        }

    /** Every field of vcf, all checked. */
    fun buildFromVcf(vcf: VcfContact): List<DataItem> {
        val items = ArrayList<DataItem>()
        // Row order is title, organization, phones, MBNs, emails, addresses, URLs, then photo,
        // each list in vCard order.
        vcf.title?.let { items.add(DataItem(Kind.TITLE, 0, "Title", it)) }
        vcf.organization?.let { items.add(DataItem(Kind.ORGANIZATION, 0, "Organization", it)) }
        // The label is the pair's first part as text.
        vcf.phoneNumbers.forEachIndexed { i, p -> items.add(DataItem(Kind.PHONE, i, p.first.toString(), p.second)) }
        vcf.mbns.forEachIndexed { i, p -> items.add(DataItem(Kind.MBN, i, "MBN", p.second)) }
        vcf.emails.forEachIndexed { i, p -> items.add(DataItem(Kind.EMAIL, i, p.first.toString(), p.second)) }
        vcf.addresses.forEachIndexed { i, p -> items.add(DataItem(Kind.ADDRESS, i, p.first.toString(), p.second)) }
        vcf.urls.forEachIndexed { i, u -> items.add(DataItem(Kind.URL, i, "URL", u)) }
        // The photo row has an empty value; only its check matters.
        vcf.photo?.let { items.add(DataItem(Kind.PHOTO, 0, "Photo", "")) }
        return items
    }

    override fun onCleared() {
        // Removing the listeners keeps the bus from calling into a cleared view model.
        eventBus.removeListenersFor(EVENTS, this)
        super.onCleared()
    }

    companion object {
        private const val TAG = "VCardDataSelectorViewModel"
        /**
         * The same names are used to add the listeners in init and to remove them in onCleared.
         */
        private val EVENTS = arrayOf("EVENT_MESSAGE_SENT", "EVENT_ATTACHMENT_SENT_FAILURE", "EVENT_ATTACHMENT_SENT_SUCCESSFUL")
    }
}

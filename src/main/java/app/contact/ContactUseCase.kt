/*
 * Turns contacts from several sources into conversations, calls, shared vCards and server-side
 * contact changes. The sources are stored secure and standard contacts, device contacts, MS Graph
 * Exchange contacts, raw phone numbers and members. Most entry points launch on the caller's scope
 * and normalize or parse a phone number. They then look up a stored standard contact by that
 * number and, when none fits, send an add request through the contact manager, continuing in its
 * callback with the new row ID. Conversations start through startConversationWithContact or
 * createGroupConversation, either of which may first send a WhatsApp template message. Results
 * return through callbacks that carry an ID or success flag and an error text; the error is the
 * no-network string when the pre-execution result reports no connection.
 */
package app.contact

import android.annotation.SuppressLint
import android.content.Context
import avatar.AvatarLoader2 as AvatarLoader
import avatar.AvatarRenderer
import app.base.ResourceStringProvider
import app.base.StringProvider
import app.bitmap.MediaFile
import app.bridge3.MSGraphContact
import app.bridge3.exchangeEmail
import app.bridge3.exchangePhoneNumbers
import app.bridge3.exchangePhoto
import app.call.CallStarter
import app.conversation2.ConversationSettingsCache as FeatureGate
import app.contact3.ContactAddress
import app.contact3.ContactInternet
import app.contact3.MbnInfo
import app.contact3.MbnType2 as MbnUsage
import app.contact3.MemberRecord
import app.contact3.PhoneRecord
import app.contacts.history.DeviceContact
import app.contacts6.ContactListItem
import app.conversation.ConversationChannel
import na.ConversationType
import app.data2.ContactDao
import app.data2.ConversationService
import app.data2.ExchangeContactDao
import app.data2.MessageRepository2
import app.data2.ProvisionChannelPhoneNumberDao
import app.data2.SecureDataStore
import app.devicecontacts.DeviceContactsManager
import modules.IoDispatcher
import modules.MainDispatcher
import app.drafts.Member
import app.image.BitmapUtils
import app.image.CallHelper
import app.image.MediaFileUtils
import app.log.DefaultLogger as CtLogger
import app.log.Logger2
import messaging.ApprovalStatus
import messaging.MessagingTemplate
import app.model3.ChatItemType
import app.model3.Contact2
import app.model3.Message2
import app.model3.Metadata
import app.model3.MetadataType
import app.model3.ValueType
import app.navigation.IntentFactory
import app.notify.SyncResult as ApiResultCode
import app.contacts.NameFormat as ContactNameFormat
import contact.params.RemoveStandardContactsParam
import contact.params.UpdateContactFavoriteStatusParam
import app.phone.PhoneNumberHelper
import app.phone.PhoneNumberVal
import app.phonenumber.model.PhoneNumberProvisionedChannel
import app.prefs.AppPolicy
import app.build.PrefsStore as SessionPrefs
import app.request.AddContactsRequest
import app.request.RemoveContactsRequest
import app.request.SendMessageRequest
import app.request.StandardContactsRequest
import app.service.ContactManager
import app.service.ConversationManager
import app.service.MessageTaskService
import vcard.VcfContact
import vcard.toVcfContact
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTShareDialogActivity
import com.dravenex.sl2_valritor.CTAppExtension
import com.dravenex.sl2_valritor.R
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import javax.inject.Inject
import app.model4.ContactDetails
import app.model4.StandardContact
import app.notify.SyncResult
import app.phone.hasPauseSequence
import messaging.MessagingTemplateSelectable
import app.client.VoiceManager
import app.contacts2.ContactFavoriteUpdate
import app.conversation.Conversation
import app.model4.ContactResult
import app.request.CreateConversationRequest
import app.chat.ChatCreateRequest
import app.request.UpdateStandardContactProfileRequest

/** Use-case logic for contacts. */
class ContactUseCase @Inject constructor(
    @ApplicationContext internal val appContext: Context,
    internal val ptShimTxContact: ContactManager,
    internal val ptShimTxConversation: ConversationManager,
    private val ptShimTxMessage: MessageTaskService,
    internal val daoContact: ContactDao,
    internal val daoConversation: ConversationService,
    private val daoMessage: MessageRepository2,
    private val daoMemberAccount: SecureDataStore,
    private val daoProvisionChannelPhoneNumber: ProvisionChannelPhoneNumberDao,
    private val daoExchangeContact: ExchangeContactDao,
    internal val secureSl2Configuration: FeatureGate,
    private val stringProvider: StringProvider,
    internal val deviceContactsManager: DeviceContactsManager,
    private val avatarLoader: AvatarRenderer,
    internal val ctLog: Logger2,
    @MainDispatcher internal val mainDispatcher: CoroutineDispatcher,
    @IoDispatcher internal val ioDispatcher: CoroutineDispatcher
) {
    /**
     * Set only by getDefaultRegion, from the first non-blank country code it reads, and never
     * reset here. Once set, every later call returns it whatever member ID is passed.
     */
    private var cachedRegion: String? = null
    /**
     * Tag used by every log call in this class and by the nested classes, which read it through
     * their ContactUseCase reference.
     */
    internal val logTag = "ContactUseCase"
    /** The contacts a WhatsApp template was already sent to by this instance. */
    internal val templateMessageTracker = TemplateMessageTracker()
    /**
     * Resolved from resources once, on first use. Both noNetworkMessage and getNoNetworkMessage
     * return this same cached text, so a locale change after first use is not picked up.
     */
    private val noNetworkMessageLazy: String by lazy { stringProvider.getString(R.string.noNetworkConnection) }

    /** The text reported when a request fails for lack of a network connection. */
    @get:JvmName("noNetworkMessageText")
    val noNetworkMessage: String get() = noNetworkMessageLazy

    /**
     * Returns the same text as the noNetworkMessage property. The property getter carries a
     * JvmName because the default JVM getter name would clash with this function's signature.
     */
    fun getNoNetworkMessage(): String = noNetworkMessageLazy

    /**
     * Holds the factory used where dependency injection is not available.
     */
    companion object {
        /** Builds an instance wired to the app-wide singletons. */
        fun getInstance(): ContactUseCase {
            // Each call builds a new instance, so cachedRegion, the lazy message and
            // templateMessageTracker are not shared with other instances.
            val context = CTAppExtension.getAppContext()
            // Arguments are positional and must follow the primary constructor's parameter order.
            // The two dispatchers are the standard Main and IO dispatchers.
            return ContactUseCase(
                context,
                ContactManager.getInstance(),
                ConversationManager.getInstance(),
                MessageTaskService.getInstance(),
                ContactDao.getInstance(),
                ConversationService.getInstance(),
                MessageRepository2.getInstance(),
                SecureDataStore.getInstance(),
                ProvisionChannelPhoneNumberDao,
                ExchangeContactDao,
                FeatureGate.getInstance(),
                ResourceStringProvider(CTAppExtension.getAppContext()),
                DeviceContactsManager,
                AvatarLoader.getInstance(),
                CtLogger,
                Dispatchers.Main,
                Dispatchers.IO
            )
        }
    }

    /** Parses a raw phone number using the member's default region. Returns null if invalid. */
    internal suspend fun parsePhoneNumber(
        rawPhoneNumber: String,
        currentMemberId: Long
    ): PhoneNumberVal? = withContext(ioDispatcher) {
        // Runs on the IO dispatcher because getDefaultRegion may read the member's country code
        // from the data store on its first call.
        PhoneNumberHelper.parse(rawPhoneNumber, getDefaultRegion(currentMemberId))
    }

    /** Formats a raw phone number in international form. */
    private suspend fun toInternationalPhone(
        rawPhoneNumber: String,
        currentMemberId: Long
    ): String? = withContext(ioDispatcher) {
        // Returns null when the helper cannot format the number for the member's region.
        // addPhoneNumberAsSl2Contact treats that null as an invalid number.
        PhoneNumberHelper.toInternational(rawPhoneNumber, getDefaultRegion(currentMemberId))
    }

    /** Formats a raw phone number in national form. */
    private suspend fun toNationalPhone(
        rawPhoneNumber: String,
        currentMemberId: Long
    ): String? = withContext(ioDispatcher) {
        // Same region lookup as toInternationalPhone, but yields the national form.
        PhoneNumberHelper.toNational(rawPhoneNumber, getDefaultRegion(currentMemberId))
    }

    /** Parses a raw phone number into its international form and value type. */
    suspend fun parsePhoneNumberWithType(
        rawPhoneNumber: String,
        currentMemberId: Long
    ): Pair<String, ValueType>? = withContext(ioDispatcher) {
        // Example: a short code parses to (its formatted text, ValueType.Short) and an ordinary
        // number to (its formatted text with any extension, ValueType.Long). An unparseable number
        // yields null rather than a pair.
        parsePhoneNumber(rawPhoneNumber, currentMemberId)?.let { Pair(it.formattedWithExtension, if (it.isShortCodeNumber) ValueType.Short else ValueType.Long) }
    }

    /** Builds VCF filename for sharing. */
    private fun buildVcfFileName(vcfContact: VcfContact): String =
        MediaFileUtils.buildFileName(vcfContact.displayName, System.currentTimeMillis()) + ".vcf"

    /** Generates VCF file. Returns null if share dir invalid. */
    suspend fun generateVcfFile(vcfContact: VcfContact, includeRevision: Boolean = true): MediaFile? = withContext(ioDispatcher) {
        // Moves the file write onto the IO dispatcher. The result is null when the share storage
        // is unavailable.
        createVcfFile(vcfContact, includeRevision)
    }

    /** Writes VCF contact to share file. Returns file or null. */
    fun createVcfFile(vcfContact: VcfContact, includeRevision: Boolean = true): MediaFile? {
        // The file name comes from the card's display name and the current time in milliseconds,
        // followed by ".vcf", so two calls in the same millisecond for the same name target the
        // same file.
        val file = MediaFile.create(MediaFile.StorageAction.SHARE, MediaFile.MediaType.SHARE, buildVcfFileName(vcfContact))
        // Returns before anything is prepared or written when the share location cannot be used.
        if (!file.isAvailable) return null
        MediaFile.prepareFile(file)
        // Removes any earlier file with the same name, so the write starts from an empty file.
        if (file.exists()) file.delete()
        // includeRevision is passed through to the vCard text; shareVcfAsFile always passes true
        // and shareVcfContact's in-app text path passes false.
        file.writeText(vcfContact.toVCard(includeRevision))
        return file
    }

    /** Default region for phone number formatting; cached once found. */
    fun getDefaultRegion(currentMemberId: Long, default: String = "US"): String {
        // A cached region wins over any member ID, including one different from the member it was
        // first read for.
        cachedRegion?.let { return it }
        // Read from the member account store each time until a non-blank code is found.
        val region = daoMemberAccount.getCountryCode(currentMemberId)
        // Null or blank codes are not cached, so the store is read again on the next call and
        // `default` ("US" unless given) is returned meanwhile.
        if (!region.isNullOrBlank()) {
            cachedRegion = region
            return region
        }
        return default
    }

    /** Loads metadata of a secure contact, or of a standard contact by its phone number. */
    suspend fun getSL2ContactMetadata(
        contactId: Long,
        isSecure: Boolean,
        standardContactPhoneNumber: String? = null
    ): List<Metadata> = withContext(ioDispatcher) {
        // The same DAO call serves both kinds of contact: contactId fills the secure slot or the
        // standard slot, and the other slot gets -1L.
        if (isSecure) {
            daoContact.getContactMetadataList(contactId, -1L)
        } else {
            daoContact.getContactMetadataList(-1L, contactId)
        }
    }

    /** Formats participant names as "A, B, C". Returns "" if list empty. */
    fun formatParticipantNames(participants: List<ContactListItem>, contactNameFormat: ContactNameFormat): String {
        // Each participant is first turned into a display name by participantDisplayName, then
        // shortened and joined by joinParticipantNames.
        return joinParticipantNames(participants.map { participantDisplayName(it, contactNameFormat) })
    }

    /** The name shown for a participant in the given name format; "" for headers and footers. */
    fun participantDisplayName(item: ContactListItem, contactNameFormat: ContactNameFormat): String {
        // LAST_FIRST selects the alternative display name for device and Exchange rows; SL2 rows
        // ignore the format.
        val lastFirst = contactNameFormat == ContactNameFormat.LAST_FIRST
        // SL2 rows fall back from name to formatted number to raw number to "". Device rows use
        // the alternative name only in LAST_FIRST and only when it is not blank. Exchange rows use
        // the alternative name in LAST_FIRST, then the display name, then the formatted number.
        // Any other item kind yields "", which joinParticipantNames then skips.
        return when (item) {
            is ContactListItem.SL2Contact -> item.name ?: item.formattedPhoneNumber ?: item.phoneNumber ?: ""
            is ContactListItem.PhoneContact -> item.contact.displayNameAlternative.takeIf { lastFirst && it.isNotBlank() } ?: item.contact.displayName
            is ContactListItem.ExchangeContact -> (if (lastFirst) item.contact.displayNameAlternative else null) ?: item.contact.displayName ?: item.formattedPhoneNumber
            else -> ""
        }
    }

    /** Joins the first usable word of each name, up to 64 characters. Returns "" if none. */
    fun joinParticipantNames(participantsNames: List<String>): String {
        // The builder is capped at 64 characters. A name that would overflow is skipped, but
        // later, shorter names can still be appended.
        val sb = StringBuilder()
        // Splitting on single whitespace characters yields empty tokens for leading or repeated
        // spaces; those are skipped below.
        val whitespace = Regex("\\s")
        // Example: ["Ann Lee", " Bob", "Carl"] gives "Ann" (length 3), then "Bob" (3 + 3 + 2 = 8 ≤
        // 64) and "Carl", so the result is "Ann, Bob, Carl".
        participantsNames.forEach { rawName ->
            val firstName = rawName.split(whitespace).firstOrNull { token ->
                token.isNotBlank() && !token.equals(stringProvider.getString(R.string.unknown), ignoreCase = true)
            }
            // The +2 reserves room for the ", " separator, and it is counted even before the first
            // name.
            if (!firstName.isNullOrBlank() && sb.length + firstName.length + 2 <= 64) {
                if (sb.isNotEmpty()) sb.append(", ")
                sb.append(firstName)
            }
        }
        return sb.toString()
    }

    /** Resolves conversation subject. Uses default when null/empty. */
    fun resolveConversationSubject(subjectFromInput: String?, convType: ConversationType, contactNameFormat: ContactNameFormat, participants: List<ContactListItem>): String {
        // Computed before the input is checked: Dispatch conversations get the dispatch title and
        // every other type gets the group title.
        val defaultSubject = stringProvider.getString(
            if (convType == ConversationType.Dispatch) R.string.dispatchConversation
            else R.string.groupConversation
        )
        // A non-blank subject is returned exactly as given, untrimmed.
        if (!subjectFromInput.isNullOrBlank()) return subjectFromInput
        // Only Group and ConferenceGroup derive a title from participant names. When no usable
        // first name is found, the computed text is "" and the default title is used instead.
        if (convType == ConversationType.Group || convType == ConversationType.ConferenceGroup) {
            val computed = formatParticipantNames(participants, contactNameFormat)
            if (computed.isNotBlank()) return computed
        }
        return defaultSubject
    }

    /** Builds VcfContact for self (member's own contact). */
    fun buildSelfVcardContact(currentMemberId: Long, includeAvatarData: Boolean): VcfContact? {
        // Computed once from the member ID and used both when building the member profile and when
        // filtering relations below.
        val hideVoiceOnlyMbn = secureSl2Configuration.shouldHideVoiceOnlyMbn(currentMemberId)
        val memberRecord = buildMemberProfile(currentMemberId, hideVoiceOnlyMbn)
        // A missing member account is logged and turns into a null card.
        if (memberRecord == null) {
            ctLog.logErrorMessage(logTag, "Error getting Member profile for VCF.")
            return null
        }
        // Starts from the member record, which already carries the filtered MBN list from
        // buildMemberProfile.
        val contact = Contact2(memberRecord)
        // The contact numbers are read again here. VoiceOnly entries are dropped by comparing each
        // entry's type code with the VoiceOnly ordinal.
        contact.relations = daoContact.getContactNumbers(currentMemberId).map { MbnInfo(it) }.let { if (hideVoiceOnlyMbn) it.filter { m -> m.getType() != MbnUsage.VoiceOnly.ordinal } else it }
        // Avatar bytes that came with the member record are dropped unless they were requested.
        if (!includeAvatarData) contact.avatarData = null
        // Metadata is read with the member ID in the secure slot and -1L in the standard slot, the
        // same convention as getSL2ContactMetadata for secure contacts.
        contact.setAllItems(daoContact.getContactMetadataList(currentMemberId, -1L))
        // Notes, phones and company are cleared so the card carries only the member's own fields,
        // relations and metadata.
        contact.notes = null
        contact.phones = null
        contact.company = null
        return contact.toVcfContact()
    }

    /** Gets MemberRecord by ID with MBN info. Returns null if not found. */
    fun buildMemberProfile(memberId: Long, hideVoiceOnlyMbn: Boolean): MemberRecord? {
        // A missing account returns null before any numbers are read.
        val member = daoMemberAccount.loadAccount(memberId) ?: return null
        // The numbers are mapped, filtered when VoiceOnly entries are hidden, and then
        // deduplicated with toSet. Kotlin's toSet keeps first-seen order, so the ArrayList lists
        // unique MbnInfo values in their original order.
        member.mbnInfos = daoContact.getContactNumbers(memberId).map { MbnInfo(it) }.let { if (hideVoiceOnlyMbn) it.filter { m -> m.getType() != MbnUsage.VoiceOnly.ordinal } else it }.let { ArrayList(it.toSet()) }
        return member
    }

    /** Builds a VcfContact from a member profile, optionally with its avatar. */
    suspend fun memberProfileToVCard(member: Member, includeAvatar: Boolean): VcfContact? {
        val contact = Contact2().apply {
            firstName = member.firstName
            middleName = member.middleName
            displayName = member.displayName
            email = member.email
            var memberMbns = member.mbns
            // Here the hide flag is keyed by the stored sync state time, whereas
            // buildSelfVcardContact keys it by the member ID.
            if (secureSl2Configuration.isHideVoiceOnlyMbns(SessionPrefs.getSyncStateTime(appContext))) {
                memberMbns = memberMbns.filter { it.getType() != MbnUsage.VoiceOnly.ordinal }
            }
            // Relations get the member's MBNs after the optional VoiceOnly filter.
            relations = memberMbns
            setAllItems(member.contacts)
            notes = null
            phones = null
            company = null
            val thumbnailName = member.thumbnail
            // No avatar is loaded when it is not wanted or when the member has no thumbnail key.
            // Otherwise the thumbnail is decoded on the IO dispatcher.
            setAvatarData(
                if (!includeAvatar || thumbnailName.isNullOrBlank()) {
                    null
                } else {
                    withContext(ioDispatcher) {
                        var avatarBytes: ByteArray? = null
                        // Any exception while decoding or converting the bitmap leaves avatarBytes
                        // null, so the card is still built, just without an avatar.
                        try {
                            val bitmap = avatarLoader.decodeFromKey(thumbnailName)
                            if (bitmap != null) avatarBytes = BitmapUtils.toByteArray(bitmap)
                        } catch (e: Exception) {
                        }
                        avatarBytes
                    }
                }
            )
        }
        return contact.toVcfContact()
    }

    /** Builds a VcfContact from a secure or standard contact profile. */
    suspend fun sl2ProfileToVCard(contactId: Long, isSecure: Boolean, includeAvatar: Boolean): VcfContact? {
        // An unknown ID ends here with null, before any filtering or metadata lookup.
        val contact = findSl2ContactProfile(contactId, isSecure) ?: return null
        // This uses the same sync-time-based flag as memberProfileToVCard.
        val hideVoiceOnlyMbn = secureSl2Configuration.isHideVoiceOnlyMbns(SessionPrefs.getSyncStateTime(appContext))
        if (hideVoiceOnlyMbn) {
            // When the contact has no relations, the filtered value is null and null is stored.
            contact.setRelationsList(contact.getRelations()?.filter { it.getType() != MbnUsage.VoiceOnly.ordinal })
        }
        // Standard contacts also pass their phone number, while secure contacts pass only the ID.
        // Both go through the ID-slot convention of getSL2ContactMetadata.
        val metadata = if (!isSecure) {
            getSL2ContactMetadata(contactId, false, contact.getPhoneNumber())
        } else {
            getSL2ContactMetadata(contactId, true)
        }
        contact.setAllItems(metadata)
        // An unwanted avatar is cleared rather than loaded.
        if (!includeAvatar) {
            contact.setAvatarData(null)
        } else {
            val avatarContact = withContext(ioDispatcher) {
                // The avatar row is looked up with contactId in the secure or standard slot and
                // -1L in the other slot. This matches the metadata convention.
                daoContact.getAvatarRelatedData(if (isSecure) contactId else -1L, if (!isSecure) contactId else -1L)
            }
            // A missing avatar row leaves the avatar null.
            contact.setAvatarData(avatarContact?.getAvatarData())
        }
        // Secure contact cards drop internet items, addresses and phones; standard cards keep
        // them.
        if (isSecure) {
            contact.setInternetItems(null)
            contact.setAddresses(null)
            contact.setPhones(null)
        }
        return contact.toVcfContact()
    }

    /** True when secure (SL2) contacts are available to the member. */
    suspend fun isSecureAvailable(currentMemberId: Long): Boolean = withContext(ioDispatcher) {
        // The configuration check is keyed by member ID and runs on the IO dispatcher.
        secureSl2Configuration.isSl2Enabled(currentMemberId)
    }

    /**
     * The stored standard and then secure contacts with these IDs as list items; IDs with no
     * stored contact are skipped. Reads the database on the calling thread.
     */
    fun loadContactItems(context: Context, standardIds: List<Long>, secureIds: List<Long>): List<ContactListItem> {
        // One name format is applied to every returned item.
        val nameFormat = ContactNameFormat.fromContext(context)
        // Standard items come first, then secure ones, each in the order of the given IDs. Only
        // missing rows are dropped.
        return standardIds.mapNotNull { daoContact.getStandardContact(it)?.toContactItem(nameFormat) } +
            secureIds.mapNotNull { daoContact.getSecureContact(it)?.toContactItem(nameFormat) }
    }

    /**
     * Adds the secure and standard contacts to the conversation on the server; true when the
     * server accepts the change. Blocks the calling thread.
     */
    fun addConversationParticipants(currentMemberId: Long, conversationId: Long, secureContactIds: List<Long>, standardContactIds: List<Long>): Boolean {
        // A conversation update request is built around the current member and the existing
        // conversation ID.
        val request = ChatCreateRequest(currentMemberId)
        request.conversationId = conversationId
        // true marks a secure participant and false a standard one; secure IDs are added before
        // standard IDs.
        request.addParticipants(secureContactIds.map { Pair(it, true) } + standardContactIds.map { Pair(it, false) })
        // A null response or a response whose success flag is not true yields false.
        return ptShimTxConversation.updateConversationParticipants(request)?.success == true
    }

    /** Loads a secure or standard contact by ID. */
    suspend fun findSl2ContactProfile(contactId: Long, isSecure: Boolean): Contact2? = withContext(ioDispatcher) {
        // The flag picks which table the ID is looked up in, so the same number can name different
        // contacts depending on it.
        if (isSecure) daoContact.getSecureContact(contactId)
        else daoContact.getStandardContact(contactId)
    }

    /** Returns true if a secure contact exists for the member. */
    private suspend fun isSecureContactExists(memberId: Long): Boolean = withContext(ioDispatcher) {
        // Runs the existence check on the IO dispatcher; messageSL2Member and callSL2Member use it
        // to decide whether the member must be added first.
        daoContact.isSecureContactExists(memberId)
    }

    /** Finds a standard contact by phone number. */
    internal suspend fun findStandardContact(phoneNumber: String, currentMemberId: Long): Contact2? = withContext(ioDispatcher) {
        // Callers pass the normalized or international form of the number, and the result can be a
        // row marked deleted. Callers check isDeleted themselves where it matters.
        daoContact.getContactByPhone(currentMemberId, phoneNumber, true)
    }

    /** Gets device contact data, keeping the selected phone number and type. */
    @SuppressLint("MissingPermission")
    suspend fun getDeviceContactData(context: Context, contact: DeviceContact): DeviceContact = withContext(ioDispatcher) {
        // The stored device record is looked up by the contact's ID.
        val contactId = contact.id
        // Only the first raw data row is used. Its phone number and type are overwritten with the
        // ones on the passed contact so that the number the user picked is kept.
        deviceContactsManager.getRawContactData(context, contactId).firstOrNull()?.apply {
            // When no raw data is found, the passed contact is returned unchanged.
            phoneNumber = contact.phoneNumber
            phoneNumberType = contact.phoneNumberType
        } ?: contact
    }

    /** Returns true if the primary messaging MBN has a Whatsapp channel. */
    suspend fun hasWhatsappChannelForPrimaryMessaging(currentMemberId: Long): Boolean = withContext(ioDispatcher) {
        // No primary messaging MBN means false, without reading the channels.
        val primaryMbn = daoContact.getPrimaryMessagingMbn(currentMemberId)
        // True when any provisioned channel of that MBN is WhatsApp.
        primaryMbn != null && daoProvisionChannelPhoneNumber.getChannels(currentMemberId, primaryMbn.mbn)
            .firstOrNull { it.channel == PhoneNumberProvisionedChannel.Channel.Whatsapp } != null
    }

    /** Creates message record in local DB. Returns inserted ID. */
    private fun toRecord(
        msgBody: String,
        convId: Long,
        msgType: ChatItemType,
        cachedFilePath: String?,
        filePath: String?,
        isUrgent: Boolean,
        messagingTemplateId: Long?
    ): Long {
        // Builds the local row that sendTemplateMessage uses as its tracking reference.
        val m2 = Message2()
        m2.conversationId = convId
        // The chat item type is stored as its enum ordinal.
        m2.type = msgType.ordinal
        m2.body = msgBody
        m2.setUrgent(isUrgent)
        // The sent time copies whatever created time the new Message2 already holds.
        m2.sentTime = m2.createdTime
        m2.tempImageThumb = cachedFilePath
        m2.setPathToOriginalFile(filePath)
        // The template ID is set only when one is given; otherwise Message2 keeps its own default.
        if (messagingTemplateId != null) m2.messagingTemplateId = messagingTemplateId
        // The row ID returned by the insert becomes the caller's tracking ID.
        return daoMessage.insertMessage(m2)
    }

    /** Stores and sends a template message to the conversation. */
    internal fun sendTemplateMessage(
        currentMemberId: Long,
        conversationId: Long,
        messageTemplate: MessagingTemplate,
    ) {
        // Only approved templates carry their template ID. Other templates are stored and sent as
        // plain text with a null template ID.
        val messagingTemplateId =
            if (messageTemplate.getStatus() == ApprovalStatus.Approved) messageTemplate.getTemplateId() else null
        val isUrgent = messageTemplate.isUrgent()
        val body = messageTemplate.getBody()

        // The message is stored locally before sending, so its row ID exists and can go into the
        // request.
        val localMessageId = toRecord(
            msgBody = body,
            convId = conversationId,
            msgType = ChatItemType.IP,
            cachedFilePath = null,
            filePath = null,
            isUrgent = isUrgent,
            messagingTemplateId = messagingTemplateId,
        )
        // The send request reuses the same urgency, body and template ID as the stored row.
        ptShimTxMessage.sendMessage(SendMessageRequest(currentMemberId).also { request ->
            request.conversationId = conversationId
            request.isUrgent = isUrgent
            // The local row ID, as text, ties the outgoing request to the stored message.
            request.trackingId = localMessageId.toString()
            request.body = messageTemplate.getBody()
            // The request's send time is taken now, separately from the stored row's sent time.
            request.sendTime = System.currentTimeMillis()
            request.messagingTemplateId = messagingTemplateId
        })
    }

    /** Adds a device contact's details to the contact request. */
    private fun fillDevicePhoneContact(
        request: StandardContactsRequest,
        deviceContact: DeviceContact,
        internationalPhone: String,
        phoneType: MetadataType.PhoneType,
    ) {
        // resolveName receives the number so that it has a value to fall back on when the device
        // contact has no name parts.
        val (firstName, middleName, lastName) = deviceContact.resolveName(internationalPhone)
        // The trailing true sits in the isHidden position, the same position
        // buildDeviceContactRequest fills with its isHidden argument.
        val mbn = request.addStandardContact(
            firstName, middleName, lastName, deviceContact.company,
            deviceContact.photoThumbnailUri, null, internationalPhone, phoneType.ordinal, deviceContact.email, true
        )
        // Short codes are marked Short; any other number keeps the code type addStandardContact
        // gave it.
        if (PhoneNumberHelper.isShortCode(internationalPhone)) mbn.codeType = ValueType.Short
    }

    /** Adds an MSGraph Exchange contact's details to the contact request. */
    private fun fillExchangePhoneContact(
        request: StandardContactsRequest,
        contact: MSGraphContact,
        internationalPhone: String,
        phoneType: MetadataType.PhoneType,
    ) {
        // resolveNameParts receives the number as well, and a null first name is replaced by the
        // number itself below.
        val (firstName, middleName, lastName) = contact.resolveNameParts(internationalPhone)
        val mbn = request.addStandardContact(
            firstName ?: internationalPhone, middleName, lastName, contact.companyName,
            exchangePhoto(contact), null, internationalPhone, phoneType.ordinal,
            exchangeEmail(contact), true
        )
        if (PhoneNumberHelper.isShortCode(internationalPhone)) mbn.codeType = ValueType.Short
    }

    /**
     * This is an extension on Contact2, so code outside the class needs `with(contactUseCase)` to
     * call it, as MessageSL2ContactCoroutine does. It builds a one-entry request from the
     * contact's own fields, uses the given number instead of the stored one, falls back to Phone
     * when the type is null, and copies the contact's code type instead of recomputing it.
     */
    internal fun Contact2.buildContactRequest(currentMemberId: Long, internationalPhone: String, isHidden: Boolean): StandardContactsRequest {
        val request = StandardContactsRequest(currentMemberId)
        val phoneType = getPhoneType()
        request.addStandardContact(
            getFirstName(), getMiddleName(), getLastName(), getCompany(), null, null, internationalPhone,
            (phoneType ?: MetadataType.PhoneType.Phone).ordinal, getEmail(), isHidden
        ).codeType = getPhoneCodeType()
        return request
    }

    /**
     * Builds a one-entry request for a device contact. The call paths pass isHidden true, so the
     * added contact stays out of the list; the message paths pass false.
     */
    internal fun DeviceContact.buildDeviceContactRequest(
        currentMemberId: Long,
        internationalPhone: String,
        phoneType: MetadataType.PhoneType,
        isHidden: Boolean
    ): StandardContactsRequest {
        val (firstName, middleName, lastName) = resolveName(internationalPhone)
        val request = StandardContactsRequest(currentMemberId)
        val mbn = request.addStandardContact(
            firstName, middleName, lastName, company, photoThumbnailUri, null, internationalPhone, phoneType.ordinal,
            email, isHidden
        )
        if (PhoneNumberHelper.isShortCode(internationalPhone)) mbn.codeType = ValueType.Short
        return request
    }

    /**
     * The Exchange counterpart of buildDeviceContactRequest. A null first name becomes the number,
     * and the photo and email come from the exchange helpers.
     */
    internal fun MSGraphContact.buildExchangeContactRequest(
        currentMemberId: Long,
        internationalPhone: String,
        phoneType: MetadataType.PhoneType,
        isHidden: Boolean
    ): StandardContactsRequest {
        val (firstName, middleName, lastName) = resolveNameParts(internationalPhone)
        val request = StandardContactsRequest(currentMemberId)
        val mbn = request.addStandardContact(
            firstName ?: internationalPhone, middleName, lastName, companyName, exchangePhoto(this), null, internationalPhone,
            phoneType.ordinal, exchangeEmail(this), isHidden
        )
        if (PhoneNumberHelper.isShortCode(internationalPhone)) mbn.codeType = ValueType.Short
        return request
    }

    /** Converts an Exchange contact to a VcfContact for VCF generation. */
    fun exchangeContactToVCard(contact: MSGraphContact, includeAvatar: Boolean): VcfContact? {
        // Only the first Exchange phone number goes into the card. Its pair holds the phone type
        // first and the number second.
        val firstPhone = exchangePhoneNumbers(contact).firstOrNull()
        val phoneList = firstPhone?.let {
            // The -1L IDs and "" are placeholder values for a record not stored in the database;
            // only the number and type ordinal carry data.
            listOf(PhoneRecord(-1L, "", -1L, -1L, it.second, it.first.ordinal))
        }
        // Every email after the first becomes an OtherEmail internet item. Example: three
        // addresses give one email field and two internet items.
        val internetList = buildList {
            contact.emailAddresses.drop(1).forEach { i ->
                add(ContactInternet().apply {
                    value = i.second
                    type = MetadataType.InternetSubType.OtherEmail.ordinal
                    kind = MetadataType.Internet.ordinal
                })
            }
        }
        // Blank addresses are skipped. Business maps to the Business subtype, while home and other
        // addresses both map to Resident.
        val addressList = buildList {
            contact.businessAddress?.takeIf { it.isNotBlank() }?.let {
                add(ContactAddress().apply {
                    value = it
                    type = MetadataType.AddressSubType.Business.ordinal
                    kind = MetadataType.Address.ordinal
                })
            }
            contact.homeAddress?.takeIf { it.isNotBlank() }?.let {
                add(ContactAddress().apply {
                    value = it
                    type = MetadataType.AddressSubType.Resident.ordinal
                    kind = MetadataType.Address.ordinal
                })
            }
            contact.otherAddress?.takeIf { it.isNotBlank() }?.let {
                add(ContactAddress().apply {
                    value = it
                    type = MetadataType.AddressSubType.Resident.ordinal
                    kind = MetadataType.Address.ordinal
                })
            }
        }
        // A detached Contact2 is used only as a carrier for conversion to VcfContact.
        val vcf = Contact2()
        vcf.firstName = contact.firstName
        vcf.middleName = contact.middleName
        vcf.lastName = contact.lastName
        vcf.displayName = contact.displayName
        vcf.company = contact.companyName
        // The first email address becomes the primary email field, which the internet items above
        // skip.
        vcf.email = contact.emailAddresses.firstOrNull()?.second
        // A blank or missing job title falls back to the department, which may itself be null.
        vcf.title = contact.jobTitle?.takeIf { it.isNotBlank() } ?: contact.department
        vcf.company = contact.companyName
        vcf.phones = phoneList
        vcf.internetItems = internetList
        vcf.addresses = addressList
        // The photo URL text is decoded as Base64 and only when the avatar is wanted.
        vcf.avatarData = if (includeAvatar) contact.photoUrl?.let { MediaFileUtils.decodeBase64(it) } else null
        return vcf.toVcfContact()
    }

    /** Converts a device contact to a VcfContact. */
    fun deviceContactToVCard(contact: DeviceContact, includeAvatar: Boolean): VcfContact? {
        // Builds a single-phone card from the selected device number.
        val c = Contact2()
        c.firstName = contact.firstName
        c.middleName = contact.middleName
        c.lastName = contact.lastName
        c.displayName = contact.displayName
        c.company = contact.company
        c.email = contact.email
        // The device phone type is translated to the app's phone type before its ordinal is
        // stored.
        c.phones = listOf(
            PhoneRecord(-1L, "", -1L, -1L, contact.phoneNumber, deviceContactsManager.toPhoneType(contact.phoneNumberType).ordinal)
        )
        // The avatar bytes are read from the thumbnail URI through the application context.
        c.avatarData = if (includeAvatar) deviceContactsManager.readAvatarBytes(appContext, contact.photoThumbnailUri) else null
        return c.toVcfContact()
    }

    /** Opens the share dialog to forward files or a message inside the app. */
    private fun openShareDialog(activityContext: Context, absolutePathToFilesList: List<String>, message: String?): Boolean {
        // The parcel bundles the file paths and the optional message text.
        val shareParcel = CTShareDialogActivity.buildShareParcel(absolutePathToFilesList, message)
        // Without a parcel, no activity is started and false is reported.
        if (shareParcel == null) {
            ctLog.logErrorMessage(logTag, "Error starting share activity for forwarding: Share Parcel is NULL")
            return false
        }
        // true reports only that the dialog activity was started, not that anything was sent.
        activityContext.startActivity(IntentFactory.newShareDialogIntent(activityContext, shareParcel, null, false))
        return true
    }

    /** Writes the contact to a VCF file and forwards it in-app or shares it with other apps. */
    fun shareVcfAsFile(
        coroutineScope: CoroutineScope,
        activityContext: Context,
        vcfContact: VcfContact,
        forwardToSl2: Boolean,
        onCompleted: (Boolean) -> Unit
    ) {
        // Callbacks run in the given scope's context, because generateVcfFile returns there after
        // its IO work.
        coroutineScope.launch {
            // A null result means the share storage was unavailable.
            val vcfFile = generateVcfFile(vcfContact, true)
            if (vcfFile == null) {
                ctLog.logErrorMessage(logTag, "shareVcfAsFile: VCF file is null")
                onCompleted(false)
                return@launch
            }
            // Both the path (for in-app forwarding) and the file (for the chooser) are required;
            // if either is missing, the failure is logged below.
            val absolutePath = vcfFile.getAbsolutePath()
            val file = vcfFile.getFile()
            if (absolutePath != null && file != null) {
                // The in-app share dialog is opened without consulting AppPolicy; the share
                // restriction is checked only for sharing to other apps.
                if (forwardToSl2) {
                    onCompleted(openShareDialog(activityContext, listOf(absolutePath), null))
                } else if (AppPolicy.isShareRestricted()) {
                    onCompleted(false)
                } else {
                    // The chooser intent offers the file to other apps under the localized chooser
                    // title.
                    val intent = IntentFactory.newShareFilesChooserIntent(
                        activityContext, listOf(file),
                        stringProvider.getString(R.string.shareIntentChooserTitle)
                    )
                    if (intent != null) {
                        activityContext.startActivity(intent)
                        onCompleted(true)
                    } else {
                        ctLog.logErrorMessage(logTag, "shareVcfAsFile: Intent is null")
                        onCompleted(false)
                    }
                }
                // Exits so the "not present" failure below runs only when the path or the file is
                // missing.
                return@launch
            }
            ctLog.logErrorMessage(logTag, "shareVcfAsFile: VCF file is not present")
            onCompleted(false)
        }
    }

    /** Shares a contact card, either forwarded in-app or as a file. */
    fun shareVcfContact(
        coroutineScope: CoroutineScope,
        activityContext: Context,
        vcfContact: VcfContact,
        forwardToSl2: Boolean,
        onCompleted: (Boolean) -> Unit
    ) {
        // The forward path sends the vCard as text without a revision and writes no file. The
        // other path delegates to shareVcfAsFile, which launches its own coroutine, so this one
        // finishes right after starting it.
        coroutineScope.launch {
            if (forwardToSl2) {
                // Serializing the card runs on the IO dispatcher before the dialog opens on the
                // scope's context.
                val vcfText = withContext(ioDispatcher) { vcfContact.toVCard(false) }
                onCompleted(openShareDialog(activityContext, emptyList(), vcfText))
            } else {
                shareVcfAsFile(coroutineScope, activityContext, vcfContact, false, onCompleted)
            }
        }
    }

    /** Starts (or reuses) the conversation with a single contact and reports its ID. */
    internal suspend fun startConversationWithContact(
        coroutineScope: CoroutineScope,
        currentMemberId: Long,
        contactId: Long,
        isSecure: Boolean,
        convChannel: ConversationChannel?,
        whatsappTemplate: MessagingTemplate?,
        handleWhatsappSessionInitiation: Boolean,
        onStartApiProgress: () -> Unit,
        onCompleted: (Long?, String?, Boolean?) -> Unit
    ) {
        // The lookup and the optional template send both run on the IO dispatcher; only the
        // callback moves to the main dispatcher.
        withContext(ioDispatcher) {
            // May return an existing conversation or create one. A null ID skips the template and
            // is still reported to onCompleted.
            val conversationId = daoConversation.getOrCreateConversationId(currentMemberId, contactId, isSecure, convChannel)
            // A template is sent only when initiation handling is requested, a template is given
            // and a conversation ID exists.
            if (handleWhatsappSessionInitiation && whatsappTemplate != null && conversationId != null) {
                sendTemplateMessage(currentMemberId, conversationId, whatsappTemplate)
            }
            // The third value reported is the contact's isSecure flag. Example: a standard contact
            // reports (id, null, false).
            withContext(mainDispatcher) { onCompleted(conversationId, null, isSecure) }
        }
    }

    /** Starts a conversation with the given secure and standard contacts. */
    internal suspend fun startGroupConversationStatic(
        coroutineScope: CoroutineScope,
        currentMemberId: Long,
        subject: String,
        secureContacts: List<Long>,
        standardContacts: List<Long>,
        convChannel: ConversationChannel?,
        convType: ConversationType,
        whatsappTemplate: MessagingTemplate?,
        handleWhatsappSessionInitiation: Boolean,
        onCompleted: (Long?, String?, Boolean?) -> Unit
    ) {
        // Dispatch is derived from convType. Standard contacts become registeredIds and secure
        // contacts become contactIds in createGroupConversation.
        withContext(ioDispatcher) {
            // A template that is not a MessagingTemplateSelectable arrives there as null. For a
            // Dispatch WhatsApp conversation with standard contacts and a non-member, that makes
            // needsTemplate true.
            createGroupConversation(convType == ConversationType.Dispatch, standardContacts, convChannel, whatsappTemplate as? MessagingTemplateSelectable, currentMemberId,
                convType, subject, { conversationId, error, needsTemplate ->
                    if (handleWhatsappSessionInitiation && whatsappTemplate != null && conversationId != null) {
                        // The send is launched on its own IO coroutine, so onCompleted is not held
                        // back by it.
                        coroutineScope.launch(ioDispatcher) { sendTemplateMessage(currentMemberId, conversationId, whatsappTemplate) }
                    }
                    onCompleted(conversationId, error, needsTemplate)
                }, coroutineScope, secureContacts)
        }
    }

    /** Splits participants into secure and standard contact IDs. */
    fun splitParticipants(
        coroutineScope: CoroutineScope,
        currentMemberId: Long,
        participants: List<ContactListItem>,
        preserveExtensions: Boolean,
        onCompleted: (Boolean, List<Long>, List<Long>, String?) -> Unit
    ) {
        // Filtering keeps the participants' original order within each list. This always reports
        // success with a null error unless a device or Exchange row cannot be resolved.
        coroutineScope.launch(ioDispatcher) {
            // Secure IDs come only from SL2 rows flagged secure.
            val secureContactIds = participants.filterIsInstance<ContactListItem.SL2Contact>().filter { it.isSecure }.map { it.id }
            // The list is mutable so that IDs resolved for device and Exchange rows can be
            // appended after the stored standard IDs. Example: [device A, SL2 standard 5, Exchange
            // B] gives standard IDs [5, idA, idB].
            val standardContactIds = participants.filterIsInstance<ContactListItem.SL2Contact>().filterNot { it.isSecure }.map { it.id }.toMutableList()
            // Device and Exchange rows are found, or added, as standard contacts; the first one
            // that cannot be reports failure with its error.
            for (item in participants) {
                // suspendCoroutine turns each callback lookup into a sequential step. The lookups
                // launch on coroutineScope, so that scope must stay active until they resume this
                // coroutine.
                val (id, error) = when (item) {
                    is ContactListItem.PhoneContact -> suspendCoroutine<Pair<Long?, String?>> { c ->
                        lookupDeviceContact(coroutineScope, currentMemberId, item.contact) { id, error -> c.resume(Pair(id, error)) }
                    }
                    is ContactListItem.ExchangeContact -> suspendCoroutine<Pair<Long?, String?>> { c ->
                        lookupExchangeContact(coroutineScope, currentMemberId, item.contact) { id, error -> c.resume(Pair(id, error)) }
                    }
                    else -> continue
                }
                // The first unresolved row ends the split. Contacts already added for earlier rows
                // stay added but are not reported.
                if (id == null) {
                    withContext(mainDispatcher) { onCompleted(false, emptyList(), emptyList(), error) }
                    return@launch
                }
                standardContactIds.add(id)
            }
            // Reported on the main dispatcher, like the failure case.
            withContext(mainDispatcher) { onCompleted(true, secureContactIds, standardContactIds, null) }
        }
    }

    /** Starts a group or dispatch conversation with the given participants. */
    fun startGroupConversation(
        coroutineScope: CoroutineScope,
        currentMemberId: Long,
        subject: String,
        convChannel: ConversationChannel?,
        convType: ConversationType,
        participants: List<ContactListItem>,
        whatsappTemplate: MessagingTemplate?,
        handleWhatsappSessionInitiation: Boolean,
        onCompleted: (Long?, String?, Boolean?) -> Unit
    ) {
        // preserveExtensions is passed as false. Success hands the split IDs on, and failure
        // reports (null, error, null).
        splitParticipants(coroutineScope, currentMemberId, participants, false) { success, secureContactIds, standardContactIds, errorMessage ->
            coroutineScope.launch {
                if (success) {
                    startGroupConversationStatic(
                        coroutineScope, currentMemberId, subject, secureContactIds, standardContactIds,
                        convChannel, convType, whatsappTemplate, handleWhatsappSessionInitiation, onCompleted
                    )
                } else {
                    onCompleted(null, errorMessage, null)
                }
            }
        }
    }

    /** Messages a phone number, adding it as a standard contact when needed. */
    fun messagePhoneNumber(
        coroutineScope: CoroutineScope,
        currentMemberId: Long,
        convChannel: ConversationChannel,
        phoneNumber: String,
        whatsappTemplate: MessagingTemplate?,
        handleWhatsappSessionInitiation: Boolean,
        onStartApiProgress: () -> Unit,
        onCompleted: (Long?, String?, Boolean?) -> Unit
    ) {
        coroutineScope.launch {
            // Parsed with the member's default region; an unparseable number reports the
            // invalid-number text.
            val parsedPhone = parsePhoneNumber(phoneNumber, currentMemberId)
            if (parsedPhone == null) {
                onCompleted(null, stringProvider.getString(R.string.invalidNumber), null)
                return@launch
            }
            // The formatted number, including any extension, is used both to look up the contact
            // and to add it.
            val internationalPhone = parsedPhone.formattedWithExtension
            val foundStandardContact = withContext(ioDispatcher) { findStandardContact(internationalPhone, currentMemberId) }
            // A missing contact and a deleted one both go to the add path. For a deleted row, the
            // second lookup finds it again and its details are reused with isHidden false.
            if (foundStandardContact == null || foundStandardContact.isDeleted()) {
                // Progress is shown only here, when a server call follows.
                onStartApiProgress()
                val request = withContext(ioDispatcher) {
                    // When no row exists, this yields null and the fallback below builds a bare
                    // phone entry.
                    findStandardContact(internationalPhone, currentMemberId)?.buildContactRequest(currentMemberId, internationalPhone, false)
                } ?: StandardContactsRequest(currentMemberId).also {
                    val entry = it.addPhoneContact(internationalPhone)
                    // Short codes are flagged so the server stores them as short numbers.
                    if (PhoneNumberHelper.isShortCode(internationalPhone)) entry.codeType = ValueType.Short
                }
                // The callback is not suspending, so continuing work is launched back on the
                // caller's scope.
                ptShimTxContact.addStandardContacts(request) { preExecRes, response ->
                    coroutineScope.launch {
                        // The new contact ID is the row ID of the first returned standard contact;
                        // success also requires that ID to be non-null.
                        val contactId = response?.getStandardContacts()?.firstOrNull()?.getRowId()
                        if (response != null && response.isSuccess() && contactId != null) {
                            startConversationWithContact(
                                coroutineScope, currentMemberId, contactId, false, convChannel, whatsappTemplate,
                                handleWhatsappSessionInitiation, onStartApiProgress, onCompleted
                            )
                        } else if (preExecRes == ApiResultCode.NO_INTERNET_CONNECTION) {
                            onCompleted(null, noNetworkMessageLazy, null)
                        } else {
                            onCompleted(null, response?.getErrorMessage(), null)
                        }
                    }
                }
                // Returning here keeps the existing-contact steps below from running after an add.
                return@launch
            }
            // The conversation is started first; the short-code and unhide steps run only after
            // its callback has been called.
            startConversationWithContact(
                coroutineScope, currentMemberId, foundStandardContact.getContactId(), false, convChannel,
                whatsappTemplate, handleWhatsappSessionInitiation, onStartApiProgress, onCompleted
            )
            // For a short code, native messaging is also opened, and the method returns before the
            // unhide step.
            if (PhoneNumberHelper.isShortCode(foundStandardContact.getPhoneNumber())) {
                CallHelper.openNativeMessaging(foundStandardContact.getPhoneNumber(), currentMemberId)
                return@launch
            }
            if (foundStandardContact.isHidden()) {
                // The unhide result is ignored.
                setStandardContactHidden(coroutineScope, currentMemberId, foundStandardContact, false) { _, _ -> }
            }
        }
    }

    /** Messages a device contact through its standard contact. */
    fun messageDeviceContact(
        coroutineScope: CoroutineScope,
        currentMemberId: Long,
        convChannel: ConversationChannel,
        contact: DeviceContact,
        whatsappTemplate: MessagingTemplate?,
        handleWhatsappSessionInitiation: Boolean,
        onStartApiProgress: () -> Unit,
        onCompleted: (Long?, String?, Boolean?) -> Unit
    ) {
        coroutineScope.launch {
            // The number is normalized without the member's region, unlike messagePhoneNumber,
            // which parses it.
            val internationalPhone = contact.phoneNumber?.let { PhoneNumberHelper.normalize(it) }
            if (internationalPhone.isNullOrBlank()) {
                onCompleted(null, stringProvider.getString(R.string.invalidNumber), null)
                return@launch
            }
            // findStandardContact switches to the IO dispatcher itself.
            val standardContact = findStandardContact(internationalPhone, currentMemberId)
            // Only a visible, non-deleted row is reused; otherwise the device contact is added
            // below.
            if (standardContact != null && !standardContact.isDeleted()) {
                startConversationWithContact(
                    coroutineScope, currentMemberId, standardContact.getContactId(), false, convChannel,
                    whatsappTemplate, handleWhatsappSessionInitiation, onStartApiProgress, onCompleted
                )
                return@launch
            }
            // Progress is shown only when a server add is needed.
            onStartApiProgress()
            // Built as visible (isHidden false) so the new contact appears in the contact list.
            val request = contact.buildDeviceContactRequest(
                currentMemberId, internationalPhone, deviceContactsManager.toPhoneType(contact.phoneNumberType), false
            )
            ptShimTxContact.addStandardContacts(request) { preExecRes, response ->
                coroutineScope.launch {
                    // As in the other add paths, the first returned standard contact's row ID
                    // identifies the new contact.
                    val contactId = response?.getStandardContacts()?.firstOrNull()?.getRowId()
                    if (response != null && response.isSuccess() && contactId != null) {
                        startConversationWithContact(
                            coroutineScope, currentMemberId, contactId, false, convChannel, whatsappTemplate,
                            handleWhatsappSessionInitiation, onStartApiProgress, onCompleted
                        )
                    } else if (preExecRes == ApiResultCode.NO_INTERNET_CONNECTION) {
                        onCompleted(null, noNetworkMessageLazy, null)
                    } else {
                        onCompleted(null, response?.getErrorMessage(), null)
                    }
                }
            }
        }
    }

    /** Messages an Exchange contact through its standard contact. */
    fun messageExchangeContact(
        coroutineScope: CoroutineScope,
        currentMemberId: Long,
        convChannel: ConversationChannel,
        contact: MSGraphContact,
        whatsappTemplate: MessagingTemplate?,
        handleWhatsappSessionInitiation: Boolean,
        onStartApiProgress: () -> Unit,
        onCompleted: (Long?, String?, Boolean?) -> Unit
    ) {
        coroutineScope.launch {
            // Only the first Exchange number is considered; its type becomes the new contact's
            // phone type.
            val firstPhone = exchangePhoneNumbers(contact).firstOrNull()
            val internationalPhone = firstPhone?.let { PhoneNumberHelper.normalize(it.second) }
            // Both a missing number and one that normalizes to blank report the invalid-number
            // text.
            if (firstPhone == null || internationalPhone.isNullOrBlank()) {
                onCompleted(null, stringProvider.getString(R.string.invalidNumber), null)
                return@launch
            }
            val standardContact = findStandardContact(internationalPhone, currentMemberId)
            if (standardContact != null && !standardContact.isDeleted()) {
                startConversationWithContact(
                    coroutineScope, currentMemberId, standardContact.getContactId(), false, convChannel,
                    whatsappTemplate, handleWhatsappSessionInitiation, onStartApiProgress, onCompleted
                )
                return@launch
            }
            onStartApiProgress()
            // The request is visible (isHidden false) and uses the Exchange phone type.
            val request = contact.buildExchangeContactRequest(currentMemberId, internationalPhone, firstPhone.first, false)
            ptShimTxContact.addStandardContacts(request) { preExecRes, response ->
                coroutineScope.launch {
                    // The conversation starts only once the server has returned a row ID.
                    val contactId = response?.getStandardContacts()?.firstOrNull()?.getRowId()
                    if (response != null && response.isSuccess() && contactId != null) {
                        startConversationWithContact(
                            coroutineScope, currentMemberId, contactId, false, convChannel, whatsappTemplate,
                            handleWhatsappSessionInitiation, onStartApiProgress, onCompleted
                        )
                    } else if (preExecRes == ApiResultCode.NO_INTERNET_CONNECTION) {
                        onCompleted(null, noNetworkMessageLazy, null)
                    } else {
                        onCompleted(null, response?.getErrorMessage(), null)
                    }
                }
            }
        }
    }

    /** Messages a standard contact, unhiding it when needed. */
    fun messageStandardContact(
        coroutineScope: CoroutineScope,
        currentMemberId: Long,
        convChannel: ConversationChannel?,
        contact: Contact2,
        whatsappTemplate: MessagingTemplate?,
        handleWhatsappSessionInitiation: Boolean,
        onStartApiProgress: () -> Unit,
        onCompleted: (Long?, String?, Boolean?) -> Unit
    ) {
        coroutineScope.launch {
            // The stored contact ID is used directly with no lookup, and convChannel may be null
            // here.
            startConversationWithContact(
                coroutineScope, currentMemberId, contact.getContactId(), false, convChannel, whatsappTemplate,
                handleWhatsappSessionInitiation, onStartApiProgress, onCompleted
            )
            // A hidden contact is unhidden after the conversation callback, and the result of the
            // unhide is ignored.
            if (contact.isHidden()) {
                setStandardContactHidden(coroutineScope, currentMemberId, contact, false) { _, _ -> }
            }
        }
    }

    /** Messages a secure or standard SL2 contact; see MessageSL2ContactCoroutine. */
    fun messageSL2Contact(
        coroutineScope: CoroutineScope,
        currentMemberId: Long,
        convChannel: ConversationChannel,
        contact: Contact2,
        whatsappTemplate: MessagingTemplate?,
        handleWhatsappSessionInitiation: Boolean,
        onStartApiProgress: () -> Unit,
        onCompleted: (Long?, String?, Boolean?) -> Unit
    ) {
        // The conversation logic lives in MessageSL2ContactCoroutine; a template that is not a
        // MessagingTemplateSelectable is passed as null.
        coroutineScope.launch {
            MessageSL2ContactCoroutine(
                contact, this@ContactUseCase, coroutineScope, currentMemberId, convChannel,
                whatsappTemplate as? MessagingTemplateSelectable, handleWhatsappSessionInitiation, onStartApiProgress, onCompleted
            ).invoke()
        }
    }

    /** Messages an SL2 member, adding it as a secure contact first if needed. */
    fun messageSL2Member(
        coroutineScope: CoroutineScope,
        currentMemberId: Long,
        member: Member,
        onStartApiProgress: () -> Unit,
        onCompleted: (Long?, String?, Boolean?) -> Unit
    ) {
        coroutineScope.launch {
            // The member ID doubles as the secure contact ID below.
            val secureContactExists = isSecureContactExists(member.memberId)
            // A missing secure contact is added as visible first; the conversation starts only
            // after the server accepts it.
            if (!secureContactExists) {
                onStartApiProgress()
                val request = AddContactsRequest(currentMemberId)
                request.addContact(member)
                request.hidden = false
                ptShimTxContact.addContacts(request) { preExecRes, response ->
                    coroutineScope.launch {
                        if (response != null && response.isSuccess()) {
                            // Secure conversations here carry no channel and no template, and
                            // never handle WhatsApp initiation.
                            startConversationWithContact(
                                coroutineScope, currentMemberId, member.memberId, true, null, null, false,
                                onStartApiProgress, onCompleted
                            )
                        } else if (preExecRes == ApiResultCode.NO_INTERNET_CONNECTION) {
                            onCompleted(null, noNetworkMessageLazy, null)
                        } else {
                            onCompleted(null, response?.getErrorMessage(), null)
                        }
                    }
                }
            } else {
                // An existing secure contact starts the conversation without a server call.
                startConversationWithContact(
                    coroutineScope, currentMemberId, member.memberId, true, null, null, false, onStartApiProgress, onCompleted
                )
            }
        }
    }

    /** Adds a device contact as a standard contact. Completes with (null, null) if it has no valid number. */
    fun addDeviceContactAsStandardContact(
        coroutineScope: CoroutineScope,
        currentMemberId: Long,
        deviceContact: DeviceContact,
        isHidden: Boolean,
        markAsFavorite: Boolean,
        onStartApiProgress: () -> Unit,
        onCompleted: (Long?, String?) -> Unit
    ) {
        // Normalization happens on the caller's thread before any coroutine. An invalid number
        // completes at once with (null, null) and never shows progress.
        val internationalPhone = deviceContact.phoneNumber?.let { PhoneNumberHelper.normalize(it) }
        if (!internationalPhone.isNullOrBlank()) {
            coroutineScope.launch {
                onStartApiProgress()
                // The request is built on the IO dispatcher.
                val request = withContext(ioDispatcher) {
                    deviceContact.buildDeviceContactRequest(
                        currentMemberId, internationalPhone,
                        deviceContactsManager.toPhoneType(deviceContact.phoneNumberType), isHidden
                    )
                }
                ptShimTxContact.addStandardContacts(request) { preExecRes, response ->
                    coroutineScope.launch {
                        val contactId = response?.getStandardContacts()?.firstOrNull()?.getRowId()
                        if (response != null && response.isSuccess() && contactId != null) {
                            // The favorite flag is set as a standard contact (isSecure false). Its
                            // outcome is ignored, and the new ID is reported either way.
                            if (markAsFavorite) {
                                setFavoriteStatus(coroutineScope, currentMemberId, contactId, false, true) { _, _ ->
                                    onCompleted(contactId, null)
                                }
                            } else {
                                onCompleted(contactId, null)
                            }
                        } else if (preExecRes == ApiResultCode.NO_INTERNET_CONNECTION) {
                            // The no-network text is used only when the pre-execution result says
                            // so; other failures pass the server's message, which may be null.
                            onCompleted(null, noNetworkMessageLazy)
                        } else {
                            onCompleted(null, response?.getErrorMessage())
                        }
                    }
                }
            }
            return
        }
        // Reached only when the number is missing or blank; no error text is given.
        onCompleted(null, null)
    }

    /** Finds the standard contact of a device contact, adding it hidden if missing. */
    fun lookupDeviceContact(
        coroutineScope: CoroutineScope,
        currentMemberId: Long,
        deviceContact: DeviceContact,
        onCompleted: (Long?, String?) -> Unit
    ) {
        coroutineScope.launch {
            // This is the same normalization as addDeviceContactAsStandardContact, but here an
            // invalid number reports the invalid-number text.
            val internationalPhone = deviceContact.phoneNumber?.let { PhoneNumberHelper.normalize(it) }
            if (internationalPhone.isNullOrBlank()) {
                onCompleted(null, stringProvider.getString(R.string.invalidNumber))
                return@launch
            }
            // Any stored row with the number is reused, with no deleted check here.
            val existing = findStandardContact(internationalPhone, currentMemberId)
            if (existing != null) {
                onCompleted(existing.getContactId(), null)
                return@launch
            }
            // The contact is added hidden and not as a favorite, with no progress callback. The
            // number is already known to be valid, so the (null, null) branch there is not
            // reached.
            addDeviceContactAsStandardContact(coroutineScope, currentMemberId, deviceContact, true, false, {}, onCompleted)
        }
    }

    /** Adds an Exchange contact as a standard contact. Completes with (null, null) if it has no valid number. */
    fun addExchangeContactAsStandardContact(
        coroutineScope: CoroutineScope,
        currentMemberId: Long,
        exchangeContact: MSGraphContact,
        isHidden: Boolean,
        markAsFavorite: Boolean,
        onStartApiProgress: () -> Unit,
        onCompleted: (Long?, String?) -> Unit
    ) {
        // A contact with no Exchange numbers completes at once with (null, null) on the caller's
        // thread.
        val firstPhone = exchangePhoneNumbers(exchangeContact).firstOrNull()
        if (firstPhone == null) {
            onCompleted(null, null)
            return
        }
        val phoneType = firstPhone.first
        // Only the first number is normalized; a blank result also ends with (null, null).
        val internationalPhone = PhoneNumberHelper.normalize(firstPhone.second)
        if (!internationalPhone.isNullOrBlank()) {
            coroutineScope.launch {
                onStartApiProgress()
                val request = withContext(ioDispatcher) {
                    exchangeContact.buildExchangeContactRequest(currentMemberId, internationalPhone, phoneType, isHidden)
                }
                ptShimTxContact.addStandardContacts(request) { preExecRes, response ->
                    coroutineScope.launch {
                        val contactId = response?.getStandardContacts()?.firstOrNull()?.getRowId()
                        if (response != null && response.isSuccess() && contactId != null) {
                            if (markAsFavorite) {
                                // The favorite update marks a standard contact, and its result is
                                // ignored in favor of reporting the new ID.
                                setFavoriteStatus(coroutineScope, currentMemberId, contactId, false, true) { _, _ ->
                                    onCompleted(contactId, null)
                                }
                            } else {
                                onCompleted(contactId, null)
                            }
                        } else if (preExecRes == ApiResultCode.NO_INTERNET_CONNECTION) {
                            onCompleted(null, noNetworkMessageLazy)
                        } else {
                            onCompleted(null, response?.getErrorMessage())
                        }
                    }
                }
            }
            return
        }
        onCompleted(null, null)
    }

    /** Finds the standard contact of an Exchange contact, adding it hidden if missing. */
    fun lookupExchangeContact(
        coroutineScope: CoroutineScope,
        currentMemberId: Long,
        exchangeContact: MSGraphContact,
        onCompleted: (Long?, String?) -> Unit
    ) {
        coroutineScope.launch {
            // Mirrors lookupDeviceContact, but with the contact's first Exchange number.
            val firstPhone = exchangePhoneNumbers(exchangeContact).firstOrNull()
            val internationalPhone = firstPhone?.let { PhoneNumberHelper.normalize(it.second) }
            if (internationalPhone.isNullOrBlank()) {
                onCompleted(null, stringProvider.getString(R.string.invalidNumber))
                return@launch
            }
            val existing = findStandardContact(internationalPhone, currentMemberId)
            if (existing != null) {
                onCompleted(existing.getContactId(), null)
                return@launch
            }
            // Added hidden and not as a favorite; the number has already been checked, so the add
            // path will reach the server.
            addExchangeContactAsStandardContact(coroutineScope, currentMemberId, exchangeContact, true, false, {}, onCompleted)
        }
    }

    /** Adds a phone number as a standard contact and reports the new contact ID. */
    fun addPhoneNumberAsSl2Contact(
        coroutineScope: CoroutineScope,
        currentMemberId: Long,
        phoneNumber: String,
        allowShortCode: Boolean,
        onCompleted: (Long?, String?) -> Unit
    ) {
        coroutineScope.launch {
            // With allowShortCode, a short code is kept exactly as typed; any other input is
            // converted to international form, and null means it could not be formatted.
            val phone = withContext(ioDispatcher) {
                if (allowShortCode && PhoneNumberHelper.isShortCode(phoneNumber)) phoneNumber
                else toInternationalPhone(phoneNumber, currentMemberId)
            }
            if (phone.isNullOrBlank()) {
                onCompleted(null, stringProvider.getString(R.string.invalidNumber))
                return@launch
            }
            val request = withContext(ioDispatcher) {
                // An existing row is re-sent with its own details and isHidden false; otherwise
                // the fallback is a bare phone entry.
                findStandardContact(phone, currentMemberId)?.buildContactRequest(currentMemberId, phone, false)
            } ?: StandardContactsRequest(currentMemberId).also {
                val entry = it.addPhoneContact(phone)
                if (PhoneNumberHelper.isShortCode(phone)) entry.codeType = ValueType.Short
            }
            // This callback calls onCompleted directly instead of launching on the scope, so it
            // runs on whatever thread the contact manager uses.
            ptShimTxContact.addStandardContacts(request) { preExecRes, response ->
                val addedContact = response?.getStandardContacts()?.firstOrNull()
                if (response != null && response.isSuccess() && addedContact != null) {
                    onCompleted(addedContact.getRowId(), null)
                } else if (preExecRes == ApiResultCode.NO_INTERNET_CONNECTION) {
                    onCompleted(null, noNetworkMessageLazy)
                } else {
                    onCompleted(null, response?.getErrorMessage())
                }
            }
        }
    }

    /** Adds an SL2 member as a secure contact, optionally marking it as favorite. */
    fun addSL2Member(
        coroutineScope: CoroutineScope,
        currentMemberId: Long,
        member: Member,
        markAsFavorite: Boolean,
        onStartApiProgress: () -> Unit,
        onCompleted: (Boolean, String?) -> Unit
    ) {
        // Progress is reported on the caller's thread before the request is built; nothing here
        // launches until the server callback.
        onStartApiProgress()
        val request = AddContactsRequest(currentMemberId)
        request.addContact(member)
        request.hidden = false
        ptShimTxContact.addContacts(request) { preExecRes, response ->
            coroutineScope.launch {
                if (response != null && response.isSuccess()) {
                    if (markAsFavorite) {
                        // The member is marked favorite as a secure contact, and that update's own
                        // result is what onCompleted receives.
                        setFavoriteStatus(coroutineScope, currentMemberId, member.memberId, true, true, onCompleted)
                    } else {
                        onCompleted(true, null)
                    }
                } else if (preExecRes == ApiResultCode.NO_INTERNET_CONNECTION) {
                    onCompleted(false, noNetworkMessageLazy)
                } else {
                    onCompleted(false, response?.getErrorMessage())
                }
            }
        }
    }

    /** Removes a secure contact. */
    fun removeSecureContact(
        coroutineScope: CoroutineScope,
        currentMemberId: Long,
        memberId: Long,
        onStartApiProgress: () -> Unit,
        onCompleted: (Boolean, String?) -> Unit
    ) {
        onStartApiProgress()
        val request = RemoveContactsRequest(currentMemberId)
        // The request removes exactly one member.
        request.memberIds = arrayListOf(memberId)
        ptShimTxContact.removeContacts(request) { preExecRes, response ->
            coroutineScope.launch {
                if (response != null && response.isSuccess()) {
                    onCompleted(true, null)
                } else if (preExecRes == ApiResultCode.NO_INTERNET_CONNECTION) {
                    onCompleted(false, noNetworkMessageLazy)
                } else {
                    onCompleted(false, response?.getErrorMessage())
                }
            }
        }
    }

    /** Removes a standard contact. */
    fun removeStandardContact(
        coroutineScope: CoroutineScope,
        currentMemberId: Long,
        contact: Contact2,
        onStartApiProgress: () -> Unit,
        onCompleted: (Boolean, String?) -> Unit
    ) {
        onStartApiProgress()
        coroutineScope.launch {
            // The ID is kept only when the DAO reports the standard contact as external, and is
            // null otherwise.
            val linkedContactId = withContext(ioDispatcher) {
                contact.getContactId().takeIf { daoContact.isStandardContactExternal(currentMemberId, it) }
            }
            val param = RemoveStandardContactsParam(currentMemberId)
            // External contacts are only hidden on the server, while other standard contacts are
            // deleted.
            if (linkedContactId != null) {
                param.hideStandardContactIds = listOf(contact.getContactId())
            } else {
                param.deleteStandardContactIds = listOf(contact.getContactId())
            }
            ptShimTxContact.removeStandardContacts(param) { preExecRes, response ->
                coroutineScope.launch {
                    if (response != null && response.isSuccess()) {
                        onCompleted(true, null)
                    } else if (preExecRes == ApiResultCode.NO_INTERNET_CONNECTION) {
                        onCompleted(false, noNetworkMessageLazy)
                    } else {
                        onCompleted(false, response?.getErrorMessage())
                    }
                }
            }
        }
    }

    /** Updates the hidden state of a standard contact. */
    fun setStandardContactHidden(
        coroutineScope: CoroutineScope,
        currentMemberId: Long,
        contact: Contact2,
        hidden: Boolean,
        onCompleted: (Boolean, String?) -> Unit
    ) {
        coroutineScope.launch {
            val request = withContext(ioDispatcher) {
                // Hiding is done by re-adding the contact with its stored number and the new
                // hidden flag.
                contact.buildContactRequest(currentMemberId, contact.getPhoneNumber(), hidden)
            }
            ptShimTxContact.addStandardContacts(request) { preExecRes, response ->
                coroutineScope.launch {
                    if (response != null && response.isSuccess()) {
                        onCompleted(true, null)
                    } else if (preExecRes == ApiResultCode.NO_INTERNET_CONNECTION) {
                        onCompleted(false, noNetworkMessageLazy)
                    } else {
                        onCompleted(false, response?.getErrorMessage())
                    }
                }
            }
        }
    }

    /** Sets favorite status for a standard or secure contact. */
    fun setFavoriteStatus(
        coroutineScope: CoroutineScope,
        currentMemberId: Long,
        entityId: Long,
        isSecure: Boolean,
        favoriteStatus: Boolean,
        onCompleted: (success: Boolean, errorMsg: String?) -> Unit
    ) {
        // One request updates exactly one contact's favorite flag.
        val p = UpdateContactFavoriteStatusParam(currentMemberId)
        val updateList = listOf(Pair(entityId, favoriteStatus))

        // Secure contacts go in the member list and standard contacts in the standard list; the
        // other list is left unset.
        if (isSecure) {
            p.memberStatuses = updateList
        } else {
            p.standardContactStatuses = updateList
        }

        // The success and no-network branches match the other server calls in this class.
        ptShimTxContact.updateContactFavoriteStatus(p) { preExecRes, response ->
            coroutineScope.launch {
                if (response != null && response.isSuccess()) {
                    onCompleted(true, null)
                } else if (preExecRes == ApiResultCode.NO_INTERNET_CONNECTION) {
                    onCompleted(false, noNetworkMessageLazy)
                } else {
                    onCompleted(false, response?.getErrorMessage())
                }
            }
        }
    }

    /** Calls an SL2 member, adding it as a secure contact first if needed. */
    fun callSL2Member(
        coroutineScope: CoroutineScope,
        currentMemberId: Long,
        calleeMbn: String?,
        member: Member,
        onStartApiProgress: () -> Unit,
        onCompleted: (VoiceManager.VoiceResult?) -> Unit
    ) {
        coroutineScope.launch {
            val secureContactExists = isSecureContactExists(member.memberId)
            // Only a successful add continues to the call; the pre-execution result is not
            // inspected on this path.
            if (!secureContactExists) {
                onStartApiProgress()
                val request = AddContactsRequest(currentMemberId)
                request.addContact(member)
                request.hidden = false
                ptShimTxContact.addContacts(request) { _, response ->
                    coroutineScope.launch {
                        if (response != null && response.isSuccess()) {
                            startSL2MemberCall(currentMemberId, calleeMbn, member, onCompleted)
                        }
                    }
                }
            } else {
                // An existing secure contact is called without a server call.
                startSL2MemberCall(currentMemberId, calleeMbn, member, onCompleted)
            }
        }
    }

    /** Calls a device contact through its standard contact. */
    fun callDeviceContact(
        coroutineScope: CoroutineScope,
        currentMemberId: Long,
        contact: DeviceContact,
        onStartApiProgress: () -> Unit,
        onCompleted: (VoiceManager.VoiceResult?) -> Unit
    ) {
        coroutineScope.launch {
            val internationalPhone = contact.phoneNumber?.let { PhoneNumberHelper.normalize(it) }
            // An invalid number ends the coroutine without calling either callback.
            if (internationalPhone.isNullOrBlank()) return@launch
            val standardContact = findStandardContact(internationalPhone, currentMemberId)
            // A stored, non-deleted contact is called directly by its ID.
            if (standardContact != null && !standardContact.isDeleted()) {
                callToStandardContact(currentMemberId, standardContact.getContactId(), onCompleted)
                return@launch
            }
            onStartApiProgress()
            // The new contact is added hidden (isHidden true), so calling a device contact does
            // not make it appear in the list.
            val request = contact.buildDeviceContactRequest(
                currentMemberId, internationalPhone, deviceContactsManager.toPhoneType(contact.phoneNumberType), true
            )
            ptShimTxContact.addStandardContacts(request) { _, response ->
                val contactId = response?.getStandardContacts()?.firstOrNull()?.getRowId()
                if (response != null && response.isSuccess() && contactId != null) {
                    // The callback is not suspending, so the call is launched back on the caller's
                    // scope once a row ID exists.
                    coroutineScope.launch { callToStandardContact(currentMemberId, contactId, onCompleted) }
                }
            }
        }
    }

    /** Calls an Exchange contact through its standard contact. */
    fun callExchangeContact(
        coroutineScope: CoroutineScope,
        currentMemberId: Long,
        contact: MSGraphContact,
        onStartApiProgress: () -> Unit,
        onCompleted: (VoiceManager.VoiceResult?) -> Unit
    ) {
        coroutineScope.launch {
            // With no Exchange number, nothing happens and no callback runs.
            val firstPhone = exchangePhoneNumbers(contact).firstOrNull() ?: return@launch
            val internationalPhone = PhoneNumberHelper.normalize(firstPhone.second)
            if (internationalPhone.isNullOrBlank()) return@launch
            val standardContact = findStandardContact(internationalPhone, currentMemberId)
            if (standardContact != null && !standardContact.isDeleted()) {
                callToStandardContact(currentMemberId, standardContact.getContactId(), onCompleted)
                return@launch
            }
            onStartApiProgress()
            // Like callDeviceContact, the contact is added hidden, with the first Exchange
            // number's type.
            val request = contact.buildExchangeContactRequest(currentMemberId, internationalPhone, firstPhone.first, true)
            ptShimTxContact.addStandardContacts(request) { _, response ->
                val contactId = response?.getStandardContacts()?.firstOrNull()?.getRowId()
                if (response != null && response.isSuccess() && contactId != null) {
                    coroutineScope.launch { callToStandardContact(currentMemberId, contactId, onCompleted) }
                }
            }
        }
    }

    /** Calls a contact with the given MBN. */
    fun callContact(
        coroutineScope: CoroutineScope,
        currentMemberId: Long,
        calleeMbn: String?,
        contact: Contact2,
        onCompleted: (VoiceManager.VoiceResult?) -> Unit
    ) {
        coroutineScope.launch {
            // Any secure or standard decision is made inside startContactCall.
            startContactCall(currentMemberId, calleeMbn, contact, onCompleted)
        }
    }

    private suspend fun startSL2MemberCall(
        currentMemberId: Long,
        calleeMbn: String?,
        member: Member,
        onCompleted: (VoiceManager.VoiceResult?) -> Unit
    ) {
        // The database read runs on the IO dispatcher, and the call plus callback run on the main
        // dispatcher.
        withContext(ioDispatcher) {
            val callerMbn = daoContact.getPrimaryPhoneNumber(currentMemberId, true)
            withContext(mainDispatcher) {
                // A member without a global ID passes "" to the call helper.
                onCompleted(CallHelper.callToSecureMember(currentMemberId, member.memberId, member.globalId ?: "", calleeMbn))
            }
        }
    }

    /**
     * Chooses the call type from the contact's isSecure flag, on the main dispatcher after the IO
     * read.
     */
    private suspend fun startContactCall(
        currentMemberId: Long,
        calleeMbn: String?,
        contact: Contact2,
        onCompleted: (VoiceManager.VoiceResult?) -> Unit
    ) {
        withContext(ioDispatcher) {
            val callerMbn = daoContact.getPrimaryPhoneNumber(currentMemberId, true)
            withContext(mainDispatcher) {
                // Secure contacts are called by contact ID and global ID. Standard contacts are
                // called with calleeMbn, or with their stored number when calleeMbn is null.
                onCompleted(
                    if (contact.isSecure()) CallHelper.callToSecureMember(currentMemberId, contact.getContactId(), contact.getGlobalId() ?: "", calleeMbn)
                    else CallHelper.callStandardContact(currentMemberId, contact.getContactId(), calleeMbn ?: contact.getPhoneNumber())
                )
            }
        }
    }

    internal suspend fun callToStandardContact(
        currentMemberId: Long,
        contactId: Long,
        onCompleted: (VoiceManager.VoiceResult) -> Unit
    ) {
        withContext(ioDispatcher) {
            // A contact with no stored number is called with "".
            val standardPhoneNumber = daoContact.getStandardContactPhoneNumber(contactId) ?: ""
            // Here the caller's primary number is read with false, while the secure paths read it
            // with true.
            val callerMbn = daoContact.getPrimaryPhoneNumber(currentMemberId, false)
            withContext(mainDispatcher) {
                onCompleted(CallHelper.callToStandardContact(currentMemberId, contactId, standardPhoneNumber, callerMbn))
            }
        }
    }

    private fun callToStandardContactCoroutine(
        callback: (VoiceManager.VoiceResult) -> Unit,
        contactId: Long,
        standardId: Long,
        phoneNumber: String,
        phoneType: String
    ) {
        // Places the standard call synchronously and hands the result straight to the callback.
        val result = CallHelper.callStandardContact(contactId, standardId, phoneNumber)
        callback(result)
    }

    private fun shareVcfAsText(vcf: VcfContact, forward: Boolean, context: Context, callback: (Boolean) -> Unit) {
        // The card is rendered as readable text with the application context.
        val body = vcf.toDisplayText(appContext)
        // Blank text is logged and reported as failure before any dialog or chooser is opened.
        if (body.isBlank()) {
            ctLog.log(logTag, "shareVcfAsText: VCF Plain text is empty")
            callback(false)
            return
        }
        // Forwarding opens the in-app share dialog with the text. Otherwise a text chooser is
        // offered to other apps.
        if (forward) {
            callback(openShareDialog(context, emptyList(), body))
        } else {
            val intent = IntentFactory.newShareTextChooserIntent(
                context,
                body,
                stringProvider.getString(R.string.shareIntentChooserTitle)
            )
            if (intent != null) {
                context.startActivity(intent)
                callback(true)
            } else {
                ctLog.log(logTag, "shareVcfAsText: Intent is null")
                callback(false)
            }
        }
    }

    private fun createGroupConversationStage(callback: (Long?, String?, Boolean?) -> Unit) {
        // Reports (null, null, true), the same shape createGroupConversation uses to ask for a
        // template.
        callback(null, null, true)
    }

    private fun launchGroupConversationCallback(
        scope: CoroutineScope,
        isDispatch: Boolean,
        registeredContacts: List<Long>,
        conversationChannel: ConversationChannel?,
        template: MessagingTemplateSelectable?,
        contactUseCase: ContactUseCase,
        sl2ID: Long,
        callback: (Long?, String?, Boolean?) -> Unit,
        result: Conversation?,
        status: SyncResult
    ) {
        // Forwards its arguments unchanged to launchGroupConversation.
        launchGroupConversation(scope, isDispatch, registeredContacts, conversationChannel, template, contactUseCase, sl2ID, callback, result, status)
    }

    private fun launchGroupConversation(
        scope: CoroutineScope,
        isDispatch: Boolean,
        registeredContacts: List<Long>,
        conversationChannel: ConversationChannel?,
        template: MessagingTemplateSelectable?,
        contactUseCase: ContactUseCase,
        sl2ID: Long,
        callback: (Long?, String?, Boolean?) -> Unit,
        result: Conversation?,
        status: SyncResult
    ) {
        // The result is handled on a new coroutine in the given scope, so the callback does not
        // block the manager's callback thread.
        scope.launch {
            when {
                // Success needs a non-null, valid conversation with a positive ID. A valid
                // conversation whose ID is 0 falls through to the error branches.
                result != null && result.isValid() && result.getConversationId() > 0 -> {
                    // The template goes out only for a Dispatch conversation with standard
                    // contacts on WhatsApp, with a template given, when the current member is not
                    // a member per the configuration check.
                    if (isDispatch &&
                        registeredContacts.isNotEmpty() &&
                        conversationChannel == ConversationChannel.Whatsapp &&
                        template != null &&
                        !contactUseCase.secureSl2Configuration.isMemberOf(sl2ID)
                    ) {
                        // The template is sent with the current member ID before the conversation
                        // ID is reported.
                        contactUseCase.sendTemplateMessage(sl2ID, result.getConversationId(), template)
                    }
                    callback(result.getConversationId(), null, null)
                }

                // The no-network text wins over any error message on a failed result.
                status == SyncResult.NO_INTERNET_CONNECTION -> {
                    callback(null, contactUseCase.getNoNetworkMessage(), null)
                }

                else -> callback(null, result?.getErrorMessage(), null)
            }
        }
    }

    /**
     * The caller's scope receives the final callback through launchGroupConversation; only the
     * needs-template case is reported directly, on the main dispatcher.
     */
    internal suspend fun createGroupConversation(
        isDispatch: Boolean,
        registeredIds: List<Long>,
        conversationChannel: ConversationChannel?,
        template: MessagingTemplateSelectable?,
        sl2ID: Long,
        conversationType: ConversationType,
        subject: String,
        callback: (Long?, String?, Boolean?) -> Unit,
        scope: CoroutineScope,
        contactIds: List<Long>
    ) {
        // Example: a Dispatch on WhatsApp with two standard contacts, no template and a non-member
        // caller gives true, and no conversation is created.
        val needsTemplate = isDispatch &&
        registeredIds.isNotEmpty() &&
        conversationChannel == ConversationChannel.Whatsapp &&
        template == null &&
        !secureSl2Configuration.isMemberOf(sl2ID)
        if (needsTemplate) {
            // (null, null, true) tells the caller to pick a template and try again.
            withContext(mainDispatcher) { callback(null, null, true) }
            return
        }
        val params = CreateConversationRequest(sl2ID).apply {
            type = conversationType
            this.subject = subject
            // The secure contact IDs go, deduplicated, into registeredMemberIds; an empty list
            // leaves that field unset.
            if (contactIds.isNotEmpty()) {
                registeredMemberIds = ArrayList(contactIds.distinct())
            }
            if (registeredIds.isNotEmpty()) {
                // The channel is sent only for Dispatch conversations, and only when standard
                // contacts are present.
                if (conversationType == ConversationType.Dispatch) {
                    channel = conversationChannel
                }
                // The standard contact IDs are deduplicated too, so a repeated ID is sent once.
                standardContactIds = ArrayList(registeredIds.distinct())
            }
        }
        // The manager reports its status and conversation to this callback, and
        // launchGroupConversation turns them into the final (id, error, flag) triple.
        ptShimTxConversation.createConversationWithCallback(params) { status, conversation ->
            launchGroupConversation(
                scope,
                isDispatch,
                registeredIds,
                conversationChannel,
                template,
                this,
                sl2ID,
                callback,
                conversation,
                status
            )
        }
    }

    private fun launchHiddenStatusUpdateCallback(
        scope: CoroutineScope,
        callback: (Boolean, String?) -> Unit,
        contactUseCase: ContactUseCase,
        error: SyncResult,
        result: ContactResult?
    ) {
        // Forwards its arguments unchanged to launchHiddenStatusUpdate.
        launchHiddenStatusUpdate(scope, callback, contactUseCase, error, result)
    }

    private fun launchHiddenStatusUpdate(
        scope: CoroutineScope,
        callback: (Boolean, String?) -> Unit,
        contactUseCase: ContactUseCase,
        error: SyncResult,
        result: ContactResult?
    ) {
        // The outcome is reported from a coroutine in the given scope, with the shared success,
        // no-network and error branches.
        scope.launch {
            if (result != null && result.isSuccess()) {
                callback(true, null)
            } else if (error == SyncResult.NO_INTERNET_CONNECTION) {
                callback(false, contactUseCase.getNoNetworkMessage())
            } else {
                callback(false, result?.getErrorMessage())
            }
        }
    }

    private fun updateContactFavoriteStatusCallback(
        result: ContactFavoriteUpdate?,
        callback: (Boolean, String?) -> Unit,
        errorStatus: SyncResult
    ) {
        // Runs synchronously on the caller's thread, unlike the launching helpers.
        when {
            result?.isSuccess == true -> {
                callback(true, null)
            }

            errorStatus == SyncResult.NO_INTERNET_CONNECTION -> {
                callback(false, getNoNetworkMessage())
            }

            else -> callback(false, result?.errorMessage)
        }
    }

    private fun updateStandardContactHiddenStatus(
        contact: Contact2,
        standardId: Long,
        context: ContactUseCase,
        hidden: Boolean,
        scope: CoroutineScope,
        callback: (Boolean, String?) -> Unit
    ) {
        // The phone number is split into its number part and extension part, sent as separate
        // fields.
        val (phoneNumber, phoneNumberExtension) = contact.getPhoneNumberParts()
        // The full profile is re-sent with only the hidden flag changed, so the other fields are
        // copied from the contact as stored.
        val contactProfile = UpdateStandardContactProfileRequest(standardId).apply {
            id = contact.getStandardId()
            this.phoneNumber = phoneNumber
            this.phoneNumberExt = phoneNumberExtension
            email = contact.getEmail()
            firstName = contact.getFirstName()
            middleName = contact.getMiddleName()
            lastName = contact.getLastName()
            company = contact.getCompany()
            isHidden = hidden
            this.phoneType = contact.getPhoneType()
            thumbnail = contact.getThumbnail()
            providerId = contact.getProvider()
        }
        // Calls the contact manager through the passed ContactUseCase, not through this instance.
        context.ptShimTxContact.updateStandardContact(contactProfile) { status, result ->
            launchHiddenStatusUpdate(scope, callback, context, status, result)
        }
    }


    /**
     * Parses the number with the member's region. withExtension selects the formatted form that
     * keeps any extension; otherwise the international form without it is used. The result is null
     * when parsing fails.
     */
    class PhoneLookup(private val contactUseCase: ContactUseCase, private val phoneNumber: String, private val memberId: Long, private val withExtension: Boolean) {
        suspend fun invoke(): String? {
            val phoneData = contactUseCase.parsePhoneNumber(phoneNumber, memberId)
            return if (withExtension) {
                phoneData?.formattedWithExtension
            } else {
                phoneData?.phoneNumberInternational
            }
        }
    }

    class ParamFromExternalSource(private val phoneNumber: String, private val memberId: Long, private val contactUseCase: ContactUseCase) {
        suspend fun invoke(): StandardContactsRequest? {
            // Device contacts first, Office 365 contacts only when no device contact matches
            val deviceContact = CallHelper.lookupDeviceContacts(phoneNumber, memberId).firstOrNull()
                ?: return CallHelper.lookupO365Contacts(phoneNumber, memberId).firstOrNull()?.let { msGraphContact ->
                    with(contactUseCase) { msGraphContact.buildExchangeContactRequest(memberId, phoneNumber, MetadataType.PhoneType.Phone, false) }
                }
            // A matching device contact yields a visible request for the given number, with its
            // device phone type mapped to the app's type.
            return with(contactUseCase) { deviceContact.buildDeviceContactRequest(memberId, phoneNumber, deviceContactsManager.toPhoneType(deviceContact.phoneNumberType), false) }
        }
    }

    /**
     * Turns an add-secure-contact result into the (success, error) callback. A successful add
     * continues with a secure favorite update when requested, and that update then reports to the
     * same callback. A failure reports the no-network text only when syncResult says so, and
     * otherwise reports the result's error message, which may be null.
     */
    class AddSecureContactCheck(private val contactDetails: ContactDetails?, private val favorite: Boolean, private val contactUseCase: ContactUseCase, private val scope: CoroutineScope, private val memberId: Long, private val member: Member, private val callback: (success: Boolean, errorMessage: String?) -> Unit, private val syncResult: SyncResult?) {
        fun invoke() {
            if (contactDetails?.result?.isSuccess == true) {
                if (favorite) {
                    contactUseCase.setFavoriteStatus(scope, memberId, member.memberId, true, true, callback)
                } else {
                    callback(true, null)
                }
            } else {
                if (syncResult == SyncResult.NO_INTERNET_CONNECTION) {
                    callback(false, contactUseCase.noNetworkMessage)
                } else {
                    callback(false, contactDetails?.result?.errorMessage)
                }
            }
        }
    }

    /**
     * Starts a conversation for an SL2 contact. Secure contacts use their member ID. Standard
     * contacts are resolved through their number when it has a pause sequence, and are added
     * hidden on the server when no stored contact matches its international form.
     */
    class MessageSL2ContactCoroutine(private val contact: Contact2, private val contactUseCase: ContactUseCase, private val scope: CoroutineScope, private val memberId: Long, private val conversationChannel: ConversationChannel, private val template: MessagingTemplateSelectable?, private val secureFlag: Boolean, private val onSent: () -> Unit, private val onResult: (Long?, String?, Boolean?) -> Unit) {

        suspend fun invoke() {
            // Secure contacts start directly with their member ID and need no lookup.
            if (contact.isSecure) {
                contactUseCase.startConversationWithContact(scope, memberId, contact.memberId, true, conversationChannel, template, secureFlag, onSent, onResult)
            } else {
                // A null number is logged and then handled like a number without a pause sequence.
                val contactPhoneNumber: String? = contact.phoneNumber
                if (contactPhoneNumber == null) {
                    contactUseCase.ctLog.info(contactUseCase.logTag, "messageSL2Contact: contactPhoneNumber is NULL. App will not check this contact for Phone Number extension. It will create conv with this contact ID.")
                }
                // Without a pause sequence, the stored standard ID is used as it is.
                if (contactPhoneNumber == null || !contactPhoneNumber.hasPauseSequence) {
                    contactUseCase.startConversationWithContact(scope, memberId, contact.standardId, false, conversationChannel, template, secureFlag, onSent, onResult)
                } else {
                    // Look for an existing contact under the international form of the number
                    val phoneNumInternational = withContext(contactUseCase.ioDispatcher) {
                        // Parsing yields the international form without the extension, which is
                        // then used as the lookup key.
                        contactUseCase.parsePhoneNumber(contactPhoneNumber, memberId)?.phoneNumberInternational
                    }
                    val contact2 = if (phoneNumInternational == null) {
                        null
                    } else {
                        withContext(contactUseCase.ioDispatcher) {
                            contactUseCase.daoContact.getContactByPhone(memberId, phoneNumInternational, true)
                        }
                    }
                    // There are three outcomes. With no international form, a warning is logged
                    // and (null, null, null) is reported. With a stored match, its standard ID is
                    // used. Otherwise a hidden contact is added.
                    if (phoneNumInternational == null || contact2 != null) {
                        if (contact2 == null) {
                            contactUseCase.ctLog.warning(contactUseCase.logTag, "messageSL2Contact: international phone is NULL for sending message to standard contact with ext")
                            onResult(null, null, null)
                        } else {
                            contactUseCase.startConversationWithContact(scope, memberId, contact2.standardId, false, conversationChannel, template, secureFlag, onSent, onResult)
                        }
                    } else {
                        // onSent runs before the add request, as the progress signal for the
                        // server call.
                        onSent()
                        // The contact's own details are re-sent under the international number,
                        // with isHidden true.
                        contactUseCase.ptShimTxContact.addContact(with(contactUseCase) { contact.buildContactRequest(memberId, phoneNumInternational, true) }) { resultCode, standardContact ->
                            launchSendMessage(scope, contactUseCase, memberId, conversationChannel, template, secureFlag, onSent, onResult, resultCode, standardContact)
                        }
                    }
                }
            }
        }

        companion object {
            /**
             * Continues after the add: the first returned contact info's row ID starts the
             * conversation. Otherwise onResult gets the no-network text when resultCode says so,
             * or the returned error message, which may be null.
             */
            private fun launchSendMessage(scope: CoroutineScope, contactUseCase: ContactUseCase, memberId: Long, conversationChannel: ConversationChannel, template: MessagingTemplateSelectable?, secureFlag: Boolean, onSent: () -> Unit, onResult: (Long?, String?, Boolean?) -> Unit, resultCode: SyncResult?, standardContact: StandardContact?) {
                scope.launch {
                    val contactInfo = standardContact?.contactInfos?.firstOrNull()
                    if (standardContact != null && standardContact.isSuccess && contactInfo != null) {
                        contactUseCase.startConversationWithContact(scope, memberId, contactInfo.rowId, false, conversationChannel, template, secureFlag, onSent, onResult)
                    } else if (resultCode == SyncResult.NO_INTERNET_CONNECTION) {
                        onResult(null, contactUseCase.noNetworkMessage, null)
                    } else {
                        onResult(null, standardContact?.errorMessage, null)
                    }
                }
            }
        }
    }
}

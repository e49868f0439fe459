package app.contact

import app.conversation.ConversationChannel
import app.drafts.Member
import app.image.CallHelper
import app.model3.Contact2
import app.model3.MetadataType
import app.model4.ContactDetails
import app.model4.StandardContact
import app.notify.SyncResult
import app.phone.hasPauseSequence
import app.request.StandardContactsRequest
import messaging.MessagingTemplateSelectable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ContactUseCase {

    class PhoneLookup(private val contactUseCase: ContactUseCase, private val phoneNumber: String, private val memberId: Long, private val withExtension: Boolean) {
        /**
         * Returns null when the number does not parse.
         */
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
                    contactUseCase.buildExchangeContact(msGraphContact, memberId, phoneNumber, MetadataType.PhoneType.Phone, false)
                }
            // A device contact keeps its mapped phone type. The Office 365 path above always uses
            // Phone.
            return contactUseCase.buildDeviceContact(deviceContact, memberId, phoneNumber, contactUseCase.deviceContactsManager.phoneTypeOf(deviceContact.phoneNumberType), false)
        }
    }

    class AddSecureContactCheck(private val contactDetails: ContactDetails?, private val favorite: Boolean, private val contactUseCase: ContactUseCase, private val scope: CoroutineScope, private val memberId: Long, private val member: Member, private val callback: (success: Boolean, errorMessage: String?) -> Unit, private val syncResult: SyncResult?) {
        fun invoke() {
            // Null details count as failure. On failure, a no-internet sync result overrides the
            // details' error message.
            if (contactDetails?.result?.isSuccess == true) {
                if (favorite) {
                    // With favorite set, setFavoriteStatus receives the callback instead of it
                    // being called here.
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

    class MessageSL2ContactCoroutine(private val contact: Contact2, private val contactUseCase: ContactUseCase, private val scope: CoroutineScope, private val memberId: Long, private val conversationChannel: ConversationChannel, private val template: MessagingTemplateSelectable?, private val secureFlag: Boolean, private val onSent: () -> Unit, private val onResult: (Long?, String?, Boolean?) -> Unit) {

        suspend fun invoke() {
            // Secure contacts are addressed by memberId with the flag true. Standard ones use a
            // standard id with false.
            if (contact.isSecure) {
                contactUseCase.sendMessageToContact(scope, memberId, contact.memberId, true, conversationChannel, template, secureFlag, onSent, onResult)
            } else {
                val contactPhoneNumber: String? = contact.phoneNumber
                if (contactPhoneNumber == null) {
                    contactUseCase.ctLog.info(contactUseCase.logTag, "messageSL2Contact: contactPhoneNumber is NULL. App will not check this contact for Phone Number extension. It will create conv with this contact ID.")
                }
                // Only a non-null number with a pause sequence goes through the international
                // lookup. Everything else is sent straight to standardId.
                if (contactPhoneNumber == null || !hasPauseSequence(contactPhoneNumber)) {
                    contactUseCase.sendMessageToContact(scope, memberId, contact.standardId, false, conversationChannel, template, secureFlag, onSent, onResult)
                } else {
                    // Look for an existing contact under the international form of the number
                    val phoneNumInternational = withContext(contactUseCase.ioDispatcher) {
                        contactUseCase.parsePhoneNumber(contactPhoneNumber, memberId)?.phoneNumberInternational
                    }
                    val contact2 = if (phoneNumInternational == null) {
                        null
                    } else {
                        withContext(contactUseCase.ioDispatcher) {
                            contactUseCase.daoContact.findContact(memberId, phoneNumInternational, true)
                        }
                    }
                    // Three outcomes. If the number will not parse, onResult gets all nulls. If a
                    // contact already holds the international number, the message goes to it.
                    // Otherwise a new contact is added first.
                    if (phoneNumInternational == null || contact2 != null) {
                        if (contact2 == null) {
                            contactUseCase.ctLog.warning(contactUseCase.logTag, "messageSL2Contact: international phone is NULL for sending message to standard contact with ext")
                            onResult(null, null, null)
                        } else {
                            contactUseCase.sendMessageToContact(scope, memberId, contact2.standardId, false, conversationChannel, template, secureFlag, onSent, onResult)
                        }
                    } else {
                        // onSent runs before addContact, whose callback arrives later and reports
                        // the result through onResult.
                        onSent()
                        contactUseCase.ptShimTxContact.addContact(contactUseCase.buildMemberPhoneContact(contact, memberId, phoneNumInternational, true)) { resultCode, standardContact ->
                            launchSendMessage(scope, contactUseCase, memberId, conversationChannel, template, secureFlag, onSent, onResult, resultCode, standardContact)
                        }
                    }
                }
            }
        }

        companion object {
            private fun launchSendMessage(scope: CoroutineScope, contactUseCase: ContactUseCase, memberId: Long, conversationChannel: ConversationChannel, template: MessagingTemplateSelectable?, secureFlag: Boolean, onSent: () -> Unit, onResult: (Long?, String?, Boolean?) -> Unit, resultCode: SyncResult?, standardContact: StandardContact?) {
                // The addContact callback is a plain lambda, so the send is launched in scope to
                // get a coroutine.
                scope.launch {
                    val contactInfo = standardContact?.contactInfos?.firstOrNull()
                    // Success needs a non-null contact flagged isSuccess with at least one
                    // contactInfo. The first one's rowId is the target.
                    if (standardContact != null && standardContact.isSuccess && contactInfo != null) {
                        contactUseCase.sendMessageToContact(scope, memberId, contactInfo.rowId, false, conversationChannel, template, secureFlag, onSent, onResult)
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

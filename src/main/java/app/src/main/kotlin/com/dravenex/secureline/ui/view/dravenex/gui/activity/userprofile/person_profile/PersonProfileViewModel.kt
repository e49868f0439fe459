/*
 * Wraps each contact-profile lookup in a private inner class whose suspend `invoke` reads the view
 * model's shared DAOs, use case, `currentUserId` and `context` through
 * `this@PersonProfileViewModel`. Callers create one of these classes and call `invoke` with a
 * `CoroutineScope`, which no `invoke` here actually uses. Phone-based lookups first expand the
 * number into variants for the user's default region, then query device contacts or stored
 * Exchange contacts. The QR and share builders both delegate to `profileToVCard`, differing only
 * in the flag they pass.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.person_profile

import android.content.Context
import com.dravenex.secureline.shim.container.valritor.graph.MSGraphException
import app.bridge3.MSGraphContact
import app.contacts6.ContactListItem
import app.contacts.history.DeviceContact
import app.devicecontacts.DeviceContactsManager
import exchange.ExchangeContact
import exchange.ExchangeContactDao
import kotlinx.coroutines.CoroutineScope
import app.drafts.Member
import app.image.CallHelper
import app.model3.Contact2
import app.contact.ContactUseCase
import vcard.VcfContact

class PersonProfileViewModel(
    contactUseCase: ContactUseCase,
    daoContact: app.contact.Contact,
    daoExchangeContact: ExchangeContactDao,
    private val currentUserId: String,
    private val context: Context
) {
    /**
     * The constructor parameters are stored as private fields so the inner classes can reach them
     * through the outer instance.
     */
    private val contactUseCase = contactUseCase
    private val daoContact = daoContact
    private val daoExchangeContact = daoExchangeContact

    /** Builds the profile data shown as a QR code. */
    private inner class QrCodeProfileCoroutine {
        suspend operator fun invoke(coroutineScope: CoroutineScope): Triple<VcfContact, Boolean, ContactListItem> {
            // Passes false here, while the share builder passes true.
            return profileToVCard(false)
        }
    }

    /** Checks whether the secure member is visible in the user's contacts. */
    private inner class FavoriteVisibleInContactsCoroutine(member: Member) {
        private val member: Member = member

        suspend fun invoke(coroutineScope: CoroutineScope): Boolean {
            // The visibility check takes the member's `memberId` and is scoped to `currentUserId`.
            return this@PersonProfileViewModel.daoContact.isMemberVisibleInContacts(this.member.memberId, currentUserId)
        }
    }

    /** Computes the toggled favorite status of the secure member. */
    private inner class FavoriteNewStatusCoroutine(member: Member) {
        private val member: Member = member

        suspend fun invoke(coroutineScope: CoroutineScope): Boolean {
            // Returns the negation of the stored state: a member currently marked favorite yields
            // false, and one not marked yields true.
            return !this@PersonProfileViewModel.daoContact.isFavorite(currentUserId, this.member.memberId, true)
        }
    }

    /** Builds the profile data for sharing. */
    private inner class ShareProfileCoroutine {
        suspend operator fun invoke(coroutineScope: CoroutineScope): Triple<VcfContact, Boolean, ContactListItem> {
            return profileToVCard(true)
        }
    }

    /** Finds the first device contact matching any variant of the contact's phone number. */
    private inner class DeviceContactCoroutine(member: Contact2) {
        private val member: Contact2 = member

        suspend fun invoke(coroutineScope: CoroutineScope): DeviceContact? {
            val region = this@PersonProfileViewModel.contactUseCase.getDefaultRegion(currentUserId)
            val variants = CallHelper.getPhoneNumberVariants(this.member.phoneNumber, region)
            // Variants are tried in order, and the loop stops at the first variant whose lookup
            // returns a non-empty list; only the first contact of that list is used.
            for (phoneVariant in variants) {
                val deviceContact = DeviceContactsManager.findContactsByPhoneNumber(
                    this@PersonProfileViewModel.context,
                    phoneVariant
                ).firstOrNull()
                if (deviceContact != null) {
                    // Mutates the found contact so the caller sees the member's original number
                    // rather than the variant that matched.
                    deviceContact.phoneNumber = this.member.phoneNumber
                    return deviceContact
                }
            }
            // Reached when no variant matched or the variant list was empty.
            return null
        }
    }

    /** Looks up the stored Exchange contact for the phone number, falling back to the raw number. */
    private inner class O365ContactsCoroutine(phoneNumber: String) {
        private val phoneNumber: String = phoneNumber

        suspend fun invoke(coroutineScope: CoroutineScope): Pair<MSGraphContact?, MSGraphException?> {
            val locationCode = this@PersonProfileViewModel.contactUseCase.getDefaultRegion(currentUserId)
            val phoneNumbersForSearch = CallHelper.getPhoneNumberVariants(this.phoneNumber, locationCode)
            val contact2: ExchangeContact?
            if (phoneNumbersForSearch.isEmpty()) {
                contact2 = this@PersonProfileViewModel.daoExchangeContact.findByPhoneNumbers(listOf(this.phoneNumber))
            } else {
                contact2 = this@PersonProfileViewModel.daoExchangeContact.findByPhoneNumbers(phoneNumbersForSearch)
            }
            // The exception slot is always null here; a missing record or a record without a
            // contact yields a null first element.
            return Pair(contact2?.contact, null)
        }
    }

    private inner class InternationalPhoneCoroutine(member: Contact2) {
        private val member: Contact2 = member

        suspend fun invoke(coroutineScope: CoroutineScope): String {
            // Normalization is given `currentUserId` directly, whereas the other lookups first
            // resolve a region through `getDefaultRegion`.
            return CallHelper.normalizePhoneNumber(this.member.phoneNumber, currentUserId)
        }
    }

    private inner class ContactFromDbCoroutine(contactId: String) {
        private val contactId: String = contactId

        suspend fun invoke(coroutineScope: CoroutineScope): MSGraphContact? {
            val contactsResponse = this@PersonProfileViewModel.daoExchangeContact.findByContactId(this.contactId)
            // Returns null when no stored record exists for the id or when the record's `contact`
            // is null.
            return contactsResponse?.contact
        }
    }
}

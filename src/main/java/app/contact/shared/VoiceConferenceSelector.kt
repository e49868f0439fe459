/*
 * Resolves a searched number to a contact for a voice conference and reports the outcome as events
 * on the view model's actions. A member from the search response whose numbers match the query is
 * tried first. Otherwise the view model's phone number is looked up as a local contact. When the
 * member or contact is already stored, the selection is posted at once. If not, the repository
 * creates it asynchronously and the companion helpers post the result from its callback. Each
 * posted outcome is preceded by Refreshed.
 */
package app.contact.shared

import androidx.lifecycle.viewModelScope
import app.data2.ContactDao
import app.drafts.Member
import app.drafts.MembersResponse
import app.image.ConsumableEvent

class VoiceConferenceSelector(
    private val response: MembersResponse?,
    private val viewModel: ContactsMainActionsSharedViewModel,
    private val searchQuery: String?
) {

    suspend fun select() {
        // Look for a member having the searched number among its numbers
        val memberFromSeam = response
            ?.members
            ?.items
            ?.firstOrNull { it.mbns?.any { it.mbn == searchQuery } == true }

        if (memberFromSeam != null) {
            val memberDao = ContactDao.getInstance()
            // A member who is already a secure contact of the current member needs no repository
            // call.
            if (memberDao.isSecureContactForMember(memberFromSeam.memberId, viewModel.currentMemberId)) {
                // The selection flag is true for member ids here and false for standard contact
                // ids in the phone branch.
                viewModel.actions.value = ConsumableEvent(ScheduledMessageEvent.Refreshed)
                viewModel.actions.value = ConsumableEvent(
                    ScheduledMessageEvent.OnContactSelectedForVoiceConference(
                        memberFromSeam.memberId,
                        true
                    )
                )
            } else {
                // The empty lambda fills the earlier callback slot; only the final callback's
                // success and message reach postGroupResult.
                viewModel.getConversationRepositoryOf().addSL2Member(
                    viewModel.viewModelScope,
                    viewModel.currentMemberId,
                    memberFromSeam,
                    true,
                    {}
                ) { success, errorMessage ->
                    postGroupResult(
                        viewModel,
                        memberFromSeam,
                        success,
                        errorMessage
                    )
                }
            }
        } else {
            // The lookup uses the view model's phone number rather than searchQuery. A null phone
            // number skips it, leaving contact null, so the add path runs.
            val contact = viewModel.phoneNumber.value?.let { phone ->
                ContactDao.getInstance().getContactByPhone(
                    viewModel.currentMemberId,
                    phone,
                    true
                )
            }

            // A deleted contact counts as missing and is added again.
            if (contact != null && !contact.isDeleted) {
                viewModel.actions.value = ConsumableEvent(ScheduledMessageEvent.Refreshed)
                viewModel.actions.value = ConsumableEvent(
                    ScheduledMessageEvent.OnContactSelectedForVoiceConference(
                        contact.standardId,
                        false
                    )
                )
            } else {
                // This path adds searchQuery, not the phone number used for the lookup; a null
                // query is passed as an empty string.
                viewModel.getConversationRepositoryOf().addPhoneNumberAsSl2Contact(
                    viewModel.viewModelScope,
                    viewModel.currentMemberId,
                    searchQuery ?: "",
                    true
                ) { id, errorMessage ->
                    postContactResult(viewModel, id, errorMessage)
                }
            }
        }
    }

    companion object {

        /**
         * Posts Refreshed, then either the selection for the member's id on success or ErrorApi
         * with the possibly null message on failure.
         */
        private fun postGroupResult(
            viewModel: ContactsMainActionsSharedViewModel,
            memberContact: Member,
            success: Boolean,
            errorMessage: String?
        ) {
            viewModel.actions.value = ConsumableEvent(ScheduledMessageEvent.Refreshed)
            if (success) {
                viewModel.actions.value = ConsumableEvent(
                    ScheduledMessageEvent.OnContactSelectedForVoiceConference(
                        memberContact.memberId,
                        true
                    )
                )
            } else {
                viewModel.actions.value = ConsumableEvent(ScheduledMessageEvent.ErrorApi(errorMessage))
            }
        }

        /**
         * A non-null id counts as success and is selected as a standard contact with flag false. A
         * null id posts ErrorApi with the message instead.
         */
        private fun postContactResult(
            viewModel: ContactsMainActionsSharedViewModel,
            id: Long?,
            errorMessage: String?
        ) {
            viewModel.actions.value = ConsumableEvent(ScheduledMessageEvent.Refreshed)
            viewModel.actions.value = if (id != null) {
                ConsumableEvent(
                    ScheduledMessageEvent.OnContactSelectedForVoiceConference(
                        id,
                        false
                    )
                )
            } else {
                ConsumableEvent(ScheduledMessageEvent.ErrorApi(errorMessage))
            }
        }
    }
}

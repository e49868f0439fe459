/*
 * Starts a conference call from an existing conversation. It checks that the member owns the
 * conversation, fetches its participants, filters them and creates a ConferenceGroup conversation.
 * The chain runs startConference, then getConversationIdAsync, then
 * getConversationDetailsWithCallback, then createConferenceGroup, then
 * createConversationWithCallback. onCompleted gets (id, null) on success or (null, message) on
 * failure. A separate path scans ongoing calls for one tied to the conversation, then opens it or
 * shows a toast.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.call

import android.content.Context
import app.base.StringProvider
import app.base.ListFactory
import app.bridge.CallEventHandler.CallUserData
import app.codec.VoiceCall
import app.contact3.ContactInfo
import app.data2.ConversationService
import app.image.TimeFormatter
import app.model4.ContactResult
import app.navigation.IntentFactory
import app.notify.SyncResult
import app.phone.ViewUtils
import app.request.CreateConversationRequest
import app.request.GetConversationDetailsRequest
import app.service.ConversationManager
import na.ConversationType
import com.dravenex.sl2_valritor.CTAppExtension
import com.dravenex.sl2_valritor.R

class ConferenceCallUseCase(
    private val appContext: Context,
    private val ptShimTxConversation: ConversationManager,
    private val daoConversation: ConversationService,
    private val stringProvider: StringProvider
) {
    /**
     * Both strings are lazy, so they are resolved only when an error first needs them.
     */
    private val noNetworkMessage: String by lazy {
        stringProvider.getString(R.string.noNetworkConnection)
    }
    private val ownerOnlyMessage: String by lazy {
        stringProvider.getString(R.string.onlyOwnerCanStartConference)
    }

    companion object {
        fun create(): ConferenceCallUseCase = ConferenceCallUseCase(
            appContext = CTAppExtension.getAppContext(),
            ptShimTxConversation = ConversationManager.getInstance(),
            daoConversation = ConversationService.getInstance(),
            stringProvider = ListFactory(appContext = CTAppExtension.getAppContext())
        )
    }

    fun hasActiveConference(currentMemberId: Long, conversationId: Long): Boolean {
        return findActiveConference(currentMemberId, conversationId) != null
    }

    fun startConference(
        currentMemberId: Long,
        conversationId: Long,
        isUiComponentActive: () -> Boolean,
        onStartApiProgress: () -> Unit,
        onCompleted: (Long?, String?) -> Unit
    ) {
        // The async lookup yields the conversation's owner id. A null or different owner ends the
        // flow with ownerOnlyMessage, before any progress callback or network call.
        daoConversation.getConversationIdAsync(conversationId) { ownerId ->
            if (ownerId == null || ownerId != currentMemberId) {
                onCompleted(null, ownerOnlyMessage)
                return@getConversationIdAsync
            }
            // Progress is signalled only after the owner check passes, just before the details
            // request.
            onStartApiProgress()
            val conversationDetailsParams = GetConversationDetailsRequest(currentMemberId).apply {
                this.conversationId = conversationId
            }
            ptShimTxConversation.getConversationDetailsWithCallback(
                conversationDetailsParams,
                "participants_update"
            ) { result, conversation ->
                if (!isUiComponentActive()) {
                    return@getConversationDetailsWithCallback
                }
                if (conversation == null || !conversation.hasParticipants) {
                    onCompleted(null, resolveErrorMessage(result, conversation))
                    return@getConversationDetailsWithCallback
                }

                // Every standard contact and every secure member except the current one
                val participants = conversation.participants
                    .filter {
                        // Types are compared by enum ordinal. Standard contacts are always kept,
                        // and secure ones only if they are not the current member. With current
                        // member 5 and participants Secure 5, Secure 7 and Standard 9, this gives
                        // secure [7] and standard [9].
                        it.type == ContactInfo.ContactSecurity.Standard.ordinal
                                || (it.type == ContactInfo.ContactSecurity.Secure.ordinal && it.recipientId != currentMemberId)
                    }
                    .groupBy { it.type }

                // A type with no participants has no group key, so it falls back to an empty list.
                val secureRecipientIds = participants[ContactInfo.ContactSecurity.Secure.ordinal]?.map { it.recipientId } ?: listOf()
                val standardContactRecipientIds = participants[ContactInfo.ContactSecurity.Standard.ordinal]?.map { it.recipientId }
                    ?: listOf()

                createConferenceGroup(
                    currentMemberId, secureRecipientIds, standardContactRecipientIds,
                    isUiComponentActive, onCompleted)
            }
        }
    }

    fun openOrNotifyConference(appContext: Context, currentMemberId: Long, conversationId: Long) {
        // An activity is started only when findActiveConference finds a matching ongoing call;
        // otherwise a toast is shown.
        if (hasActiveConference(currentMemberId, conversationId)) {
            appContext.startActivity(
                IntentFactory.newCallIdIntent(
                    appContext,
                    -1
                )
            )
        } else {
            ViewUtils.showToast(appContext, R.string.conferenceNotIdle)
        }
    }

    fun createConferenceGroup(
        currentMemberId: Long,
        secureMemberIds: List<Long>,
        standardContactIds: List<Long>,
        isUiComponentActive: () -> Boolean,
        onCompleted: (Long?, String?) -> Unit
    ) {
        val createGroupParams = CreateConversationRequest(currentMemberId).apply {
            // Empty id lists leave the request fields at their defaults instead of setting empty
            // lists.
            if (secureMemberIds.isNotEmpty()) {
                this.registeredMemberIds = ArrayList(secureMemberIds)
            }
            if (standardContactIds.isNotEmpty()) {
                this.standardContactIds = ArrayList(standardContactIds)
            }
            this.type = ConversationType.ConferenceGroup
            subject = buildConferenceTitle()
        }

        ptShimTxConversation.createConversationWithCallback(createGroupParams) { result, conversation ->
            if (conversation != null && conversation.isSecure && conversation.conversationId > 0L) {
                if (isUiComponentActive()) {
                    onCompleted(conversation.conversationId, null)
                }
                return@createConversationWithCallback
            }
            onCompleted(null, resolveErrorMessage(result, conversation))
        }
    }

    fun findActiveConference(currentMemberId: Long, conversationId: Long): VoiceCall? {
        return VoiceCall.getOngoingCalls().firstOrNull { call ->
            val userData = call.userData
            // The first ongoing call wins. It must be a C-number call whose peerId equals the
            // current member and whose CallUserData carries this conversation as conferenceId.
            call.isCNumberCall && call.peerId == currentMemberId && userData is CallUserData && userData.conferenceId == conversationId
        }
    }

    fun buildConferenceTitle(): String {
        // The title is "Conference " followed by the current time, formatted with style 7.
        val time = TimeFormatter.formatTime(appContext, System.currentTimeMillis(), 7)
        return "Conference $time"
    }

    private fun resolveErrorMessage(result: SyncResult, conversation: ContactResult?): String? {
        // No internet takes precedence over the server's message. Otherwise the conversation's
        // errorMessage is used, and that may be null, so onCompleted can get (null, null).
        if (result == SyncResult.NO_INTERNET_CONNECTION) {
            return noNetworkMessage
        }
        return conversation?.errorMessage
    }
}

/*
 * Defines a closed set of UI events, so a `when` over UiEvent can be exhaustive; events without
 * data are singleton objects, and events with data are data classes compared by value.
 */
package app.contacts6

import app.client.VoiceManager

sealed class UiEvent {
    data class AvatarUpdated(val item: ContactListItem.SL2Contact, val itemIndex: Int) : UiEvent()
    object ReloadRequested : UiEvent()
    object BackPressed : UiEvent()

    object SearchCleared : UiEvent()
    /**
     * Both fields default to null, so this event may carry text, an exception, both or neither.
     */
    data class ApiError(val errorText: String? = null, val error: Exception? = null) : UiEvent()
    object ScrollTopRequested : UiEvent()

    object SyncStarted : UiEvent()
    object SyncStopped : UiEvent()

    data class PullDownSync(val isSyncing: Boolean) : UiEvent()

    data class ListEmpty(
        val isEmpty: Boolean,
        val source: ContactSource?,
        val searchQueryUsed: Boolean
    ) : UiEvent()

    data class CallResultReceived(val callResult: VoiceManager.VoiceResult) : UiEvent()

    data class VoiceError(val callResult: VoiceManager.VoiceResult) : UiEvent()

    object VoiceStarted : UiEvent()

    object ProfileOpened : UiEvent()
    data class OpenConversation(val conversationId: Long) : UiEvent()

}

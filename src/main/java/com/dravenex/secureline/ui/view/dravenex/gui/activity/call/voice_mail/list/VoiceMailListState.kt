package com.dravenex.secureline.ui.view.dravenex.gui.activity.call.voice_mail.list

import app.client.VoiceManager

/** What the voice mail list screen is told to show, one event at a time. */
sealed class VoiceMailListState {
    /** Calling the voice mail box did not start: the reason to show. */
    data class CallResultState(val callResult: VoiceManager.VoiceResult) : VoiceMailListState()

    /** A status change on the server is under way. */
    object CancelledState : VoiceMailListState()

    /** The server answered; the list is refreshed. */
    object RefreshingState : VoiceMailListState()

    /** Deleting [itemsCount] voice mails is under way. */
    data class DeletingProgressState(val itemsCount: Int) : VoiceMailListState()

    /** The list is still syncing. */
    object EmptyState : VoiceMailListState()

    /** There is no network connection. */
    object ReadyState : VoiceMailListState()

    /** The server refused: its message, if any. */
    data class ErrorApiState(val errorText: String?) : VoiceMailListState()

    /** The call to the voice mail box was handled: the screen closes. */
    object IdleState : VoiceMailListState()
}

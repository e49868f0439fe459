/*
 * Defines the closed set of states a voice mail player can report: states without data are
 * singleton objects and states needing data are data classes, so an exhaustive when can branch on
 * each.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.call.voice_mail.player

import app.client.VoiceManager as CoreService
import java.io.File

sealed class PlayerState {

    object Idle : PlayerState()

    data class CallResult(val callResult: CoreService.VoiceResult) : PlayerState()

    object Loading : PlayerState()
    object Empty : PlayerState()

    object Playing : PlayerState()

    object Paused : PlayerState()

    object Stopped : PlayerState()

    data class ShareFiles(val files: List<File>) : PlayerState()

    data class ForwardFiles(val files: List<File>) : PlayerState()

    data class FileDownloaded(val fileName: String?) : PlayerState()

    data class OpenConversationScreen(val conversationId: Long) : PlayerState()

    /**
     * Both fields default to null, so an error can carry a text, an exception, both or neither.
     */
    data class ErrorApi(val errorText: String? = null, val error: Exception? = null) : PlayerState()

    data class FilePreparedForBBSaving(val secureFilePath: String) : PlayerState()
}

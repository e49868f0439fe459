/*
 * Closed set of result states that callers can match exhaustively; only ErrorApi carries data, an
 * optional error text and exception.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.conversation_admins

sealed class AdminResult
{
    object Loading : AdminResult()
    object Initial : AdminResult()
    data class ErrorApi(val errorText: String? = null, val error: Exception? = null) : AdminResult()
    object Empty : AdminResult()
    object Success : AdminResult()
    object Canceled : AdminResult()

}

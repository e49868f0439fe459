/*
 * Defines a closed set of UI events; ErrorApi carries optional text and exception, and
 * OnMessageSent carries a conversation id.
 */
package app.injection

sealed class UiEvent {
	object Idle : UiEvent()
	object Reset : UiEvent()
	object Cleared : UiEvent()

	data class ErrorApi(
		val errorText: String? = null,
		val error: java.lang.Exception? = null
	) : UiEvent()

	data class OnMessageSent(val conversationId: Long) : UiEvent()

	object Dismissed : UiEvent()
}

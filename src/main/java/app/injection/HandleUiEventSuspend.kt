/*
 * Routes a UI event name to the matching view-model handler and passes its payload through; any
 * other name is ignored.
 */
package app.injection

internal suspend fun VCardDataSelectorViewModel.handleUiEventSuspend(event: String, data: Any?) {
	when (event) {
			
		"EVENT_MESSAGE_SENT" -> this.onMessageSent(data)
		"EVENT_ATTACHMENT_SENT_FAILURE" -> this.onAttachmentSentFailure(data)
		"EVENT_ATTACHMENT_SENT_SUCCESSFUL" -> this.onAttachmentSentSuccessful(data)
				
	}
}

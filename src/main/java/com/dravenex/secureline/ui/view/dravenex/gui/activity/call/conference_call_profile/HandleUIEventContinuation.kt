/*
 * Routes UI-side event names to handlers, mapping several names onto the same handler.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.call.conference_call_profile

/**
 * Dispatch UI-related events relevant to this view model.
 */
internal fun ConferenceCallProfileViewModel.handleUIEvent(eventName: String?, data: Any?) {
    // Participant and contact list updates both trigger onConversationUpdated, and both
    // message-list events trigger a refresh; other names are ignored.
    when (eventName) {
        "EVENT_CONVERSATION_PARTICIPANTS_UPDATED" -> onConversationUpdated(data)
        "EVENT_NEW_MESSAGE_ARRIVED" -> onRefreshRequested(data)
        "EVENT_MESSAGE_LIST_REFRESHED_FOR_CURR_MEMBER" -> onRefreshRequested(data)
        "EVENT_MESSAGE_STATUS_UPDATED" -> onUnreadRequested(data)
        "EVENT_CONVERSATION_CONTACTS_LIST_UPDATED" -> onConversationUpdated(data)
    }
}

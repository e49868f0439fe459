/*
 * Sends an event name to the matching MainTabActivity handler and passes the payload through
 * unchanged. Several names share a handler, one handler takes no payload, and a null or unlisted
 * name matches no branch, so nothing happens.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.main

internal class EventHandler(private var event: String?, private val activity: MainActivity, private val data: Any?) {
    public suspend fun invokeSuspend() {
        // Matching uses exact string equality, so a name that differs in case or spelling is
        // ignored without any error.
        when (event) {
            "EVENT_GROUP_LIST_RECEIVED" -> activity.onUnreadEvent(data)
            "EVENT_PRESENCE_STATUS_CHANGED" -> activity.onPresenceEvent(data)
            "EVENT_INITIATE_LOGOUT" -> activity.onContactEvent(data)
            "EVENT_CONTACT_LIST_SYNCED" -> activity.onMemberEvent(data)
            "EVENT_MEMBER_STATUS_UPDATED" -> activity.onInvitationEvent(data)
            "EVENT_MEMBER_ID_SWITCHED" -> activity.onStatusEvent(data)
            "EVENT_CORE_VOICE_STATUS_UPDATED" -> activity.onBadgeEvent(data)
            "EVENT_PROFILE_GET_USER_DETAILS" -> activity.onCallEvent(data)
            "EVENT_NEW_MESSAGE_ARRIVED", "EVENT_CONVERSATION_REMOVED",
            "EVENT_MESSAGE_LIST_REFRESHED_FOR_CURR_MEMBER" -> activity.onMemberChanged(data)
            "EVENT_MESSAGE_LIST_REFRESHED_FOR_NOT_CURR_MEMBER" -> activity.onMessageListRefreshedForOtherMember()
            "EVENT_PROFILE_AVATAR_UPDATE" -> activity.onProfileAvatarUpdate(data)
            "EVENT_UPDATE_LOGO" -> activity.onBadgeRefresh(data)
            "EVENT_LOGOUT_COMPLETE" -> activity.onLogoutComplete(data)
            "EVENT_MISSED_CALLS_COUNT_UPDATED", "EVENT_VOICE_MAIL_MESSAGES_COUNT_UPDATED" -> activity.onConversationCountEvent(data)
            "EVENT_CONTACT_LIST_UPDATED" -> activity.onSettingsEvent(data)
            "EVENT_CONVERSATION_LIST_RECEIVED" -> activity.onGroupEvent(data)
            "EVENT_MESSAGE_STATUS_UPDATED" -> activity.onProfileEvent(data)
            "EVENT_ADD_STANDARD_CONTACT_FAILURE" -> activity.onErrorEvent(data)
        }
    }
}

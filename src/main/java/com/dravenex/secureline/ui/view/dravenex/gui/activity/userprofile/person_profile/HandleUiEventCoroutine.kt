/*
 * Routes a named UI event to the matching PersonProfileViewModel handler and passes the untyped
 * payload to it unchanged.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.person_profile

fun PersonProfileViewModel.handleUiEventCoroutine(event:String?, data: Any?) {
    // Events are matched by exact string. A null event, or any string not listed here, is ignored
    // without notice. Each handler must cast data itself.
    when(event) {
        "EVENT_STANDARD_CONTACT_PROFILE_RECEIVED" -> {
            onProfileResponse(data)
        }
        "EVENT_CONTACT_PROFILE_RECEIVED" -> {
            onMemberInfoUpdated(data)
        }
        "EVENT_BLOCK_PHONE_NUMBER" -> {
            onContactUpdated(data)
        }
        "EVENT_STANDARD_CONTACT_AVATAR_UPDATED_FAILURE" -> {
            onStringReceived(data)
        }
        "EVENT_STANDARD_CONTACT_PROFILE_UPDATED" -> {
            onStandardContactProfileUpdated(data)
        }
        "EVENT_CONTACT_AVATAR_UPDATED" -> {
            onMessageEvent(data)
        }
        "EVENT_STANDARD_CONTACT_AVATAR_DELETED" -> {
            onStandardContactAvatarChanged(data)
        }
        "EVENT_CONTACT_LIST_UPDATED" -> {
            onConversationEvent(data)
        }
        "EVENT_MEMBER_PRESENCE_STATUS_RECEIVED" -> {
            onPresenceReceived(data)
        }
    }
}

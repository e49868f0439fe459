package app.conversation

import app.model4.ContactResult
import na.ConversationType

/** A conversation as the server reports it after a change, with the call's result fields. */
class ConversationRecord : ContactResult() {
    var id: Long = -1
    var createdTime: String? = null
    var type: ConversationType? = null
    var channel: ConversationChannel = ConversationChannel.SL2
    var subject: String = ""
    var status: String = ""
    var totalMessages: Int = 0
    var secure: Boolean = false
    var lastUpdate: String? = null
}

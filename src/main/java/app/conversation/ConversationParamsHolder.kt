package app.conversation

import app.chat.ChatRequest
import app.model4.ContactResult

/**
 * Carries a ChatRequest wherever a ContactResult is expected.
 */
class ConversationParamsHolder(var param: ChatRequest) : ContactResult() {
    /** The kind of failure the server reported, derived from its error code. */
    var errorType: String? = null
}

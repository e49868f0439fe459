/*
 * Maps participant channels to conversation channels; with no else branch, any unmapped new case
 * stops compilation.
 */
package app.model3

import app.conversation.ConversationChannel

fun ParticipantChannel.toChannel(): ConversationChannel = when (this) {
    ParticipantChannel.SMS_MMS -> ConversationChannel.SMS
    ParticipantChannel.Secure -> ConversationChannel.SL2
    ParticipantChannel.Whatsapp -> ConversationChannel.Whatsapp
}

package sip

import app.codec.ActionEvent
import app.codec.CallResult
import app.codec.ConferenceEvent
import app.codec.SipCall
import app.codec.toCallSummary
import app.codec.toSummary

// The call that a conference message is about, found by the conference's number.

fun sipCallOfAction(action: ActionEvent): SipCall? = action.toSummary() as? SipCall

fun sipCallOfJoinResult(result: CallResult): SipCall? = result.toSummary() as? SipCall

fun sipCallOfUpdate(update: ConferenceEvent): SipCall? = update.toCallSummary() as? SipCall

/*
 * Wraps a recorded-call status update parameter in a contact result so it travels as one.
 */
package app.calllog

import app.model4.ContactResult
import voice2.UpdateVoiceRecordedCallStatusParam

public class VoiceServerParams(param: UpdateVoiceRecordedCallStatusParam) : ContactResult() {
    @JvmField public var params: UpdateVoiceRecordedCallStatusParam = param
}

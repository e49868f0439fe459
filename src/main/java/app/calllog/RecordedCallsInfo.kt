/*
 * Carries a page of recorded calls and SIP settings as a contact result, and adds the page under
 * its own key when serialized to JSON.
 */
package app.calllog

import app.model4.ContactResult
import org.json.JSONObject
import voice2.SipConfig

public class RecordedCallsInfo : ContactResult() {

    @JvmField public var recordPage: CallRecordPage = CallRecordPage()
    @JvmField public var settings: SipConfig = SipConfig()

    override fun toJson(): JSONObject? {
        try {
            val json = super.toJson()
            if (json != null) {
                putObject("VoiceServerRecordedCalls", recordPage, json)
            }
            return json
        } catch (e: Exception) {
            logError(e)
        }
        // Reached only after an exception, so callers get null rather than partial JSON.
        return null
    }
}

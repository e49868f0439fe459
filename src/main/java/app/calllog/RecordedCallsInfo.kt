package app.calllog

import app.model4.ContactResult
import org.json.JSONObject
import voice2.SipConfig

public class RecordedCallsInfo : ContactResult() {

    public var voiceServerRecordedCalls: RecordedCalls = RecordedCalls()
    public var settings: SipConfig = SipConfig()

    /**
     * Adds VoiceServerRecordedCalls to the parent's JSON; any exception is logged and yields null.
     */
    override fun toJSON(): JSONObject? {
        try {
            val json = super.toJSON()
            if (json != null) {
                putObject("VoiceServerRecordedCalls", voiceServerRecordedCalls, json)
            }
            return json
        } catch (e: Exception) {
            logError(e)
        }
        return null
    }
}

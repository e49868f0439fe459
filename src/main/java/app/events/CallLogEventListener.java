package app.events;

import app.calllog.RecordedCallsInfo;
import app.calllog.VoiceServerParams;
import j.o0_2;

/**
 * Voice server and recorded-call callbacks, each with a separate updated variant to implement.
 */
public interface CallLogEventListener {
    void onVoiceServerParams(@o0_2 VoiceServerParams params);

    void onRecordedCalls(@o0_2 RecordedCallsInfo info);

    void onVoiceServerParamsUpdated(@o0_2 VoiceServerParams params);

    void onRecordedCallsUpdated(@o0_2 RecordedCallsInfo info);
}

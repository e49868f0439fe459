package app.events;

import app.calllog.RecordedCallsInfo;
import app.calllog.VoiceServerParams;

/** Told of recorded-call list and status events by the voice observer. */
public interface NfEventListener {
    void onListRecordedCallsSuccess(RecordedCallsInfo info);
    void onListRecordedCallsFailure(RecordedCallsInfo info);
    void onUpdateVoiceServerRecordedCallStatusSuccess(VoiceServerParams params);
    void onUpdateVoiceServerRecordedCallStatusFailure(VoiceServerParams params);
}

/*
 * Four callbacks for voice server parameters and recorded-call info, each with a first and an
 * updated variant; every argument is marked @NonNull.
 */
package app.events;

import app.calllog.RecordedCallsInfo;
import app.calllog.VoiceServerParams;
import androidx.annotation.NonNull;

public interface CallLogEventListener {
    void onVoiceServerParams(@NonNull VoiceServerParams params);

    void onRecordedCalls(@NonNull RecordedCallsInfo info);

    void onVoiceServerParamsUpdated(@NonNull VoiceServerParams params);

    void onRecordedCallsUpdated(@NonNull RecordedCallsInfo info);
}

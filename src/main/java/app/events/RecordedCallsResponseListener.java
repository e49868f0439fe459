/*
 * Renames the four recorded-call callbacks to the handler's names. Each default forwards its
 * argument unchanged to one abstract method, so an implementer writes only the four declared here.
 */
package app.events;

import app.calllog.RecordedCallsInfo;
import app.calllog.VoiceServerParams;

/** The recorded-calls handler's side of NfEventListener: the observer's calls go to the handler methods named here. */
public interface RecordedCallsResponseListener extends NfEventListener {
    void onGetRecordedCallsSuccess(RecordedCallsInfo info);
    void onGetRecordedCallsFailure(RecordedCallsInfo info);
    void onUpdateRecordedCallStatusSuccess(VoiceServerParams params);
    void onUpdateRecordedCallStatusFailure(VoiceServerParams params);

    default void onListRecordedCallsSuccess(RecordedCallsInfo info) {
        onGetRecordedCallsSuccess(info);
    }

    default void onListRecordedCallsFailure(RecordedCallsInfo info) {
        onGetRecordedCallsFailure(info);
    }

    /**
     * The status update drops the voice server wording on the handler side, and the params object
     * passes through as it came.
     */
    default void onUpdateVoiceServerRecordedCallStatusSuccess(VoiceServerParams params) {
        onUpdateRecordedCallStatusSuccess(params);
    }

    default void onUpdateVoiceServerRecordedCallStatusFailure(VoiceServerParams params) {
        onUpdateRecordedCallStatusFailure(params);
    }
}

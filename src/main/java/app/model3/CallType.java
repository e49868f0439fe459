/*
 * Call kinds, each tied to a string resource that getLabel resolves through the given Context.
 * allValues builds a new array on every call, listing all eight constants in declaration order, so
 * a caller may change it without affecting others.
 */
package app.model3;

import android.content.Context;

import com.dravenex.sl2_valritor.R;

import androidx.annotation.StringRes;

public enum CallType {
    OUTGOING_CALL(R.string.outgoingCall),
    INCOMING_CALL(R.string.incomingCall),
    MISSED_CALL(R.string.missedCall),
    REJECTED_CALL(R.string.rejectedCall),
    /**
     * VIDEO_CALL_OUTGOING and VIDEO_CALL_INCOMING share one label resource, so getLabel returns
     * the same text for both directions.
     */
    VIDEO_CALL_OUTGOING(R.string.videoCall),
    VIDEO_CALL_INCOMING(R.string.videoCall),
    CONFERENCE_CALL(R.string.conferenceCall),
    AUDIO_CONFERENCE_CALL(R.string.audioConferenceCall);

    public final int labelResId;

    CallType(@StringRes int labelResId) {
        this.labelResId = labelResId;
    }

    public static CallType[] allValues() {
        return new CallType[]{
                OUTGOING_CALL,
                INCOMING_CALL,
                MISSED_CALL,
                REJECTED_CALL,
                VIDEO_CALL_OUTGOING,
                VIDEO_CALL_INCOMING,
                CONFERENCE_CALL,
                AUDIO_CONFERENCE_CALL
        };
    }

    public String getLabel(Context context) {
        return context.getString(labelResId);
    }
}

/*
 * Call progress states, each tied to a string resource; getLabel resolves that resource through
 * the given Context, and allValues returns a new array in declaration order.
 */
package app.model3;

import android.content.Context;

import com.dravenex.sl2_valritor.R;

import androidx.annotation.StringRes;

public enum CallState {
    ON_CALL(R.string.onCall),
    CALLING(R.string.calling),
    ENDED(R.string.endedCall);

    public final int labelResId;

    CallState(@StringRes int labelResId) {
        this.labelResId = labelResId;
    }

    public static CallState[] allValues() {
        return new CallState[]{
                ON_CALL,
                CALLING,
                ENDED
        };
    }

    public String getLabel(Context context) {
        return context.getString(labelResId);
    }
}

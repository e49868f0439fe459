/*
 * Mutable holder that bundles an int result code, a long request id and an Android Intent into one
 * object; each value can be read or written through its public field or its getter and setter, and
 * a new instance starts at 0, 0 and null.
 */
package app.request;

import android.content.Intent;

public class ActivityResultData {

    public final String logTag = ActivityResultData.class.getSimpleName();
    // --- Instance variables ---------------------------------------------

    public int                     resultCode = 0;
    public long                    requestId = 0;
    /**
     * Starts null, so getIntent returns null until setIntent or a direct field write supplies one.
     */
    public android.content.Intent  intent = null;

    // ----------------------------------------------------------------------------------

    public ActivityResultData() {
        // Default constructor
    }

    // --- Getters and setters -------------------------------------------------------------

    public long getRequestId() {
        return requestId;
    }

    public Intent getIntent() {
        return intent;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;

    }
}
// --- End-of-File ---------------------------------------------------------------

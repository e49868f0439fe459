// Stand-in for androidx.activity.result's IntentSenderRequest: an IntentSender to start for a result.
package androidx.activity.result;

import android.content.IntentSender;

public final class IntentSenderRequest {
    /**
     * Only the sender; androidx also carries a fill-in intent and flags.
     */
    private final IntentSender intentSender;

    IntentSenderRequest(IntentSender intentSender) {
        this.intentSender = intentSender;
    }

    public IntentSender getIntentSender() {
        return intentSender;
    }

    public static final class Builder {
        private final IntentSender intentSender;

        public Builder(IntentSender intentSender) {
            this.intentSender = intentSender;
        }

        public IntentSenderRequest build() {
            return new IntentSenderRequest(intentSender);
        }
    }
}

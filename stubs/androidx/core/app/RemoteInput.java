// Stand-in for androidx.core's RemoteInput: a reply field of a notification action, built on the platform's RemoteInput.
package androidx.core.app;

public final class RemoteInput {
    final android.app.RemoteInput remoteInput;

    private RemoteInput(android.app.RemoteInput remoteInput) {
        this.remoteInput = remoteInput;
    }

    /** Builds a reply field. */
    public static final class Builder {
        private final String resultKey;
        /** The label shown in the reply field. */
        public CharSequence mLabel;

        public Builder(String resultKey) {
            this.resultKey = resultKey;
        }

        public RemoteInput build() {
            return new RemoteInput(new android.app.RemoteInput.Builder(resultKey).setLabel(mLabel).build());
        }
    }
}

package h1;

import android.app.RemoteInput;

/** A reply field of a notification action (the app's short name for RemoteInput). */
public final class o0_2 {
    final RemoteInput remoteInput;

    private o0_2(RemoteInput remoteInput) {
        this.remoteInput = remoteInput;
    }

    /** Builds a reply field (the app's short name for RemoteInput.Builder). */
    public static final class e_2 {
        private final String resultKey;
        /** The label shown in the reply field. */
        public CharSequence d;

        public e_2(String resultKey) {
            this.resultKey = resultKey;
        }

        public o0_2 b() {
            return new o0_2(new RemoteInput.Builder(resultKey).setLabel(d).build());
        }
    }
}

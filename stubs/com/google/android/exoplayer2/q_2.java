// Stand-in for ExoPlayer's MediaItem under its obfuscated name (q_2): d is fromUri.
package com.google.android.exoplayer2;

import android.net.Uri;

public final class q_2 extends MediaItem {
    private q_2(Uri uri) {
        super(uri);
    }

    /** fromUri. */
    public static q_2 d(Uri uri) {
        return new q_2(uri);
    }
}

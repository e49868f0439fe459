// Stand-in for Intune MAM's obfuscated clipboard management, under the renamed package this app names: sets the primary clip.
package com.microsoft.valritor.mam.client.content;

import android.content.ClipData;
import android.content.ClipboardManager;

public final class b_2 {
    private b_2() {
    }

    /** setPrimaryClip. */
    public static void g(ClipboardManager clipboard, ClipData clip) {
        clipboard.setPrimaryClip(clip);
    }
}

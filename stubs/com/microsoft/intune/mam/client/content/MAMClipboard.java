// Stand-in for Intune MAM's MAMClipboard: sets the primary clip.
package com.microsoft.intune.mam.client.content;

import android.content.ClipData;
import android.content.ClipboardManager;

public final class MAMClipboard {
    private MAMClipboard() {
    }

    public static void setPrimaryClip(ClipboardManager clipboard, ClipData clip) {
        clipboard.setPrimaryClip(clip);
    }
}

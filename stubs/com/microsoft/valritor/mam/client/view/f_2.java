// Stand-in for Intune MAM's obfuscated window management, under the renamed package this app names: clears window flags.
package com.microsoft.valritor.mam.client.view;

import android.view.Window;

public final class f_2 {
    private f_2() {
    }

    /** clearFlags. */
    public static void a(Window window, int flags) {
        window.clearFlags(flags);
    }
}

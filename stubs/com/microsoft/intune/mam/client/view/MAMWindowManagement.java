// Stand-in for Intune MAM's MAMWindowManagement: clears window flags.
package com.microsoft.intune.mam.client.view;

import android.view.Window;

public final class MAMWindowManagement {
    private MAMWindowManagement() {
    }

    public static void clearFlags(Window window, int flags) {
        window.clearFlags(flags);
    }
}

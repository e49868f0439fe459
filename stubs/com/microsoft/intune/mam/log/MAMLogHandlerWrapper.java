// Stand-in for Intune MAM's MAMLogHandlerWrapper: attaches the app's java.util.logging handlers to the MAM log,
// which the other MAM stand-ins write to.
package com.microsoft.intune.mam.log;

import java.util.logging.Handler;
import java.util.logging.Logger;

public final class MAMLogHandlerWrapper {
    public static final Logger LOGGER = Logger.getLogger("com.microsoft.intune.mam");

    /** includePII is ignored: the stand-ins log no personal data. */
    public void addHandler(Handler handler, boolean includePII) {
        LOGGER.addHandler(handler);
    }
}
